/*
 * Checks the side drawer opened from the dashboard: each row starts its own screen, logout forgets
 * the user so a fresh launch ends at login, and choosing English reopens the dashboard in English.
 * The setup signs in and opens the drawer before every test, so each test starts from the same
 * drawer screen.
 */
package it.localweb.ui.drawer;

import static it.localweb.ui.home.HomeFragmentTest.destination;
import static it.localweb.ui.home.HomeFragmentTest.popup;
import static it.localweb.ui.home.HomeFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.ui.bing_friend.BringFriendActivity;
import it.localweb.ui.client_service.SupportoChatActivity;
import it.localweb.ui.help.HelpCenterActivity;
import it.localweb.ui.home.HomeFragmentTest;
import it.localweb.ui.profile.ProfileActivity;
import it.localweb.ui.service.ServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {

    private DrawerActivity drawer;

    @Before
    public void setUp() {
        Harness.reset();
        DashboardActivity home = Harness.signIn();
        Harness.click(home, R.id.ic_drawer);
        drawer = Harness.next(home, DrawerActivity.class);
    }

    @Test
    public void eachRowOpensItsSection() {
        // `rows` and `sections` are parallel arrays: the row at each index must start the screen
        // at the same index.
        int[] rows = {R.id.layout_dashboard, R.id.layout_profile, R.id.layout_service, R.id.layout_friend,
                R.id.layout_support, R.id.layout_help};
        Class<?>[] sections = {DashboardActivity.class, ProfileActivity.class, ServiceActivity.class,
                BringFriendActivity.class, SupportoChatActivity.class, HelpCenterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Harness.click(drawer, rows[i]);
            // Each started intent is taken off the queue here, so every click is checked against
            // its own screen.
            assertEquals(sections[i].getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        }
        // My reputation does not open a screen of its own; it reopens the dashboard on the
        // reputation tab.
        Harness.click(drawer, R.id.layout_my_reputation);
        assertEquals(R.id.navigation_my_reputation, destination(Harness.next(drawer, DashboardActivity.class)));
    }

    @Test
    public void logoutForgetsTheUserAndReturnsToLogin() {
        Harness.click(drawer, R.id.layout_logout);
        Harness.next(drawer, LoginActivity.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher start of the splash screen must now end at login, showing that the signed-in
        // user was not kept.
        assertEquals(LoginActivity.class, Harness.follow(Harness.launch(SplashScreenActivity.class, launcher)).getClass());
    }

    @Test
    public void englishReopensTheDashboardInEnglish() {
        Harness.click(drawer, R.id.lng_english);
        DashboardActivity home = Harness.next(drawer, DashboardActivity.class);
        // Both the notification popup title and the first card's label must come out in English.
        assertTrue(Harness.idleUntil(() -> popup() != null && "New calls".equals(text(popup().getContentView(), R.id.tv_notification_title))));
        assertEquals("Calls", text(HomeFragmentTest.card(home, 0), R.id.txt_name));
    }
}
