/*
 * Checks where the splash screen leads: to login when no user is stored locally, and to the
 * dashboard's home destination when one is.
 */
package it.localweb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.Navigation;

import it.localweb.utils.DbActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() {
        Harness.reset();
        // Deleting the stored user makes each test start signed out, whatever an earlier test left
        // behind.
        DbActions.deleteUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutStoredUserTheLauncherOpensLogin() {
        Activity shown = Harness.follow(Harness.launch(SplashScreenActivity.class, launcher));
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void withStoredUserTheLauncherOpensTheDashboardHome() {
        // Stored before launch, so the splash screen finds it.
        DbActions.addUser(RuntimeEnvironment.getApplication(), "Rossi Srl", "mario.rossi@example.com",
                "Prova123", "token", "1001", "1001", "01234567890", "Rossi Srl");
        Activity shown = Harness.follow(Harness.launch(SplashScreenActivity.class, launcher));
        assertEquals(DashboardActivity.class, shown.getClass());
        assertEquals(R.id.navigation_home, Navigation.findNavController(shown, R.id.fragment_home)
                .getCurrentDestination().getId());
    }
}
