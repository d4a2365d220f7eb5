package it.localweb.ui.clicks;

import static it.localweb.ui.calls.CallsTest.failed;
import static it.localweb.ui.calls.CallsTest.menu;
import static it.localweb.ui.calls.CallsTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.ClicksarrayItemModel;
import it.localweb.standin.StandInServer;
import it.localweb.ui.calls.CallsTest;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClicksTest {

    /** The data file's clicks of the signed-in contract: days ago, keyword (the listing's own row is "Scheda Google"), clicks. */
    private static final Object[][] CLICKS = {{0, "Scheda Google", 4}, {0, "idraulico milano", 3}, {1, "pronto intervento idraulico", 2},
            {2, "Scheda Google", 6}, {4, "riparazione caldaia", 5}, {8, "idraulico milano", 7}, {12, "Scheda Google", 9},
            {30, "spurgo tubature", 4}, {45, "Scheda Google", 12}, {60, "riparazione caldaia", 8}, {150, "idraulico milano", 10}};

    /** Per keyword, the sum of the keyword rows (days ago, keyword, value) of this month, the period shown first. */
    public static Map<String, Integer> month(Object[][] data) {
        // Example on the 3rd of a month: rows 0, 1 and 2 days ago count, giving idraulico milano 3
        // and pronto intervento idraulico 2 once the listing row is removed.
        Map<String, Integer> r = all(data);
        r.remove("Scheda Google");
        return r;
    }

    /** This month's sum of the Google listing's own rows, the figure the listing screens show. */
    public static String listing(Object[][] data) {
        // On the 3rd the listing rows 0 and 2 days ago sum to 4 + 6, so this returns "10".
        return String.valueOf(all(data).get("Scheda Google"));
    }

    private static Map<String, Integer> all(Object[][] data) {
        Map<String, Integer> r = new TreeMap<>();
        for (Object[] c : data) {
            // A row dated `ago` days back is in this month only when `ago` is less than today's
            // day of month; on the 1st only rows from 0 days ago count.
            if ((int) c[0] < LocalDate.now().getDayOfMonth()) r.merge((String) c[1], (int) c[2], Integer::sum);
        }
        return r;
    }

    public static Map<String, Integer> rows(Activity activity, int id) {
        ListView list = CallsTest.laidOut(activity, id);
        Map<String, Integer> r = new TreeMap<>();
        // A hidden list yields an empty map, and rows with the same keyword overwrite one another.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            r.put(((TextView) row.findViewById(R.id.tv_keywords)).getText().toString(),
                    Integer.valueOf(((TextView) row.findViewById(R.id.value_clicks)).getText().toString()));
        }
        return r;
    }

    public static void shows(Activity activity, int id, Map<String, Integer> expected) {
        // The wait lets the request and layout finish; the assert that follows reports the
        // difference if they never match.
        Harness.idleUntil(() -> rows(activity, id).equals(expected));
        assertEquals(expected, rows(activity, id));
    }

    @Test
    public void clickScreensShowTheListingFirstThenKeywordsAndTheListingsOwnFigureWithMenus() {
        DashboardActivity dashboard = CallsTest.card(2, R.id.list_clicks);
        Harness.idleUntil(() -> text(dashboard, R.id.searches_value).length() > 0);
        assertEquals("Scheda Google " + listing(CLICKS), text(dashboard, R.id.tx_search_name) + " " + text(dashboard, R.id.searches_value));
        Map<String, Integer> keywords = month(CLICKS);
        shows(dashboard, R.id.list_clicks, keywords);
        // Switching the menu to Google Ads must show the same keyword figures in the ads list.
        menu(dashboard, () -> TotalClicksFragment.pw, R.id.tv_first, R.string.txt_google_ads);
        shows(dashboard, R.id.list_ads_clicks, keywords);
        // An empty item is added to the shared ads list, so the search below must still show just
        // the matching keywords.
        GoogleAdsFragmentClicks.totalListClicks.add(new ClicksarrayItemModel());
        Harness.type(dashboard, R.id.et_search, "idraulico");
        // Expected search result: only the month's keywords containing "idraulico".
        keywords.keySet().removeIf(k -> !k.contains("idraulico"));
        shows(dashboard, R.id.list_ads_clicks_search, keywords);
        menu(dashboard, () -> GoogleAdsFragmentClicks.pw, R.id.tv_second, R.string.txt_google_listing);
        // The listing screen's total must equal the listing's own month figure.
        Harness.idleUntil(() -> text(dashboard, R.id.total_views).equals(listing(CLICKS)));
        assertEquals(listing(CLICKS), text(dashboard, R.id.total_views));
        menu(dashboard, () -> GoogleListingFragmentClicks.pw, R.id.tv_first, R.string.txt_total_clicks);
        menu(dashboard, () -> TotalClicksFragment.pw, R.id.tv_second, R.string.txt_google_listing);
    }

    @Test
    public void failedRequestsHideTheLoaderAndSaySo() {
        DashboardActivity dashboard = CallsTest.card(2, R.id.list_clicks);
        // Once the click request is dropped, both a period change and a menu switch must report
        // failure and hide the loader.
        StandInServer.drop("/requestClicks");
        failed(dashboard, () -> Harness.click(dashboard, R.id.layout_this_month));
        failed(dashboard, () -> menu(dashboard, () -> TotalClicksFragment.pw, R.id.tv_first, R.string.txt_google_ads));
    }
}
