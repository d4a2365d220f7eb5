/*
 * Robolectric tests for replying to a review inside the dashboard's reputation section, using
 * helpers from ReputationTest. open taps a review row and waits until the shown fragment is a
 * ReplayFragment; closed taps the close icon and returns the fragment then shown. The tests cover
 * a stored reply, a reply whose answer arrives after closing, returning to the list it came from,
 * and an empty reply being refused.
 */
package it.localweb.ui.replay;

import static it.localweb.ui.my_reputation.ReputationTest.daysAgo;
import static it.localweb.ui.my_reputation.ReputationTest.loaded;
import static it.localweb.ui.my_reputation.ReputationTest.openReputation;
import static it.localweb.ui.my_reputation.ReputationTest.rows;
import static it.localweb.ui.my_reputation.ReputationTest.shown;
import static it.localweb.ui.my_reputation.ReputationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.ui.my_reputation.ReputationFragment;
import it.localweb.ui.my_reputation.TotalReviewsFragment;
import it.localweb.ui.my_reputation.UnansweredReviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    /**
     * The idleUntil result is not asserted; a wrong screen is caught by the assertions that
     * follow.
     */
    private static void open(DashboardActivity a, int list, int row) {
        rows(a, list).get(row).performClick();
        Harness.idleUntil(() -> shown(a) instanceof ReplayFragment);
    }

    private static Object closed(DashboardActivity a) {
        Harness.click(a, R.id.ic_close);
        return shown(a);
    }

    @Test
    public void replyIsStoredAndShownOnTheReview() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_unanswered);
        open(a, R.id.recycle_total_reviews, 0);
        assertEquals("Giulia Verdi", text(a, R.id.tv_userName));
        assertEquals("Intervento rapidissimo, consigliati!", text(a, R.id.text_description));
        // A review without a reply keeps the reply panel hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_user_replay).getVisibility());
        Harness.type(a, R.id.et_replay_review, "Grazie Giulia!");
        Harness.click(a, R.id.send_review);
        // After sending, the screen goes back to the reputation overview, whose unanswered count
        // must drop to 3 once loaded.
        Harness.idleUntil(() -> shown(a) instanceof ReputationFragment);
        loaded(a);
        assertEquals("3", text(a, R.id.tv_unanswered));

        Harness.click(a, R.id.layout_reviews);
        // In the all-reviews list the first row's tv_replay stays GONE, while its opened detail
        // shows the reply with today's date and no send panel.
        assertEquals(View.GONE, rows(a, R.id.recycle_total_reviews).get(0).findViewById(R.id.tv_replay).getVisibility());
        open(a, R.id.recycle_total_reviews, 0);
        assertEquals(View.GONE, a.findViewById(R.id.layout_send_replay).getVisibility());
        assertEquals("Grazie Giulia!", text(a, R.id.text_replay));
        assertEquals(daysAgo(0), text(a, R.id.date_replay));
    }

    @Test
    public void aReplyAnsweredAfterCloseLeavesTheListShown() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_unanswered);
        open(a, R.id.recycle_total_reviews, 0);
        Harness.type(a, R.id.et_replay_review, "Grazie Giulia!");
        // Send and close are tapped back to back with no idling between them.
        a.findViewById(R.id.send_review).performClick();
        a.findViewById(R.id.ic_close).performClick();
        // The nav host's child fragment manager applies the close's change before the send's
        // answer can arrive.
        a.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getChildFragmentManager().executePendingTransactions();
        Harness.idleFor(1500);
        // After the late answer the unanswered list must still be shown, not replaced by the
        // overview.
        assertTrue(shown(a) instanceof UnansweredReviewFragment);
    }

    @Test
    public void closeReturnsToItsListAndAnEmptyReplyIsRefused() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_reviews);
        open(a, R.id.recycle_total_reviews, 1);
        assertEquals("Fast and friendly plumber, fair price. ", text(a, R.id.text_description));
        assertTrue(closed(a) instanceof TotalReviewsFragment);
        open(a, R.id.recycle_total_reviews, 2);
        // The third review shows "In valutazione" in the reply date field and offers no send
        // panel.
        assertEquals("In valutazione", text(a, R.id.date_replay));
        assertEquals(View.GONE, a.findViewById(R.id.layout_send_replay).getVisibility());

        Harness.click(a, R.id.navigation_my_reputation);
        Harness.click(a, R.id.layout_unanswered);
        open(a, R.id.recycle_total_reviews, 0);
        // No text was typed, so the send must be refused with the "Error Dati" toast and the send
        // button stays visible.
        Harness.click(a, R.id.send_review);
        Harness.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error Dati", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.send_review).getVisibility());
        // Close returns to the unanswered list it came from, with the same first review still at
        // the top.
        assertTrue(closed(a) instanceof UnansweredReviewFragment);
        assertEquals("Giulia Verdi", text(rows(a, R.id.recycle_total_reviews).get(0), R.id.tv_userName));
    }
}
