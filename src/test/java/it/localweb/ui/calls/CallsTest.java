package it.localweb.ui.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.CallsarrayItemModel;
import it.localweb.model.DataHistorySms;
import it.localweb.model.SmsHistoryBody;
import it.localweb.standin.StandInServer;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /** The data file's calls of the signed-in contract, newest first: days ago, label shown, from Google Ads. */
    private static final Object[][] CALLS = {{0, "Scheda Google", false}, {0, "3471234567", true}, {1, "3289876543", true},
            {2, "0245678901", false}, {5, "3405556677", true}, {9, "Scheda Google", true}, {16, "3351112233", false},
            {33, "3387654321", true}, {47, "Scheda Google", false}, {70, "3391231234", true}, {120, "0223344556", false}};

    private DashboardActivity dashboard;
    /**
     * Controller of the last detail screen opened by `open`, kept so a test can drive its
     * lifecycle to destroy.
     */
    private ActivityController<CallDetailsActivity> shown;

    /** Signs in and taps the dashboard card at this place (calls, views, clicks), waiting for the screen's view. */
    public static DashboardActivity card(int place, int view) {
        Harness.reset();
        DashboardActivity dashboard = Harness.signIn();
        // More than two cards must exist before tapping, since `place` indexes the card among the
        // list's children.
        Harness.idleUntil(() -> ((RecyclerView) dashboard.findViewById(R.id.recycle_values)).getChildCount() > 2);
        ((RecyclerView) dashboard.findViewById(R.id.recycle_values)).getChildAt(place).performClick();
        // The tapped card's screen is taken as loaded once a view with this id exists.
        Harness.idleUntil(() -> dashboard.findViewById(view) != null);
        return dashboard;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view, laid out large enough for all its rows to be children. */
    public static <T extends View> T laidOut(Activity activity, int id) {
        T view = activity.findViewById(id);
        // Without a layout pass, a RecyclerView has no child rows to read. The exact 9000-pixel
        // size is meant to fit every row.
        view.measure(View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 9000, 9000);
        return view;
    }

    /** Taps the header's arrow, then this item of the menu it opens, and waits for the screen with this title. */
    public static void menu(Activity activity, Supplier<PopupWindow> pw, int item, int title) {
        Harness.click(activity, R.id.ic_down);
        // The popup is read only after the tap, because the supplier returns the fragment's
        // current popup window.
        pw.get().getContentView().findViewById(item).performClick();
        Harness.idleUntil(() -> text(activity, R.id.fragment_title).equals(activity.getString(title)));
        assertEquals(activity.getString(title), text(activity, R.id.fragment_title));
    }

    /** Opens the calls card and picks the "3 months" period, which starts on the first day two months back. */
    @Before
    public void setUp() {
        dashboard = card(0, R.id.recycle_calls);
        Harness.idleUntil(() -> !rows(R.id.recycle_calls).isEmpty());
        // Switching period reloads the list, which `shows` then waits for.
        Harness.click(dashboard, R.id.layout_3_months);
        shows(R.id.recycle_calls, calls(null));
    }

    private static List<String> calls(Boolean ads) {
        // The period runs from the first day of the month two months back to today. For example,
        // on the 15th, after a 31-day and a 28-day month, span is 31 + 28 + 14 = 73 days. The call
        // 70 days old is then listed, and the one 120 days old is not.
        long span = ChronoUnit.DAYS.between(LocalDate.now().minusMonths(2).withDayOfMonth(1), LocalDate.now());
        List<String> r = new ArrayList<>();
        // A null `ads` keeps every source. The `==` on Boolean works here because autoboxed true
        // and false are the cached Boolean.TRUE and Boolean.FALSE.
        for (Object[] c : CALLS) if ((int) c[0] <= span && (ads == null || ads == c[2])) r.add((String) c[1]);
        return r;
    }

    private List<String> rows(int id) {
        RecyclerView list = laidOut(dashboard, id);
        List<String> r = new ArrayList<>();
        // A list that is not visible reads as empty. So when the search list replaces the main
        // list, the main list yields no rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            r.add(((TextView) list.getChildAt(i).findViewById(R.id.call_number)).getText().toString());
        }
        return r;
    }

    private void shows(int id, List<String> expected) {
        // The wait may end on timeout; the assert then reports the mismatch with both lists.
        Harness.idleUntil(() -> rows(id).equals(expected));
        assertEquals(expected, rows(id));
    }

    private static String day(int ago) {
        return LocalDate.now().minusDays(ago).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String icon(View row, int id) {
        ImageView v = row.findViewById(id);
        // Names the drawable by the resource it was created from, for example "ic_star_red".
        return row.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
    }

    private void search(String text) {
        Harness.type(dashboard, R.id.et_search, text);
    }

    /** A call with neither number nor outcome, two days old. */
    private static CallsarrayItemModel unnumbered() {
        // Leaves the phone and outcome unset. Dating the call two days ago puts it in the period
        // and makes a date search find it.
        CallsarrayItemModel call = new CallsarrayItemModel();
        call.userWasCalled = "false";
        call.dateTime = day(2) + " 10:00";
        return call;
    }

    /** Runs the action whose request fails, then waits for the screen's loader to go and checks the toast. */
    public static void failed(Activity activity, Runnable action) {
        // Clearing toasts makes the latest toast the one this action caused.
        ShadowToast.reset();
        action.run();
        Harness.idleUntil(() -> activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(activity.getString(R.string.txt_error_con), ShadowToast.getTextOfLatestToast());
    }

    private CallDetailsActivity open(String number) {
        ((RecyclerView) laidOut(dashboard, R.id.recycle_calls)).getChildAt(rows(R.id.recycle_calls).indexOf(number)).performClick();
        // Builds the detail screen from the intent the dashboard started. `setup` takes it through
        // create, start and resume.
        shown = Robolectric.buildActivity(CallDetailsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        return shown.get();
    }

    @Test
    public void allCallsListThePeriodNewestFirstWithSearchAndMenu() {
        RecyclerView list = laidOut(dashboard, R.id.recycle_calls);
        View anonymous = list.getChildAt(0);
        View rated = list.getChildAt(1);
        // The newest call, a "Scheda Google" row, shows the plain star and the anonymous call
        // icon. The second row shows the red star and the play icon.
        assertEquals("ic_star ic_call_anonymouse", icon(anonymous, R.id.ic_star_rate) + " " + icon(anonymous, R.id.ic_call));
        assertEquals("ic_star_red ic_call_play", icon(rated, R.id.ic_star_rate) + " " + icon(rated, R.id.ic_call));
        assertTrue(((TextView) rated.findViewById(R.id.call_date)).getText().toString().startsWith(day(0) + " "));
        List<String> unnamed = new ArrayList<>(calls(null));
        // Expected search result: the period's "Scheda Google" rows, in list order. The search for
        // lowercase "google" must still match them.
        unnamed.retainAll(Arrays.asList("Scheda Google"));
        search("google");
        shows(R.id.recycle_calls_search, unnamed);
        search("");
        shows(R.id.recycle_calls, calls(null));
        menu(dashboard, () -> TotalCallsFragment.pw, R.id.tv_first, R.string.txt_google_ads);
        dashboard.onBackPressed();
        // Back from the Ads screen must restore the full period list.
        shows(R.id.recycle_calls, calls(null));
        menu(dashboard, () -> TotalCallsFragment.pw, R.id.tv_second, R.string.txt_google_listing);
    }

    @Test
    public void sourceListsShowOnlyTheirCallsWithTheirOwnSearchAndMenu() {
        menu(dashboard, () -> TotalCallsFragment.pw, R.id.tv_first, R.string.txt_google_ads);
        shows(R.id.recycle_calls, calls(true));
        // Adds a call with no number to the Ads list the fragment holds. The search below must not
        // break on the missing number.
        GoogleAdsFragment.totalCalls.add(unnumbered());
        search("45");
        // Of the Ads calls, only 3471234567 contains "45". 3289876543 has "54", and 3405556677 has
        // "40" then "55".
        shows(R.id.recycle_calls_search, Arrays.asList("3471234567"));
        search("");
        menu(dashboard, () -> GoogleAdsFragment.pw, R.id.tv_second, R.string.txt_google_listing);
        shows(R.id.recycle_calls, calls(false));
        GoogleListingFragment.totalCalls.add(unnumbered());
        search(day(2));
        // Searching a date finds by date. That is the two-day-old listing call, then the added
        // call, whose number shows as "".
        shows(R.id.recycle_calls_search, Arrays.asList("0245678901", ""));
        search("");
        menu(dashboard, () -> GoogleListingFragment.pw, R.id.tv_first, R.string.txt_total_call);
        shows(R.id.recycle_calls, calls(null));
    }

    @Test
    public void callDetailPlaysDialsAndSendsTheReviewSms() throws Exception {
        // Robolectric's player, unlike Android's, plays on the start() that the app calls before
        // setDataSource(): it needs the recording's data from its creation on.
        DataSource recording = DataSource.toDataSource("https://recordings.example/rec/1001.mp3");
        // The recording lasts 192000 ms, which is 3 min 12 s, the same as the 00:03:12 shown. The
        // second argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(recording, new ShadowMediaPlayer.MediaInfo(192000, 0));
        // Sets the data source on every new player, so the player has it from creation onward, as
        // the comment above needs.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(recording));
        CallDetailsActivity detail = open("3471234567");
        assertEquals("3471234567 00:03:12", text(detail, R.id.tv_phoneNumber) + " " + text(detail, R.id.val_duration));
        assertTrue(text(detail, R.id.date_call).startsWith(day(0) + " "));

        Harness.click(detail, R.id.ic_play);
        assertTrue(detail.mediaPlayer.isPlaying());
        // The player must be playing the call's recording, not some other source.
        assertEquals(recording, shadowOf(detail.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, detail.seekBarProgress.getVisibility());

        // Stopped, it plays again from the other play icon, with Android's checks of the player's state.
        shadowOf(detail.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        Harness.click(detail, R.id.ic_pause);
        Harness.click(detail, R.id.ic_play_second);
        Harness.idleUntil(() -> detail.mediaPlayer.isPlaying());
        assertTrue(detail.mediaPlayer.isPlaying());

        Harness.click(detail, R.id.layout_calls);
        // Tapping the calls layout must open the dialler with the call's number rather than
        // placing the call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:3471234567", dial.getAction() + " " + dial.getDataString());

        // Expected stored SMS text: the review text on screen, with the business name swapped for
        // the "url_recensione" token.
        String text = text(detail, R.id.tv_recensione).replace(" Idraulica Rossi S.r.l.", "  url_recensione ");
        Harness.click(detail, R.id.btn_send);
        Harness.idleUntil(() -> detail.layout_loading.getVisibility() == View.GONE);
        // The SMS result panel shows after a successful send too, with the "sent" status.
        assertEquals(View.VISIBLE, detail.layout_sms_failed.getVisibility());
        assertEquals("3471234567 " + detail.getString(R.string.txt_sms_status_send),
                text(detail, R.id.txt_number_value) + " " + text(detail, R.id.txt_status_value));
        // Reads today's SMS history of contract "101|102" back from the server. The last entry
        // must be this send, with status "success".
        List<DataHistorySms> sent = ApiCalls.getService(DbActions.getUserToken(detail))
                .getSmsHistory(new SmsHistoryBody("101|102", day(0), day(0))).execute().body().getData();
        DataHistorySms last = sent.get(sent.size() - 1);
        assertEquals("3471234567 success " + text, last.getNumber() + " " + last.getStatus() + " " + last.getText());

        // Leaving the screen releases the player.
        shown.pause().stop().destroy();
        // Destroying the screen must release the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(detail.mediaPlayer).getState());
    }

    @Test
    public void failedRequestsHideTheLoaderAndSaySo() {
        CallDetailsActivity detail = open("3471234567");
        // After `drop`, the server fails requests to this path, which `failed` then expects.
        StandInServer.drop("/sendSmsMyReputationReview");
        failed(detail, () -> Harness.click(detail, R.id.btn_send));
        // The period switch and both source menus load through /requestCalls, so this one drop
        // makes all three fail.
        StandInServer.drop("/requestCalls");
        failed(dashboard, () -> Harness.click(dashboard, R.id.layout_this_month));
        failed(dashboard, () -> menu(dashboard, () -> TotalCallsFragment.pw, R.id.tv_first, R.string.txt_google_ads));
        failed(dashboard, () -> menu(dashboard, () -> GoogleAdsFragment.pw, R.id.tv_second, R.string.txt_google_listing));
    }

    @Test
    public void aCallWithoutNumberOrOutcomeShowsAsExpired() {
        ((RecyclerView) dashboard.findViewById(R.id.recycle_calls)).setAdapter(new CallsAdapter(new ArrayList<>(Arrays.asList(unnumbered())), dashboard));
        assertEquals("ic_call_anonymouse", icon(((RecyclerView) laidOut(dashboard, R.id.recycle_calls)).getChildAt(0), R.id.ic_call));
        CallDetailsActivity detail = open("");
        // A call with neither outcome nor number is shown as expired.
        assertEquals("Expired Call", text(detail, R.id.val_duration));
    }

    @Test
    public void playWithoutRecordingAndSmsToABadNumberShowTheirMessages() {
        // This call has no recording, so play only shows the "Missed Call" toast and keeps the
        // seek bar hidden.
        CallDetailsActivity missed = open("3289876543");
        Harness.click(missed, R.id.ic_play);
        assertEquals("Missed Call", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missed.seekBarProgress.getVisibility());

        CallsarrayItemModel call = new CallsarrayItemModel();
        call.phone = "33512";
        call.mesag_esito = "Answered";
        call.userWasCalled = "false";
        // Launched directly with its own call data, since "33512" is not in the server's list.
        CallDetailsActivity bad = Harness.launch(CallDetailsActivity.class,
                new Intent(dashboard, CallDetailsActivity.class).putExtra("data_call", call));
        Harness.click(bad, R.id.btn_send);
        Harness.idleUntil(() -> bad.layout_loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, bad.layout_sms_failed.getVisibility());
        // The SMS to the five-digit number fails, with the reason "Numero non valido" shown.
        assertEquals("33512 " + bad.getString(R.string.txt_sms_status_failed) + " Numero non valido",
                text(bad, R.id.txt_number_value) + " " + text(bad, R.id.txt_status_value) + " " + text(bad, R.id.txt_failed));
    }
}
