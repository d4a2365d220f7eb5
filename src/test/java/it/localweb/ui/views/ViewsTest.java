package it.localweb.ui.views;

import static it.localweb.ui.calls.CallsTest.failed;
import static it.localweb.ui.calls.CallsTest.menu;
import static it.localweb.ui.calls.CallsTest.text;
import static it.localweb.ui.clicks.ClicksTest.month;
import static it.localweb.ui.clicks.ClicksTest.shows;
import static it.localweb.ui.clicks.ClicksTest.listing;
import static org.junit.Assert.assertEquals;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.VisualisationarrayItemModel;
import it.localweb.standin.StandInServer;
import it.localweb.ui.calls.CallsTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /** The data file's views of the signed-in contract: days ago, keyword (the listing's own row is "Scheda Google"), views. */
    private static final Object[][] VIEWS = {{0, "Scheda Google", 35}, {0, "idraulico milano", 48}, {1, "pronto intervento idraulico", 22},
            {2, "Scheda Google", 41}, {4, "riparazione caldaia", 30}, {8, "idraulico milano", 66}, {12, "Scheda Google", 80},
            {30, "spurgo tubature", 25}, {45, "Scheda Google", 120}, {60, "riparazione caldaia", 52}, {150, "idraulico milano", 140}};

    @Test
    public void viewScreensShowTheListingFirstThenKeywordsAndTheListingsOwnFigureWithMenus() {
        DashboardActivity dashboard = CallsTest.card(1, R.id.list_views);
        // The figure arrives from the server asynchronously, so the test idles until the value
        // field has text before it reads the label and the value together.
        Harness.idleUntil(() -> text(dashboard, R.id.searches_value).length() > 0);
        assertEquals("Scheda Google " + listing(VIEWS), text(dashboard, R.id.tx_search_name) + " " + text(dashboard, R.id.searches_value));
        Map<String, Integer> keywords = month(VIEWS);
        shows(dashboard, R.id.list_views, keywords);
        menu(dashboard, () -> TotalViewsFragment.pw, R.id.tv_first, R.string.txt_google_ads);
        shows(dashboard, R.id.list_ads, keywords);
        // An item with no values joins the ads list before typing, so the search below also runs
        // over an entry whose fields were never set.
        GoogleAdsFragmentViews.totalListAds.add(new VisualisationarrayItemModel());
        Harness.type(dashboard, R.id.et_search, "idraulico");
        // Of the data's keywords, only "idraulico milano" and "pronto intervento idraulico"
        // contain the typed word, so the expected map keeps whichever of those two month(VIEWS)
        // returned.
        keywords.keySet().removeIf(k -> !k.contains("idraulico"));
        shows(dashboard, R.id.list_ads_search, keywords);
        menu(dashboard, () -> GoogleAdsFragmentViews.pw, R.id.tv_second, R.string.txt_google_listing);
        // Switching to the listing screen loads its total asynchronously, so the test waits for
        // the expected text before asserting it.
        Harness.idleUntil(() -> text(dashboard, R.id.total_views).equals(listing(VIEWS)));
        assertEquals(listing(VIEWS), text(dashboard, R.id.total_views));
        menu(dashboard, () -> GoogleListingFragmentViews.pw, R.id.tv_first, R.string.txt_total_view);
        menu(dashboard, () -> TotalViewsFragment.pw, R.id.tv_second, R.string.txt_google_listing);
    }

    @Test
    public void failedRequestsHideTheLoaderAndSaySo() {
        DashboardActivity dashboard = CallsTest.card(1, R.id.list_views);
        StandInServer.drop("/requestVisualisations");
        failed(dashboard, () -> Harness.click(dashboard, R.id.layout_this_month));
        failed(dashboard, () -> menu(dashboard, () -> TotalViewsFragment.pw, R.id.tv_first, R.string.txt_google_ads));
    }
}
