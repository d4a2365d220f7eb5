/*
 * Robolectric tests of sign-in: what a successful login stores, the error row for missing, wrong
 * or offline attempts, remember-me and the password toggle. They also cover the walkthrough that
 * accounts are sent to, and how it forwards to click-to-call.
 */
package it.localweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import it.localweb.ui.click_to_call.ClickToCallActivity;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Harness.reset();
        // The remember flag is static state, so it is reset here to keep an earlier test from
        // pre-filling the form.
        SingletoneUser.setIsRemembered(false);
    }

    /**
     * Shared with the demo and forgot-password tests. The cast fails if the splash screen leads
     * anywhere but login.
     */
    public static LoginActivity login() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (LoginActivity) Harness.follow(Harness.launch(SplashScreenActivity.class, launcher));
    }

    /**
     * Returns whatever screen login starts, so a caller can tell the dashboard from the
     * walkthrough.
     */
    private static Activity signIn(LoginActivity login, String email, String password) {
        Harness.type(login, R.id.textUserName, email);
        Harness.type(login, R.id.txtPass, password);
        Harness.click(login, R.id.sign_in);
        return Harness.next(login);
    }

    @Test
    public void signInStoresTheUserSetsThisMonthAndOpensTheDashboard() {
        Activity shown = signIn(login(), "mario.rossi@example.com", "Prova123");
        assertEquals(DashboardActivity.class, shown.getClass());
        User user = DbActions.getUser(RuntimeEnvironment.getApplication());
        assertEquals("mario.rossi@example.com", user.getEmail());
        // The last contract id is stored on its own, while all contract ids are joined with | in
        // the singleton.
        assertEquals("101", user.getLastContractId());
        assertEquals("01234567890", user.getPiva());
        assertFalse(user.getToken().isEmpty());
        LocalDate today = LocalDate.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The default range runs from the first to the last day of the current month, using
        // lengthOfMonth, so a leap-year February ends on 29.
        assertEquals(today.withDayOfMonth(1).format(f), SingletoneUser.getStartDate());
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()).format(f), SingletoneUser.getEndDate());
        assertEquals("101|102", SingletoneUser.getAllcontractsid());
        // A later launch finds the stored user and skips the login screen.
        assertEquals(DashboardActivity.class, Harness.follow(Harness.launch(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))).getClass());
    }

    @Test
    public void missingOrWrongCredentialsShowTheErrorRow() {
        LoginActivity login = login();
        View error = login.findViewById(R.id.layout_error);
        TextView text = login.findViewById(R.id.text_error);
        Harness.type(login, R.id.textUserName, "mario.rossi@example.com");
        // With the password empty, the message appears at once with no request.
        Harness.click(login, R.id.sign_in);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.fill_login), text.getText().toString());

        Harness.type(login, R.id.txtPass, "Sbagliata1");
        Harness.click(login, R.id.sign_in);
        // A wrong password is only known after the server replies, so the test waits for the text.
        assertTrue(Harness.idleUntil(() -> text.getText().toString().equals(login.getString(R.string.txt_error))));
        assertEquals(View.VISIBLE, error.getVisibility());

        // No active network counts as offline. The message is immediate, nothing starts within 500
        // ms and no user is stored.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Harness.type(login, R.id.txtPass, "Prova123");
        Harness.click(login, R.id.sign_in);
        assertEquals(login.getString(R.string.txt_no_internet), text.getText().toString());
        Harness.idleFor(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(DbActions.hasUser(login));
    }

    @Test
    public void rememberMeRefillsTheNextLoginFormUntilItIsUnticked() {
        LoginActivity login = login();
        login.remember_pass.setChecked(true);
        signIn(login, "mario.rossi@example.com", "Prova123");
        // A new LoginActivity refills the form from the remembered credentials.
        LoginActivity again = Harness.launch(LoginActivity.class, new Intent());
        assertTrue(again.remember_pass.isChecked());
        assertEquals("mario.rossi@example.com", again.textUserName.getText().toString());
        assertEquals("Prova123", again.txtPass.getText().toString());

        // Signing in with remember unticked clears what the next form shows.
        again.remember_pass.setChecked(false);
        signIn(again, "pizzeria.bianchi@example.com", "Bianchi1");
        LoginActivity third = Harness.launch(LoginActivity.class, new Intent());
        assertFalse(third.remember_pass.isChecked());
        assertEquals("", third.textUserName.getText().toString());
        assertEquals("", third.txtPass.getText().toString());
    }

    @Test
    public void showAndHideThePassword() {
        LoginActivity login = login();
        // Each toggle swaps the password transformation and shows the opposite icon.
        Harness.click(login, R.id.show_pass);
        assertFalse(login.txtPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.hide_pass.getVisibility());
        assertEquals(View.GONE, login.show_pass.getVisibility());
        Harness.click(login, R.id.hide_pass);
        assertTrue(login.txtPass.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.show_pass.getVisibility());
    }

    @Test
    public void unauthorisedUserSkipsOrPagesTheWalkthroughWithTheArrowToClickToCallThenNeverSeesItAgain() {
        // This account is sent to the walkthrough instead of the dashboard.
        Activity walk = signIn(login(), "pizzeria.bianchi@example.com", "Bianchi1");
        assertEquals(WalkThroughtActivity.class, walk.getClass());
        ViewPager pager = walk.findViewById(R.id.view_pager);
        int[] titles = {R.string.wt1_title, R.string.wt2_title, R.string.wt3_title, R.string.wt4_title,
                R.string.wt5_title};
        assertEquals(titles.length, pager.getAdapter().getCount());
        // Skip goes straight to click-to-call and finishes the walkthrough. Its pager is still
        // driven below through the same object.
        Harness.click(walk, R.id.btn_skip);
        Harness.next(walk, ClickToCallActivity.class);
        assertTrue(walk.isFinishing());
        for (int i = 0; i < titles.length; i++) {
            // A second of looper time lets the page scroll run, and computeScroll applies the
            // final offset before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll(); // the frame a phone draws once the page's scroll has run
            assertEquals(i, pager.getCurrentItem());
            assertTrue(shows(pager, walk.getString(titles[i])));
            // Nothing starts while pages remain, and the arrow on the fifth page starts
            // click-to-call.
            assertNull(shadowOf(walk).getNextStartedActivity());
            Harness.click(walk, R.id.btn_next);
        }
        ClickToCallActivity call = Harness.next(walk, ClickToCallActivity.class);

        Harness.click(call, R.id.ic_drawer_click_call);
        Activity drawer = Harness.next(call, DrawerActivity.class);
        Harness.click(drawer, R.id.layout_logout);
        // After logout, the same account still lands on the walkthrough, but it forwards to
        // click-to-call by itself and finishes without any tap.
        Activity again = signIn(Harness.next(drawer, LoginActivity.class), "pizzeria.bianchi@example.com", "Bianchi1");
        assertEquals(WalkThroughtActivity.class, again.getClass());
        Harness.next(again, ClickToCallActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void anAccountWithoutContractsSignsInToTheWalkthrough() {
        // An account with no contracts also lands on the walkthrough.
        assertEquals(WalkThroughtActivity.class, signIn(login(), "nuovo.cliente@example.com", "Nuovo123").getClass());
    }

    /**
     * A page is the current one when its left edge equals the pager's scroll offset, and its title
     * is its first child.
     */
    private static boolean shows(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()
                    && title.equals(((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
