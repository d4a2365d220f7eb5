/*
 * Robolectric tests that the profile shows the signed-in account, both as its own screen and as
 * the dashboard's profile tab. FIELDS and SHOWN are parallel arrays checked by assertShown under
 * any root view. The second test makes the profile request fail, checks the error panel in both
 * places, then clears the failure and expects the tab's refresh button to load the fields.
 */
package it.localweb.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Index i of FIELDS must show SHOWN[i]; the location entry is the text exactly as the screen
     * composes it.
     */
    static final int[] FIELDS = {R.id.tv_name, R.id.txt_website, R.id.txt_email, R.id.txt_phone, R.id.txt_profession,
            R.id.id_piva, R.id.txt_cf, R.id.txt_location};
    static final String[] SHOWN = {"Mario Rossi", "https://www.idraulica-rossi.example", "mario.rossi@example.com", "0212345678",
            "Idraulico", "01234567890", "RSSMRA70A01F205X", "Via Roma ,20121 /12 ,MI"};

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void drawerProfileShowsTheAccountAndTermsOpenTheBrowser() {
        ProfileActivity profile = Harness.fromDrawer(R.id.layout_profile, ProfileActivity.class);
        assertTrue(Harness.idleUntil(() -> !profile.layout_loading.isShown()));
        assertShown(profile.getWindow().getDecorView());
        Harness.click(profile, R.id.txt_terms);
        Intent browser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The terms link must start an ACTION_VIEW intent whose data uses the http scheme.
        assertEquals("http", browser.getData().getScheme());
    }

    @Test
    public void serverFailureShowsTheErrorPanelAndTheTabReloads() {
        // The failure is set before sign-in and only the profile request fails, so signing in
        // still succeeds.
        StandInServer.fail("/getUserDetails");
        DashboardActivity home = Harness.signIn();
        ProfileActivity profile = Harness.launch(ProfileActivity.class, null);
        assertTrue(Harness.idleUntil(() -> profile.layout_error.isShown()));

        // The tab's layout_error may not exist until its fragment is inflated, hence the null
        // check before isShown.
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Harness.idleUntil(() -> home.findViewById(R.id.layout_error) != null && home.findViewById(R.id.layout_error).isShown()));
        // Passing null clears the failure, so the refresh that follows gets a normal answer.
        StandInServer.fail(null);
        Harness.click(home, R.id.btn_refresh);
        // A non-empty VAT field is taken as the sign that the reload finished.
        assertTrue(Harness.idleUntil(() -> !((TextView) home.findViewById(R.id.id_piva)).getText().toString().isEmpty()));
        assertEquals(View.GONE, home.findViewById(R.id.layout_error).getVisibility());
        assertShown(home.findViewById(R.id.fragment_home));
    }

    static void assertShown(View screen) {
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(SHOWN[i], ((TextView) screen.findViewById(FIELDS[i])).getText().toString());
        }
    }
}
