/*
 * Robolectric tests for the services overview and the service screens it opens. One test checks
 * each service's status dot and the reputation row's route into the dashboard. Another uses a
 * partial server answer, and another walks every service screen through its start request and
 * dialog. The last feeds status texts straight to setStatusColor. dot reads which drawable
 * resource an ImageView was given, so expectations are R.drawable ids.
 */
package it.localweb.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.navigation.Navigation;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.standin.StandInServer;
import it.localweb.ui.click_to_call.ClickToCallActivity;
import it.localweb.ui.display_ads.DisplayAdsActivity;
import it.localweb.ui.email_marketing.EmailMarketingActivity;
import it.localweb.ui.facebook.FacebookAdsActivity;
import it.localweb.ui.facebook.FacebookPageActivity;
import it.localweb.ui.google_bussines.GoogleAdsProActivity;
import it.localweb.ui.google_bussines.GoogleMyBusinessActivity;
import it.localweb.ui.remarketing.RemarketingActivity;
import it.localweb.ui.virtual_tour.VirtualTourActivity;
import it.localweb.ui.website.WebsiteActivity;
import it.localweb.ui.wim.WIMActivity;
import it.localweb.ui.youtube.YoutubeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void overviewShowsEachServicesStatusAndReputationOpensItsScreen() {
        ServiceActivity services = Harness.fromDrawer(R.id.layout_service, ServiceActivity.class);
        // Statuses come from an asynchronous request, so the loader must be gone before the dots
        // are read.
        assertTrue(Harness.idleUntil(() -> !services.layout_loading.isShown()));
        // dots and shown are parallel: view dots[i] must show drawable shown[i].
        int[] dots = {R.id.google_business_status, R.id.facebook_page_status, R.id.website_status, R.id.virtual_tour_status,
                R.id.click_call_status, R.id.web_instant_status, R.id.reputation_status, R.id.facebook_ads_status};
        int[] shown = {R.drawable.ic_dot_green_dark, R.drawable.ic_dot_blue_dark, R.drawable.ic_dot_green_dark, R.drawable.ic_dot_pausa,
                R.drawable.ic_dot_blue_light, R.drawable.ic_dot_green_dark, R.drawable.ic_dot_green_dark, R.drawable.ic_dot_red};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(shown[i], dot(services.findViewById(dots[i])));
        }
        // The reputation row opens the dashboard instead of a screen of its own; after 300 ms
        // idle, navigation must be on the reputation destination.
        Harness.click(services, R.id.layout_my_reputation);
        Activity reputation = Harness.next(services, DashboardActivity.class);
        Harness.idleFor(300);
        assertEquals(R.id.navigation_my_reputation,
                Navigation.findNavController(reputation, R.id.fragment_home).getCurrentDestination().getId());
    }

    @Test
    public void aServiceMissingFromTheAnswerKeepsItsDotAndTheOthersShow() {
        Harness.signIn();
        // The answer carries only three sources, one of them an empty object; the two with a
        // status must still get their dots.
        StandInServer.reply("/requestCampaignsAllSources", "{\"responsecode\":\"200\",\"paginafacebook\":{},"
                + "\"googlemybusiness\":{\"status\":\"Attivo\"},\"myreputation\":{\"status\":\"Terminato\"}}");
        ServiceActivity services = Harness.launch(ServiceActivity.class, null);
        assertTrue(Harness.idleUntil(() -> !services.layout_loading.isShown()));
        assertEquals(R.drawable.ic_dot_green_dark, dot(services.google_business_status));
        assertEquals(R.drawable.ic_dot_red, dot(services.reputation_status));
    }

    @Test
    public void everyServiceScreenSendsItsRequestAndTheDialogReturnsToTheOverview() {
        Harness.signIn();
        ServiceActivity services = Harness.launch(ServiceActivity.class, null);
        // rows and screens are parallel: tapping rows[i] must open an activity of exactly class
        // screens[i].
        int[] rows = {R.id.layout_facebook_ads, R.id.layout_facebook_page, R.id.layout_display_ads, R.id.layout_marketing,
                R.id.remarketing_layout, R.id.layout_click_call, R.id.layout_website, R.id.layout_wim, R.id.layout_youtube,
                R.id.txt_google_ads_pro, R.id.layout_google_business, R.id.virtual_tour_layout};
        Class<?>[] screens = {FacebookAdsActivity.class, FacebookPageActivity.class, DisplayAdsActivity.class,
                EmailMarketingActivity.class, RemarketingActivity.class, ClickToCallActivity.class, WebsiteActivity.class,
                WIMActivity.class, YoutubeActivity.class, GoogleAdsProActivity.class, GoogleMyBusinessActivity.class,
                VirtualTourActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Harness.click(services, rows[i]);
            // Harness.next is called without a class so a wrong screen fails on the class
            // comparison with a clear message.
            Activity screen = Harness.next(services);
            assertEquals(screens[i], screen.getClass());
            // The previous dialog is recorded so the wait below only passes when a new one
            // appears.
            Dialog before = ShadowDialog.getLatestDialog();
            View start = screen.findViewById(R.id.layout_start_now);
            start.performClick();
            // Checked straight after the tap, before any idling, so start must stop being
            // clickable while the request is pending.
            assertFalse("a second tap waits for the answer: " + screens[i].getSimpleName(), start.isClickable());
            assertTrue(screens[i].getSimpleName(), Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != before));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Once the answer's dialog is showing, start must be clickable again.
            assertTrue(start.isClickable());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
            // The dialog's close must start a ServiceActivity, and that new instance is used for
            // the next row.
            services = Harness.next(screen, ServiceActivity.class);
        }
    }

    @Test
    public void statusTextsMapToTheirDotsIgnoringCase() {
        Harness.signIn();
        ServiceActivity services = Harness.launch(ServiceActivity.class, null);
        // A standalone image view, outside any layout, is enough as a target for setStatusColor.
        AppCompatImageView dot = new AppCompatImageView(services);
        // Each entry maps a status text to its expected dot; spellings differ in case and
        // language, and an unlisted text such as Sconosciuto expects the same dot as In sviluppo.
        Object[][] cases = {
                {"Attivo", R.drawable.ic_dot_green_dark}, {"attiva", R.drawable.ic_dot_green_dark}, {"ACTIVE", R.drawable.ic_dot_green_dark},
                {"In attivazione", R.drawable.ic_dot_eseguito}, {"Eseguito", R.drawable.ic_dot_eseguito},
                {"Done", R.drawable.ic_dot_eseguito}, {"in activation", R.drawable.ic_dot_eseguito},
                {"Terminato", R.drawable.ic_dot_red}, {"Terminata", R.drawable.ic_dot_red},
                {"Non attivo", R.drawable.ic_dot_blue_dark}, {"non attiva", R.drawable.ic_dot_blue_dark}, {"Not active", R.drawable.ic_dot_blue_dark},
                {"In pausa", R.drawable.ic_dot_blue_light}, {"PAUSED", R.drawable.ic_dot_blue_light}, {"Beta", R.drawable.ic_dot_blue_light},
                {"In sviluppo", R.drawable.ic_dot_pausa}, {"In lavorazione", R.drawable.ic_dot_pausa}, {"Processing", R.drawable.ic_dot_pausa},
                {"Sconosciuto", R.drawable.ic_dot_pausa}};
        for (Object[] c : cases) {
            services.setStatusColor((String) c[0], dot);
            // The status text is the assertion message, so a failure names the case.
            assertEquals((String) c[0], (int) c[1], dot(dot));
        }
    }

    /**
     * Returns the resource id Robolectric recorded when creating the drawable, which lets the
     * check compare R.drawable ids instead of drawable objects.
     */
    static int dot(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
