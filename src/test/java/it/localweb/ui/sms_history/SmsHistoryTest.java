/*
 * Robolectric tests for the SMS history reached from the reputation screen, using ReputationTest
 * helpers to read rows and texts. The first test checks the period's rows, their sent and failed
 * icons, the failure panel, a search into a separate result list and a switch to this month. The
 * second checks that a failed or dropped history request ends on the error view, and that a later
 * answer with a numberless SMS still lists both rows and searches without it.
 */
package it.localweb.ui.sms_history;

import static it.localweb.ui.my_reputation.ReputationTest.daysAgo;
import static it.localweb.ui.my_reputation.ReputationTest.image;
import static it.localweb.ui.my_reputation.ReputationTest.loaded;
import static it.localweb.ui.my_reputation.ReputationTest.openReputation;
import static it.localweb.ui.my_reputation.ReputationTest.rows;
import static it.localweb.ui.my_reputation.ReputationTest.text;
import static it.localweb.ui.my_reputation.ReputationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.standin.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsHistoryTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void historyShowsThePeriodsSmsWhyOneFailedAndSearch() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.ic_sms_history);
        List<View> rows = rows(a, R.id.recycle_sms_history);
        // Rows must appear in exactly this order.
        assertEquals(Arrays.asList("3471234567", "0245678901", "33512", "3405556677", "3391231234"), texts(rows, R.id.call_number));
        // The second row's date is two days ago followed by the time 12:30.
        assertEquals(daysAgo(2) + " 12:30", text(rows.get(1), R.id.call_date));
        assertEquals("Link alla scheda aperto", text(rows.get(0), R.id.txt_url));
        assertEquals("Link alla scheda non aperto", text(rows.get(1), R.id.txt_url));
        assertEquals(R.drawable.ic_sms_sent_suc, image(rows.get(1), R.id.ic_status));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ic_failed).getVisibility());
        assertEquals(R.drawable.ic_sms_send_failed, image(rows.get(2), R.id.ic_status));
        // Only the failed row shows ic_failed; tapping it opens the response panel with that row's
        // number and failure reason.
        rows.get(2).findViewById(R.id.ic_failed).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_response_message).getVisibility());
        assertEquals("33512", text(a, R.id.txt_number_value));
        assertEquals("Numero non valido", text(a, R.id.txt_failed));

        Harness.click(a, R.id.ic_close_dialog_response_sms);
        // Search results go to their own RecyclerView; of the five numbers only 3405556677
        // contains 340.
        Harness.type(a, R.id.et_search, "340");
        assertEquals(Arrays.asList("3405556677"), texts(rows(a, R.id.recycle_sms_history_search), R.id.call_number));

        // Switching to this month reloads, keeping 3471234567 and dropping 3391231234.
        Harness.click(a, R.id.layout_this_month);
        loaded(a);
        List<String> numbers = texts(rows(a, R.id.recycle_sms_history), R.id.call_number);
        assertTrue(numbers.contains("3471234567"));
        assertFalse(numbers.contains("3391231234"));
    }

    @Test
    public void aRefusedOrLostHistoryRequestShowsTheErrorViewAndSearchSkipsANumberlessSms() {
        DashboardActivity a = openReputation();
        // A failing history request must end with the error view visible.
        StandInServer.fail("/myReputationSmsHistory");
        Harness.click(a, R.id.ic_sms_history);
        loaded(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_error).getVisibility());

        StandInServer.fail(null);
        // The failure is cleared first, then drop is applied to the same path, so the refresh
        // meets a dropped request instead of a refused one.
        StandInServer.drop("/myReputationSmsHistory");
        Harness.click(a, R.id.btn_refresh);
        loaded(a);
        assertEquals(View.GONE, a.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_error).getVisibility());

        // reset clears the drop before a fixed answer is set, whose first SMS has no number field.
        StandInServer.reset();
        StandInServer.reply("/myReputationSmsHistory", "{\"responsecode\":200,\"data\":[{\"sentDate\":\"" + daysAgo(1)
                + " 10:00\",\"status\":\"error\"},{\"number\":\"3405556677\",\"sentDate\":\"" + daysAgo(1) + " 11:00\",\"status\":\"success\"}]}");
        Harness.click(a, R.id.btn_refresh);
        assertEquals(2, rows(a, R.id.recycle_sms_history).size());
        Harness.type(a, R.id.et_search, "340");
        // Searching must skip the numberless SMS and return only the matching number.
        assertEquals(Arrays.asList("3405556677"), texts(rows(a, R.id.recycle_sms_history_search), R.id.call_number));
    }
}
