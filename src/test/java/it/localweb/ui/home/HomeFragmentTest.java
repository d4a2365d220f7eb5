package it.localweb.ui.home;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.standin.StandInServer;
import it.localweb.ui.chat.LiveChatTest;
import it.localweb.ui.notification_view.NotificationActivity;

import java.io.InputStreamReader;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.nikartm.support.ImageBadgeView;

/**
 * A fixed screen size keeps the same cards and list rows laid out on every run, since several
 * checks read laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeFragmentTest {

    /**
     * Account value given to rooms that should count for the signed-in user; the other value used
     * below belongs to a different account, whose rooms must be ignored.
     */
    static final String PIVA = "01234567890";

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void cardsShowThisMonthsTotalsAndOpenTheirScreens() {
        DashboardActivity home = Harness.signIn();
        // Waits until all three cards are laid out and show this month's totals; a card that is
        // not laid out reads as an empty value, so the comparison cannot pass early.
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(LocalDate.now().withDayOfMonth(1)))));
        int[] screens = {R.id.navigation_total_calls, R.id.navigation_total_views, R.id.navigation_total_clicks};
        // The i-th card must open the i-th entry of screens; pressing back after each click
        // returns to home, so the next card is laid out again.
        for (int i = 0; i < 3; i++) {
            // Copy of i for the lambda, which can only capture an effectively final local.
            int card = i;
            assertTrue(Harness.idleUntil(() -> card(home, card) != null));
            card(home, i).performClick();
            Harness.idleFor(200);
            assertEquals(screens[i], destination(home));
            home.onBackPressed();
        }
    }

    @Test
    public void serverFailureShowsTheErrorPanelAndRefreshReloads() {
        // The campaigns request is made to fail, so the first load must end on the error panel;
        // fail(null) lifts this before refresh is tapped.
        StandInServer.fail("/requestCampaignsAllSources");
        DashboardActivity home = Harness.signIn();
        assertTrue(Harness.idleUntil(() -> home.findViewById(R.id.layout_error).isShown()));
        StandInServer.fail(null);
        Harness.click(home, R.id.btn_refresh);
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(LocalDate.now().withDayOfMonth(1)))));
        // After a successful reload the error panel must be gone, not just covered by the cards.
        assertEquals(View.GONE, home.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void liveChatsOfTheAccountInThePeriodAreCountedNewestFirst() {
        long now = System.currentTimeMillis();
        // Two rooms that must not count: one of this account from 60 days ago, which is always
        // before the first of the current month, and one of another account dated now.
        room("old", PIVA, "Ezio", now - 60L * 86400000);
        room("other", "09876543210", "Franco", now);
        DashboardActivity home = Harness.signIn();
        Harness.idleFor(500);
        // With only those two rooms, the inactive-chat view shows and the active one stays hidden.
        assertTrue(home.findViewById(R.id.chat_in_active).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.chat_active).getVisibility());

        // Four rooms in the period; ordered newest first they are Carla, Bruno, Dario, Anna, so
        // the list shows only the first three while the total counts all four.
        room("s1", PIVA, "Anna", now - 3000);
        room("s2", PIVA, "Bruno", now - 1000);
        room("s3", PIVA, "Carla", now);
        room("s4", PIVA, "Dario", now - 2000);
        RecyclerView list = home.findViewById(R.id.first_chats);
        assertTrue(Harness.idleUntil(() -> list.getChildCount() == 3));
        assertEquals("4", ((TextView) home.findViewById(R.id.total_chats)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.chat_in_active).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Carla", "Bruno", "Dario"}[i], text(list.getChildAt(i), R.id.text));
        }
        // Keeps the home fragment itself, because after navigating to the live chat the nav host
        // no longer shows it.
        HomeFragment shown = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_home)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        list.getChildAt(0).performClick();
        Harness.idleFor(200);
        assertEquals(R.id.navigation_live_chat, destination(home));
        // A fifth room that arrives while the chat screen is open must leave the count on the home
        // fragment that was left at 4.
        room("s5", PIVA, "Elisa", now);
        Harness.idleFor(200);
        assertEquals("4", shown.total_chats.getText().toString());
    }

    @Test
    public void bellCountsUnreadNotificationsTheNewestPopsUpTheNewestTwoArePreviewedAndSeeMoreOpensTheList() {
        DashboardActivity home = Harness.signIn();
        ImageBadgeView bell = home.findViewById(R.id.ic_notificatio);
        // The badge shows 2 unread, and the popup shown on its own is the newest notification.
        assertTrue(Harness.idleUntil(() -> bell.getBadgeValue() == 2));
        assertEquals("Nuove chiamate", text(popup().getContentView(), R.id.tv_notification_title));

        // Tapping the bell opens the preview popup, whose list holds the newest two; see more
        // opens the full list of four in a new activity.
        bell.performClick();
        View bellPopup = popup().getContentView();
        ListView preview = bellPopup.findViewById(R.id.list_notification);
        assertTrue(Harness.idleUntil(() -> preview.getAdapter() != null));
        assertEquals(2, preview.getAdapter().getCount());
        assertEquals("Nuove chiamate", text(preview.getAdapter().getView(0, null, preview), R.id.tv_title_notification));
        assertEquals("Nuova recensione", text(preview.getAdapter().getView(1, null, preview), R.id.tv_title_notification));
        bellPopup.findViewById(R.id.tv_see_more).performClick();
        NotificationActivity all = Harness.next(home, NotificationActivity.class);
        ListView list = all.findViewById(R.id.list_notification);
        assertTrue(Harness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));

        // With the news endpoint dropped, the popup must end on the no-data text, with no spinner
        // and no see-more link.
        StandInServer.drop("/genericScreenNews");
        bell.performClick();
        View failed = popup().getContentView();
        assertTrue(Harness.idleUntil(() -> failed.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, failed.findViewById(R.id.image_loading).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.tv_see_more).getVisibility());

        StandInServer.drop(null);
        // An answer with an empty data array must also end on the no-data text.
        StandInServer.reply("/genericScreenNews", "{\"responsecode\":200,\"data\":[]}");
        bell.performClick();
        View none = popup().getContentView();
        assertTrue(Harness.idleUntil(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.image_loading).getVisibility());
    }

    /** A chat room as the web chat writes it. */
    static void room(String session, String piva, String name, long lastTime) {
        // Every room gets the same greeting and the value 1; only session, account, name and last
        // time vary per test.
        LiveChatTest.room(session, piva, name, lastTime, "Buongiorno", 1);
    }

    /** The stand-in data's calls, views and clicks of the account from that day to today. */
    static String totals(LocalDate from) {
        // Reads the resource on each call. Entries whose contract is 201 never count; any other
        // entry falls on the day that is ago days before today and adds its n, or 1 when n is
        // absent.
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                HomeFragmentTest.class.getResourceAsStream("/standin/data.json"), UTF_8)).getAsJsonObject();
        StringBuilder r = new StringBuilder();
        for (String name : new String[]{"calls", "views", "clicks"}) {
            int total = 0;
            for (JsonElement e : data.getAsJsonArray(name)) {
                JsonObject o = e.getAsJsonObject();
                // Worked: with from on the first of the month and today the 3rd, ago 2 falls on
                // the 1st and counts, while ago 3 falls on last month's final day and does not.
                if (!o.get("contract").getAsString().equals("201")
                        && !LocalDate.now().minusDays(o.get("ago").getAsInt()).isBefore(from)) {
                    total += o.has("n") ? o.get("n").getAsInt() : 1;
                }
            }
            // Each total is followed by a space, giving a string such as "5 12 3 ", the same shape
            // cards builds.
            r.append(total).append(' ');
        }
        return r.toString();
    }

    static String cards(Activity home) {
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // A card that is not laid out contributes an empty value, so its slot reads as a lone
            // space.
            r.append(card(home, i) == null ? "" : text(card(home, i), R.id.tv_value)).append(' ');
        }
        return r.toString();
    }

    public static View card(Activity home, int position) {
        RecyclerView cards = home.findViewById(R.id.recycle_values);
        // Null when the card at that position is not laid out.
        return cards.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static PopupWindow popup() {
        // Robolectric records the popup windows the application shows; this returns the most
        // recent one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static int destination(Activity dashboard) {
        // Id of the nav graph destination currently shown in the dashboard's fragment_home host.
        return Navigation.findNavController(dashboard, R.id.fragment_home).getCurrentDestination().getId();
    }
}
