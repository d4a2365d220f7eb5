/*
 * Robolectric tests that sign in from the launcher. They check that the bottom bar items and every
 * Redirection intent reach their navigation destinations, and that the review request field is
 * filled once the account data arrives.
 */
package it.localweb;

import static it.localweb.ui.home.HomeFragmentTest.destination;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import it.localweb.DashboardActivity.Redirection;
import it.localweb.utils.SingletoneUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void bottomBarItemsOpenTheirDestinations() {
        DashboardActivity dashboard = Harness.signIn();
        // Home comes last, so each earlier item is reached from a different screen.
        for (int item : new int[]{R.id.navigation_google_business, R.id.navigation_live_chat,
                R.id.navigation_my_reputation, R.id.navigation_profile, R.id.navigation_home}) {
            Harness.click(dashboard, item);
            assertEquals(item, destination(dashboard));
        }
    }

    @Test
    public void eachRedirectionOpensItsDestination() {
        DashboardActivity dashboard = Harness.signIn();
        // Indexed by Redirection.ordinal(), so this order must follow the enum's declaration
        // order. A new constant needs an entry here, or the lookup runs past the end.
        int[] destinations = {R.id.navigation_my_reputation, R.id.navigation_total_views, R.id.navigation_total_clicks,
                R.id.navigation_total_calls, R.id.navigation_total_reviews, R.id.navigation_my_reputation,
                R.id.navigation_google_business};
        for (Redirection redirection : Redirection.values()) {
            // Each intent starts a new DashboardActivity rather than being delivered to the
            // signed-in one.
            DashboardActivity shown = Harness.launch(DashboardActivity.class, redirection.createIntent(dashboard));
            assertEquals(destinations[redirection.ordinal()], destination(shown));
            if (redirection == Redirection.MY_REPUTATION || redirection == Redirection.REQUEST_REVIEW) {
                // REQUEST_REVIEW opens the reputation screen with the increase panel shown, while
                // MY_REPUTATION leaves it GONE.
                assertEquals(redirection == Redirection.REQUEST_REVIEW ? View.VISIBLE : View.GONE,
                        shown.findViewById(R.id.layout_increase).getVisibility());
            }
        }
    }

    @Test
    public void appConfigFillsTheReviewRequestSms() {
        // Cleared first, so the wait below can only pass once sign-in has loaded the values again.
        SingletoneUser.setRagSoc(null);
        SingletoneUser.setReputationTex(null);
        DashboardActivity dashboard = Harness.signIn();
        // The reply arrives on the main looper, so this idles it until the business name is set.
        assertTrue(Harness.idleUntil(() -> SingletoneUser.getRagSoc() != null));
        Harness.click(dashboard, R.id.navigation_my_reputation);
        Harness.click(dashboard, R.id.ic_increase);
        assertEquals("Grazie per averci scelto! Ci lasci una recensione: Idraulica Rossi S.r.l.",
                ((TextView) dashboard.findViewById(R.id.et_customer)).getText().toString());
    }
}
