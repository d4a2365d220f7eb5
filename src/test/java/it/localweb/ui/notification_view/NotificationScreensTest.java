/*
 * Robolectric tests for the notification screens: the list reached from the bell popup, the detail
 * screen and its action buttons, a detail opened from a push, the list adapter's date text and a
 * failing list request. Each test signs in through Harness and drives real activities, then checks
 * results in the views and in the server's own view of each notification. The static helpers are
 * shared by the tests: open reopens the list so each detail reflects the current server state,
 * fromPush opens a detail by id only, status asks the server directly and text reads a TextView.
 */
package it.localweb.ui.notification_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.gson.Gson;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.Filter;
import it.localweb.model.NotificationData;
import it.localweb.model.NotificationItem;
import it.localweb.standin.StandInServer;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    @Before
    public void setUp() {
        // Runs before every test; the tests below change server-side statuses (n1 read, n2 Done),
        // so each relies on starting from what Harness.reset restores.
        Harness.reset();
    }

    @Test
    public void listShowsTheNewestFirstATapOpensTheDetailAndCloseReturnsToTheDashboard() {
        DashboardActivity home = Harness.signIn();
        home.findViewById(R.id.ic_notificatio).performClick();
        // The bell opens a popup window rather than an activity, so its content is taken from the
        // application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup fills in asynchronously, so the see-more link is waited for before it is
        // tapped.
        assertTrue(Harness.idleUntil(() -> popup.findViewById(R.id.tv_see_more).isShown()));
        popup.findViewById(R.id.tv_see_more).performClick();
        NotificationActivity all = Harness.next(home, NotificationActivity.class);
        ListView list = all.findViewById(R.id.list_notification);
        // Both conditions are required: children must be laid out for later getChildAt calls, and
        // a count of exactly 4 shows the whole answer has loaded.
        assertTrue(Harness.idleUntil(() -> list.getChildCount() > 0 && list.getAdapter().getCount() == 4));
        String[] titles = {"Nuove chiamate", "Nuova recensione", "Richiedi recensioni", "Rinnovo del contratto"};
        // Days before today for each row, newest first: row 0 is today, row 3 is ten days old.
        int[] ago = {0, 1, 4, 10};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, R.id.tv_title_notification));
            // The expected text is local midnight of today minus ago[i], formatted as day and full
            // month in Italian, so the row's date must match that format and calendar day.
            assertEquals(new SimpleDateFormat("dd MMMM", Locale.ITALIAN).format(Date.from(LocalDate.now()
                    .minusDays(ago[i]).atStartOfDay(ZoneId.systemDefault()).toInstant())), text(row, R.id.tv_time));
            // Only rows 0 and 1 (i < 2) expect ic_read VISIBLE; rows 2 and 3 expect it GONE.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ic_read).getVisibility());
        }
        assertEquals("Oggi hai ricevuto nuove chiamate dai tuoi annunci.", text(list.getChildAt(0), R.id.tv_body_notification));
        ImageView image = list.getChildAt(0).findViewById(R.id.image_notification);
        // The row image arrives after the text, so the test waits until a drawable is set.
        assertTrue(Harness.idleUntil(() -> image.getDrawable() != null));

        list.getChildAt(1).performClick();
        NotificationDetailActivity detail = Harness.next(all, NotificationDetailActivity.class);
        assertEquals("Nuova recensione", text(detail, R.id.tv_title_notification));
        // The close icon lives on the list screen, and the next activity it starts must be the
        // dashboard.
        Harness.click(all, R.id.ic_close_notification);
        Harness.next(all, DashboardActivity.class);
    }

    @Test
    public void detailShowsColouredButtonsReportsReadAndAButtonOpensItsScreenOrAnswers() {
        Harness.signIn();
        NotificationDetailActivity detail = open(0);
        assertEquals("Oggi hai ricevuto nuove chiamate dai tuoi annunci.", text(detail, R.id.tv_body_notification));
        // A notification that is not yet Done keeps the closed panel hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_closed).getVisibility());
        ListView buttons = detail.findViewById(R.id.list_buttons);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Vedi le chiamate", ((TextView) buttons.getChildAt(0)).getText().toString());
        // Each button background is a GradientDrawable; its solid fill is compared as an ARGB int,
        // and the two buttons expect different values.
        assertEquals(0xFF2E7D32, ((GradientDrawable) buttons.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF1565C0, ((GradientDrawable) buttons.getChildAt(1).getBackground()).getColor().getDefaultColor());
        // Just opening the detail must make the server report n1 as read; status is polled because
        // the report is asynchronous.
        assertTrue(Harness.idleUntil(() -> status("n1").equals("read")));
        buttons.getChildAt(0).performClick();
        // The in-app button finishes the detail at once; after 300 ms idle the dashboard's
        // navigation must be on the total-calls destination.
        assertTrue(detail.isFinishing());
        Activity calls = Harness.next(detail, DashboardActivity.class);
        Harness.idleFor(300);
        assertEquals(R.id.navigation_total_calls,
                Navigation.findNavController(calls, R.id.fragment_home).getCurrentDestination().getId());

        // Row 1's second button must make the server report n2 as Done, with that exact
        // capitalisation.
        NotificationDetailActivity review = open(1);
        ((ListView) review.findViewById(R.id.list_buttons)).getChildAt(1).performClick();
        assertTrue(Harness.idleUntil(() -> status("n2").equals("Done")));
        // A fresh list is opened so the detail shows the updated state: closed panel shown,
        // buttons hidden.
        NotificationDetailActivity done = open(1);
        assertTrue(done.findViewById(R.id.layout_closed).isShown());
        // The expected closed date is yesterday as LocalDate.toString gives it (year-month-day)
        // followed by 18:00:00.
        assertEquals(LocalDate.now().minusDays(1) + " 18:00:00", text(done, R.id.tv_date_closed));
        assertEquals(View.GONE, done.findViewById(R.id.layout_buttons).getVisibility());
    }

    @Test
    public void buttonTypeIgnoresCaseAndEachInAppActionOpensItsScreen() {
        Harness.signIn();
        // Each case is type, action (reused as the title) and the expected started intent; ""
        // means nothing is started, and redirect_in with the unknown action bogus expects the
        // dashboard with no redirection extra.
        String[][] cases = {{"postpone", "bogus", ""}, {"REDIRECT_IN", "bogus", ".DashboardActivity"},
                {"redirect_external", "https://www.example.com", "android.intent.action.VIEW https://www.example.com"},
                {"Redirect_In", "viewwim", ".ui.wim.WIMActivity"}, {"redirect_in", "viewimpressions", ".DashboardActivity TOTAL_VIEWS"},
                {"redirect_in", "viewclicks", ".DashboardActivity TOTAL_CLICKS"}, {"redirect_in", "viewcalls", ".DashboardActivity TOTAL_CALLS"},
                {"redirect_in", "respondreview", ".DashboardActivity TOTAL_REVIEW"},
                {"redirect_in", "requestreview", ".DashboardActivity REQUEST_REVIEW"},
                {"redirect_in", "viewgmbstats", ".DashboardActivity GOOGLE_MY_BUSINESS_DASHBOARD"},
                {"redirect_in", "viewwebsite", ".ui.website.WebsiteActivity"},
                {"redirect_in", "supportchat", ".ui.client_service.SupportoChatActivity"},
                {"redirect_in", "myreputation", ".DashboardActivity MY_REPUTATION"},
                {"redirect_in", "bringafriend", ".ui.bing_friend.BringFriendActivity"}};
        // Unquoted keys and single quotes rely on Gson's lenient parsing; every button carries its
        // case's type and action.
        StringBuilder json = new StringBuilder("{response_id:'n1',status:'read',title:'T',body:'B',buttons:[");
        for (String[] c : cases) json.append("{title:'").append(c[1]).append("',type:'").append(c[0]).append("',action:'").append(c[1]).append("'},");
        // With from set to view and the item passed as data, the detail shows this item directly
        // instead of looking it up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDetailActivity.class).putExtra("from", "view")
                .putExtra("data", new Gson().fromJson(json + "]}", NotificationItem.class));
        NotificationDetailActivity detail = Harness.launch(NotificationDetailActivity.class, intent);
        ListView buttons = detail.findViewById(R.id.list_buttons);
        // Each button is taken from the adapter by position, independent of how many rows the
        // ListView has laid out.
        for (int i = 0; i < cases.length; i++) {
            buttons.getAdapter().getView(i, null, buttons).performClick();
            Intent started = shadowOf(detail).getNextStartedActivity();
            // An implicit intent (no component) is written as action plus data; otherwise short
            // class name plus the redirection extra, with " null" removed, so viewwebsite gives
            // ".ui.website.WebsiteActivity" and viewcalls ".DashboardActivity TOTAL_CALLS".
            assertEquals(cases[i][2], started == null ? "" : started.getComponent() == null
                    ? started.getAction() + " " + started.getData()
                    : (started.getComponent().getShortClassName() + " " + started.getStringExtra("redirection")).replace(" null", ""));
            // After the postpone and first redirect_in taps, the server must report n1 as unread;
            // after all taps it must report read again.
            if (i == 1) {
                Harness.idleFor(500);
                assertEquals("unread", status("n1"));
            }
        }
        assertTrue(Harness.idleUntil(() -> status("n1").equals("read")));
    }

    @Test
    public void detailFromAPushFindsItsResponseIdIgnoringCase() {
        Harness.signIn();
        // N3 is upper case, so the detail must match the stored response id regardless of case.
        NotificationDetailActivity found = fromPush("N3");
        assertTrue(Harness.idleUntil(() -> text(found, R.id.tv_title_notification).equals("Richiedi recensioni")));
        NotificationDetailActivity missing = fromPush("n9");
        // A fixed wait is used because nothing should change for the unknown id; the title stays
        // empty and no button adapter is ever set.
        Harness.idleFor(1000);
        assertEquals("", text(missing, R.id.tv_title_notification));
        assertNull(((ListView) missing.findViewById(R.id.list_buttons)).getAdapter());
    }

    @Test
    public void aRowWhoseDateDoesNotParseShowsTheDateAsSent() {
        // The adapter is built below without an activity, and the expected month name is Italian.
        SingletoneUser.setLanguage("it");
        Gson gson = new Gson();
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        AdapterNotificationFragment adapter = new AdapterNotificationFragment(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{status:'read',title:'A',date:'2024-05-01 10:00:00'}", NotificationItem.class),
                gson.fromJson("{status:'read',title:'B',date:'01/05/2024'}", NotificationItem.class)));
        // A date in year-month-day hour form renders as "01 maggio"; the slash form does not parse
        // and is shown exactly as received.
        assertEquals("01 maggio", text(adapter.getView(0, null, parent), R.id.tv_time));
        assertEquals("01/05/2024", text(adapter.getView(1, null, parent), R.id.tv_time));
    }

    @Test
    public void listServerFailureHidesTheLoaderAndShowsNoRows() {
        Harness.signIn();
        // Only the list request fails; the screen is launched directly on an already signed-in
        // user.
        StandInServer.fail("/genericScreenNews");
        NotificationActivity all = Harness.launch(NotificationActivity.class, new Intent());
        assertTrue(Harness.idleUntil(() -> !all.findViewById(R.id.layout_loading).isShown()));
        // On failure the loader must go away and the list must get no adapter at all.
        assertNull(((ListView) all.findViewById(R.id.list_notification)).getAdapter());
    }

    /** The detail of the list's row at this position, from a freshly opened list. */
    static NotificationDetailActivity open(int row) {
        NotificationActivity all = Harness.launch(NotificationActivity.class, new Intent());
        ListView list = all.findViewById(R.id.list_notification);
        // Waits until at least row + 1 children exist, so getChildAt(row) is not null.
        assertTrue(Harness.idleUntil(() -> list.getChildCount() > row));
        list.getChildAt(row).performClick();
        return Harness.next(all, NotificationDetailActivity.class);
    }

    /**
     * Mimics a push: only from=notification and a response id are passed, so the detail must look
     * the item up itself.
     */
    static NotificationDetailActivity fromPush(String responseId) {
        return Harness.launch(NotificationDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationDetailActivity.class).putExtra("from", "notification").putExtra("response_id", responseId));
    }

    /** The notification's status as the stand-in server now reports it. */
    static String status(String id) {
        // Calls the API synchronously with execute() using the stored user token and returns the
        // status of the first item whose id matches exactly, or null if none does.
        try {
            for (NotificationItem n : ApiCalls.getService(DbActions.getUserToken(RuntimeEnvironment.getApplication()))
                    .getListNotifications(new NotificationData("01234567890", "it", new Filter("", ""))).execute().body().getData()) {
                if (n.getResponse_id().equals(id)) return n.getStatus();
            }
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so the helper can be called inside
            // idleUntil lambdas.
            throw new IllegalStateException(e);
        }
        return null;
    }

    static String text(Object parent, int id) {
        // Accepts an Activity or a View; any other parent fails the cast, and a missing view fails
        // the assertion before the TextView cast.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }
}
