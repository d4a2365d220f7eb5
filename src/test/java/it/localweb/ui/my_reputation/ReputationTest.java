package it.localweb.ui.my_reputation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.ConfigData;
import it.localweb.standin.StandInServer;
import it.localweb.ui.replay.ReplayFragment;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReputationTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    /** Signs in and opens My Reputation from the drawer, on the period "since the first contract". */
    public static DashboardActivity openReputation() {
        // Waits for the first load before picking the period, then waits again for the reload the
        // pick causes.
        DashboardActivity a = Harness.fromDrawer(R.id.layout_my_reputation, DashboardActivity.class);
        loaded(a);
        sinceTheFirstContract(a);
        return a;
    }

    /** Picks "since the first contract" in the period menu; the screen reloads. */
    public static void sinceTheFirstContract(Activity a) {
        Harness.click(a, R.id.layout_custom);
        // The period menu is the newest popup; position 7 is since the first contract, which
        // PeriodFilterTest expects to run from 420 days ago to tomorrow. Only the position is
        // passed, with no row view.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_filter_data);
        list.performItemClick(null, 7, 7);
        loaded(a);
    }

    public static void loaded(Activity a) {
        // Waits until the loading overlay is no longer visible; the result of the wait is not
        // asserted, so a load that never ends shows up in the caller's later checks.
        Harness.idleUntil(() -> a.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE);
    }

    public static Fragment shown(FragmentActivity a) {
        // The fragment that the nav host in fragment_home currently shows.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_home).getChildFragmentManager()
                .getPrimaryNavigationFragment();
    }

    public static String text(Activity a, int id) {
        // Searches from the window's root view.
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static int image(View v, int id) {
        // Resource id Robolectric recorded for the image's drawable, which tells a test which
        // drawable an ImageView shows.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int stars(View v) {
        int n = 0;
        // Counts how many of the five star icons show the selected drawable; the 3.8 rating below
        // must light four.
        for (int id : new int[]{R.id.ic_first_star, R.id.ic_second_star, R.id.ic_third_star, R.id.ic_forth_star, R.id.ic_five_star}) {
            if (image(v, id) == R.drawable.ic_star_selected) n++;
        }
        return n;
    }

    /** The rows a list shows, each bound as the list binds it. */
    @SuppressWarnings("unchecked")
    public static List<View> rows(Activity a, int id) {
        // Waits until the list has its adapter.
        Harness.idleUntil(() -> ((RecyclerView) a.findViewById(id)).getAdapter() != null);
        RecyclerView list = a.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each position, so every item
            // is checked, not only those on screen, and each row holds exactly what
            // onBindViewHolder wrote for that position.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    public static List<String> texts(List<View> rows, int id) {
        List<String> r = new ArrayList<>();
        for (View v : rows) r.add(text(v, id));
        return r;
    }

    public static String daysAgo(int days) {
        // Uses the same dd/MM/yyyy form that the list's date field shows.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static void confirmed(View tapped) {
        // Remembers the latest dialog, taps, and passes only once a different dialog has become
        // the latest, so each tap must bring up a new confirmation.
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        tapped.performClick();
        Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dashboardShowsRatingAndTotalsAndSavesEachSwitch() {
        DashboardActivity a = openReputation();
        assertEquals("3.8", text(a, R.id.nr_google_rating));
        assertEquals(4, stars(a.getWindow().getDecorView()));
        assertEquals("6", text(a, R.id.total_reviews));
        assertEquals("4", text(a, R.id.tv_unanswered));
        Switch automatic = a.findViewById(R.id.switch_automatic_reviews);
        Switch manages = a.findViewById(R.id.switch_manages);
        assertFalse(automatic.isChecked());
        assertTrue(manages.isChecked());
        // Each switch tap must bring up its dialog; after the screen reloads, both switches read
        // the opposite of their first state.
        confirmed(manages);
        confirmed(automatic);
        sinceTheFirstContract(a);
        assertTrue(((Switch) a.findViewById(R.id.switch_automatic_reviews)).isChecked());
        assertFalse(((Switch) a.findViewById(R.id.switch_manages)).isChecked());
    }

    @Test
    public void thisMonthAfterSinceTheFirstContractCountsOnlyThisMonth() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_this_month);
        loaded(a);
        // The expected count takes reviews dated 0, 2, 5 and 12 days ago; a review counts when its
        // dd/MM/yyyy date ends with today's /MM/yyyy. On the 4th of a month, 0 and 2 days ago
        // qualify while 5 and 12 fall in the month before, giving 2.
        long inMonth = IntStream.of(0, 2, 5, 12).filter(d -> daysAgo(d).endsWith(daysAgo(0).substring(2))).count();
        assertEquals(String.valueOf(inMonth), text(a, R.id.total_reviews));
    }

    @Test
    public void requestReviewOpensThePanelSendsTheSmsAndSavesTheText() throws Exception {
        DashboardActivity a = requestReview();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_increase).getVisibility());
        // The panel shows the text ending with the account's name, while the text saved after
        // sending ends with the url_recensione token instead.
        assertEquals("Grazie per averci scelto! Ci lasci una recensione: Idraulica Rossi S.r.l.", text(a, R.id.et_customer));
        Harness.type(a, R.id.et_number1, "3471112233");
        Harness.click(a, R.id.btn_send);
        Harness.idleUntil(() -> a.findViewById(R.id.layout_response_message).getVisibility() == View.VISIBLE);
        assertEquals("3471112233", text(a, R.id.txt_number_value));
        assertEquals("Inviato", text(a, R.id.txt_status_value));
        String saved = "Grazie per averci scelto! Ci lasci una recensione:  url_recensione ";
        Harness.idleUntil(() -> saved.equals(SingletoneUser.getReputationTex()));
        String id = DbActions.getContactsId(a);
        assertEquals(saved, ApiCalls.getService(DbActions.getUserToken(a)).getConfig(new ConfigData(id, id)).execute()
                .body().getData().getSmsMyReputationText());
    }

    private static DashboardActivity requestReview() {
        // Clearing the text first lets the wait below see the value that sign-in loads, not one
        // left over from before.
        SingletoneUser.setReputationTex(null);
        Harness.signIn();
        Harness.idleUntil(() -> SingletoneUser.getReputationTex() != null);
        // The dashboard is launched again with the REQUEST_REVIEW redirection, and the test that
        // uses it expects the SMS panel to be open.
        return Harness.launch(DashboardActivity.class,
                DashboardActivity.Redirection.REQUEST_REVIEW.createIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void smsPanelChecksEachNumberAndShowsEachResult() {
        DashboardActivity a = requestReview();
        Harness.click(a, R.id.btn_send);
        // Sending with no number is refused with a toast.
        assertEquals("Inserisci almeno un numero di telefono", ShadowToast.getTextOfLatestToast());
        Harness.click(a, R.id.addNumber);
        Harness.click(a, R.id.addNumber);
        // Two taps on addNumber make the fifth number field visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_number5).getVisibility());
        Harness.type(a, R.id.et_number2, "347-111");
        Harness.type(a, R.id.et_number5, "1234567");
        // The malformed second number is reported by toast, while the fifth still goes out and
        // comes back as not sent, with its reason.
        Harness.click(a, R.id.btn_send);
        assertEquals("Il numero di telefono 2 non è valido", ShadowToast.getTextOfLatestToast());
        Harness.idleUntil(() -> a.findViewById(R.id.layout_response_message).getVisibility() == View.VISIBLE);
        assertEquals("1234567", text(a, R.id.txt_number_value));
        assertEquals("Non inviato", text(a, R.id.txt_status_value));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_message_failed).getVisibility());
        assertEquals("Numero non valido", text(a, R.id.txt_failed));

        // Closing the result and reopening the panel keeps 1234567 in the fifth field, so with a
        // valid second number two results come back, listed one row each.
        Harness.click(a, R.id.ic_close_dialog_response_sms);
        Harness.click(a, R.id.ic_increase);
        Harness.type(a, R.id.et_number2, "+393471112233");
        Harness.click(a, R.id.btn_send);
        Harness.idleUntil(() -> a.findViewById(R.id.layout_list_error).getVisibility() == View.VISIBLE);
        ListView list = a.findViewById(R.id.list_sms_details);
        List<String> results = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            results.add(text(row, R.id.phoneValue) + " " + text(row, R.id.phoneStatus));
        }
        assertEquals(Arrays.asList("+393471112233 Delivered", "1234567 Failed"), results);
    }

    @Test
    public void aFailedSmsRequestFreesTheScreen() {
        DashboardActivity a = requestReview();
        // With the SMS request failing, the screen must show exactly one toast and hide its
        // loading overlay.
        StandInServer.fail("/sendSmsMyReputationReview");
        Harness.type(a, R.id.et_number1, "3471112233");
        Harness.click(a, R.id.btn_send);
        assertTrue(Harness.idleUntil(() -> ShadowToast.shownToastCount() == 1));
        assertEquals(View.GONE, a.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void anAnonymousReviewIsListedWithoutAnotherPhotoAndSearchesSkipIt() {
        DashboardActivity a = openReputation();
        StandInServer.reply("/requestReviews", "{\"responsecode\":200,\"reviews\":["
                + "{\"reviewid\":1,\"rate\":4,\"username\":\"Anna Russo\",\"comment\":\"Bene\",\"userphoto\":\""
                + StandInServer.start() + "img/u1\",\"isreplayable\":true},"
                + "{\"reviewid\":2,\"rate\":5,\"comment\":\"Ottimo\",\"isreplayable\":true}]}");
        Harness.click(a, R.id.layout_reviews);
        RecyclerView list = a.findViewById(R.id.recycle_total_reviews);
        assertTrue(Harness.idleUntil(() -> list.getChildCount() > 0));
        // The first laid-out row's holder is bound to the review with a photo and then straight
        // away to the one without, as when a row is reused; after the photo has had time to load,
        // the row must still show the round placeholder.
        RecyclerView.ViewHolder shownRow = list.getChildViewHolder(list.getChildAt(0));
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        adapter.onBindViewHolder(shownRow, 0);
        adapter.onBindViewHolder(shownRow, 1);
        Harness.idleFor(1000);
        assertEquals(R.drawable.circle_image, image(shownRow.itemView, R.id.ic_image_user));
        Harness.type(a, R.id.et_search, "an");
        // Search must match Anna Russo and skip the nameless review.
        assertEquals(Arrays.asList("Anna Russo"), texts(rows(a, R.id.recycle_total_reviews_search), R.id.tv_userName));

        // Back on the dashboard, the unanswered list holds both reviews, and search again finds
        // only the named one.
        Harness.click(a, R.id.navigation_my_reputation);
        loaded(a);
        Harness.click(a, R.id.layout_unanswered);
        assertEquals(2, rows(a, R.id.recycle_total_reviews).size());
        Harness.type(a, R.id.et_search, "an");
        assertEquals(Arrays.asList("Anna Russo"), texts(rows(a, R.id.recycle_total_reviews_search), R.id.tv_userName));
    }

    @Test
    public void allReviewsShowEachReviewAndSearchByName() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_reviews);
        List<View> rows = rows(a, R.id.recycle_total_reviews);
        assertEquals(Arrays.asList("Giulia Verdi", "John Smith", "Luca Neri", "Anna Russo", "Paolo Gallo", "Sara Conti"),
                texts(rows, R.id.tv_userName));
        assertEquals(Arrays.asList("Intervento rapidissimo, consigliati!", "Fast and friendly plumber, fair price. ",
                "In valutazione", "Ottimo lavoro sulla caldaia.", "", "Prezzi onesti e lavoro pulito."), texts(rows, R.id.text_description));
        assertEquals(daysAgo(0), text(rows.get(0), R.id.tv_date));
        List<Integer> stars = new ArrayList<>();
        List<Integer> replyLinks = new ArrayList<>();
        for (View row : rows) {
            stars.add(stars(row));
            replyLinks.add(row.findViewById(R.id.tv_replay).getVisibility());
        }
        assertEquals(Arrays.asList(5, 4, 2, 5, 3, 4), stars);
        // The reply link is hidden for Luca Neri and Anna Russo, the two reviews the unanswered
        // list leaves out.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), replyLinks);
        // Row 4 is Paolo Gallo's, with three stars and an empty description; its first star icon
        // is drawn at 0.4 alpha.
        assertEquals(0.4f, rows.get(4).findViewById(R.id.ic_first_star).getAlpha(), 0.01);
        View shownRow = ((RecyclerView) a.findViewById(R.id.recycle_total_reviews)).getChildAt(0);
        assertTrue("the reviewer's photo replaces the round placeholder",
                Harness.idleUntil(() -> image(shownRow, R.id.ic_image_user) != R.drawable.circle_image));

        // Search ignores case: "an" matches only the leading An of Anna Russo. Tapping that match
        // opens the reply screen with the reply already given.
        Harness.type(a, R.id.et_search, "an");
        List<View> found = rows(a, R.id.recycle_total_reviews_search);
        assertEquals(Arrays.asList("Anna Russo"), texts(found, R.id.tv_userName));
        found.get(0).performClick();
        Harness.idleFor(200);
        assertTrue(shown(a) instanceof ReplayFragment);
        assertEquals("Grazie Anna!", text(a, R.id.text_replay));
    }

    @Test
    public void unansweredReviewsShowAndSearchOnlyThoseWithoutReply() {
        DashboardActivity a = openReputation();
        Harness.click(a, R.id.layout_unanswered);
        assertEquals(Arrays.asList("Giulia Verdi", "John Smith", "Paolo Gallo", "Sara Conti"),
                texts(rows(a, R.id.recycle_total_reviews), R.id.tv_userName));
        // Among unanswered reviews only Giulia Verdi contains "er"; Luca Neri also does but is
        // answered, so search stays within the unanswered list.
        Harness.type(a, R.id.et_search, "er");
        assertEquals(Arrays.asList("Giulia Verdi"), texts(rows(a, R.id.recycle_total_reviews_search), R.id.tv_userName));
    }
}
