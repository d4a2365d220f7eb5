package it.localweb.ui.google_bussines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.ui.calls.CallsTest;
import it.localweb.ui.gallery.GalleryActivity;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleBusinessTest {

    private DashboardActivity dashboard;

    @Before
    public void setUp() {
        Harness.reset();
        dashboard = Harness.signIn();
    }

    /** The sum of the data file's values (days ago, value pairs) that fall in this month, the period shown first. */
    private static String month(int... agoValue) {
        int r = 0;
        for (int i = 0; i < agoValue.length; i += 2) if (agoValue[i] < LocalDate.now().getDayOfMonth()) r += agoValue[i + 1];
        return String.valueOf(r);
    }

    private String text(int id) {
        return CallsTest.text(dashboard, id);
    }

    /**
     * Waits for both the business name and the gallery adapter, since after a back press the tab
     * is rebuilt and its views are filled again.
     */
    private void loaded() {
        Harness.idleUntil(() -> dashboard.findViewById(R.id.business_name) != null && text(R.id.business_name).length() > 0
                && ((RecyclerView) dashboard.findViewById(R.id.recycle_view_gallery)).getAdapter() != null);
    }

    private void tile(int id, int screenView) {
        Harness.click(dashboard, id);
        Harness.idleUntil(() -> dashboard.findViewById(screenView) != null);
        // Asserts after the wait so a screen that never opens fails here.
        assertTrue(dashboard.findViewById(screenView) != null);
    }

    private RecyclerView gallery() {
        return CallsTest.laidOut(dashboard, R.id.recycle_view_gallery);
    }

    @Test
    public void statisticsFillInAndLeadToTheirScreensToursAndPhotos() {
        dashboard.findViewById(R.id.navigation_google_business).performClick();
        loaded();
        // The directions figure is kept because the directions screen reached at the end must show
        // the same value.
        String directions = month(0, 2, 3, 4, 20, 6, 50, 5, 100, 9);
        // Expected order: name, address, then the month sums of views, calls, clicks and
        // directions.
        assertEquals("Idraulica Rossi|Via Roma, Milano|" + month(0, 35, 2, 41, 12, 80, 45, 120) + "|" + month(0, 1, 2, 1, 16, 1, 47, 1, 120, 1)
                        + "|" + month(0, 4, 2, 6, 12, 9, 45, 12) + "|" + directions,
                text(R.id.business_name) + "|" + text(R.id.business_address) + "|" + text(R.id.text_view) + "|" + text(R.id.tv_calls)
                        + "|" + text(R.id.ic_status_clicks) + "|" + text(R.id.tv_directions));
        // Loading the statistics must not have logged anything under the Crashlytics tag.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        Harness.click(dashboard, R.id.layout_tourEsterni);
        assertEquals("https://tour.example/rossi/esterni", shadowOf(dashboard).getNextStartedActivity().getDataString());
        Harness.click(dashboard, R.id.layout_tourInterni);
        Intent browser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://tour.example/rossi/interni", browser.getAction() + " " + browser.getDataString());

        RecyclerView gallery = gallery();
        // The strip shows four photos and only the fourth carries the view-all link.
        assertEquals(4, gallery.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, gallery.getChildAt(i).findViewById(R.id.tv_view_all).getVisibility());
        }
        // Tapping a photo opens a popup whose list holds the same four photos.
        gallery.getChildAt(1).performClick();
        assertTrue(GalleryAdapter.popupWindowTime.isShowing());
        RecyclerView full = GalleryAdapter.popupWindowTime.getContentView().findViewById(R.id.image_shown_gallery);
        assertEquals(4, full.getAdapter().getItemCount());
        GalleryAdapter.popupWindowTime.dismiss();

        tile(R.id.layout_views, R.id.list_views);
        dashboard.onBackPressed();
        loaded();
        tile(R.id.layout_clicks, R.id.list_clicks);
        dashboard.onBackPressed();
        loaded();
        tile(R.id.layout_calls, R.id.recycle_calls);
        dashboard.onBackPressed();
        loaded();
        tile(R.id.layout_directions, R.id.indicazioni_views);
        Harness.idleUntil(() -> text(R.id.indicazioni_views).equals(directions));
        assertEquals(directions, text(R.id.indicazioni_views));
    }

    @Test
    public void viewAllOnTheFourthPhotoOpensTheGridOfAllPhotos() {
        // Opens the dashboard through its redirection intent, straight onto the business tab.
        dashboard = Harness.launch(DashboardActivity.class,
                DashboardActivity.Redirection.GOOGLE_MY_BUSINESS_DASHBOARD.createIntent(dashboard));
        loaded();
        gallery().getChildAt(3).findViewById(R.id.tv_view_all).performClick();
        GalleryActivity photos = Harness.next(dashboard, GalleryActivity.class);
        GridView grid = photos.findViewById(R.id.photos);
        Harness.idleUntil(() -> grid.getAdapter() != null);
        // The grid shows all six photos, more than the four in the strip.
        assertEquals(6, grid.getAdapter().getCount());
    }
}
