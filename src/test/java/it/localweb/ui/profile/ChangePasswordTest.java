/*
 * Robolectric tests for the change-password screen, reached through drawer and profile or launched
 * directly. The first test changes the password, then checks that a service screen's own sign-in
 * still gets an answer and that logging out and in with the new password reaches the dashboard.
 * The second runs a table of bad inputs, each of which must be refused with a toast and no loader,
 * then shows that a valid change succeeds. fill types all three fields and taps confirm on the
 * same activity each time.
 */
package it.localweb.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.ui.display_ads.DisplayAdsActivity;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.ui.service.ServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void aGoodChangeShowsSuccessIsKeptForTheAutomaticSignInAndTheNewPasswordSignsIn() {
        DashboardActivity home = Harness.signIn();
        Harness.click(home, R.id.ic_drawer);
        DrawerActivity drawer = Harness.next(home, DrawerActivity.class);
        Harness.click(drawer, R.id.layout_profile);
        ProfileActivity profile = Harness.next(drawer, ProfileActivity.class);
        Harness.click(profile, R.id.btn_change_password);
        ChangePasswordActivity change = Harness.next(profile, ChangePasswordActivity.class);
        // Prova123 is treated as the current password; the second test shows that Prova124 is
        // refused as wrong.
        fill(change, "Prova123", "Nuova456", "Nuova456");
        assertTrue(Harness.idleUntil(() -> change.layout_success.isShown()));

        // The service screens sign in again on their own; they now use the new password.
        ServiceActivity services = Harness.launch(ServiceActivity.class, null);
        Harness.click(services, R.id.layout_display_ads);
        Activity ads = Harness.next(services, DisplayAdsActivity.class);
        // The latest dialog is recorded before the tap so the wait below detects a new dialog
        // rather than an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        Harness.click(ads, R.id.layout_start_now);
        assertTrue(Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != before));

        // The drawer activity opened at the start is reused to log out, which must lead to the
        // login screen.
        Harness.click(drawer, R.id.layout_logout);
        Activity login = Harness.next(drawer, LoginActivity.class);
        Harness.type(login, R.id.textUserName, "mario.rossi@example.com");
        Harness.type(login, R.id.txtPass, "Nuova456");
        Harness.click(login, R.id.sign_in);
        Harness.next(login, DashboardActivity.class);
    }

    @Test
    public void missingFieldsMismatchAndWeakPasswordsAreRefused() {
        Harness.signIn();
        ChangePasswordActivity change = Harness.launch(ChangePasswordActivity.class, null);
        String required = change.getString(R.string.required_field);
        // Each row is old, new, retype and the expected toast, where null means the password-rule
        // message; the five-character Nu456 is refused while the six-character Abc123 at the end
        // passes.
        String[][] cases = {
                {"", "Nuova456", "Nuova456", required}, {"Prova123", "", "Nuova456", required}, {"Prova123", "Nuova456", "", required},
                {"Prova123", "Nuova456", "Nuova457", change.getString(R.string.txt_password_confirm)},
                {"Prova124", "Nuova456", "Nuova456", change.getString(R.string.txt_old_password_wrong)},
                {"Prova123", "nuova456", "nuova456", null}, {"Prova123", "NUOVA456", "NUOVA456", null},
                {"Prova123", "NuovaPass", "NuovaPass", null}, {"Prova123", "Nu 456", "Nu 456", null}, {"Prova123", "Nu456", "Nu456", null}};
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            // c[1] is the assertion message, naming the failing case by its new password; the
            // toast is checked right after the tap without idling.
            assertEquals(c[1], c[3] == null ? change.getString(R.string.la_password_deve) : c[3], ShadowToast.getTextOfLatestToast());
            // The loader must stay hidden, so every refusal happens before any request shows as
            // loading.
            assertEquals(View.GONE, change.layout_loading.getVisibility());
        }
        fill(change, "Prova123", "Abc123", "Abc123");
        assertTrue(Harness.idleUntil(() -> change.layout_success.isShown()));
    }

    /**
     * Fields are overwritten on each call, so earlier cases leave no text behind.
     */
    static void fill(Activity change, String old, String fresh, String again) {
        Harness.type(change, R.id.et_old_pass, old);
        Harness.type(change, R.id.et_new_pass, fresh);
        Harness.type(change, R.id.et_retype_pass, again);
        Harness.click(change, R.id.btn_confirm);
    }
}
