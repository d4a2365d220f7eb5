/*
 * Shows a screen of service tiles, each opening its own activity when tapped, with a coloured
 * status dot for eight of them. onCreate binds every view, starts the getServiceData task and then
 * attaches the click listeners. The task shows a loading overlay, reads the stored token and
 * contacts id, and enqueues a request for the services in the date range held by SingletoneUser.
 * The response callback hides the overlay and passes each returned section's status text to
 * setStatusColor, which picks the dot drawable. The token field is shared between onCreate's task
 * and the service call, and is only refreshed when a user is stored.
 */
package it.localweb.ui.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.model.AllSourcesCampaignModel;
import it.localweb.model.ResponseDataService;
import it.localweb.service.PostService;
import it.localweb.ui.click_to_call.ClickToCallActivity;
import it.localweb.ui.display_ads.DisplayAdsActivity;
import it.localweb.ui.drawer.DrawerActivity;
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
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceActivity extends AppCompatActivity {
    public AppCompatImageView ic_drawer_service;
    public RelativeLayout layout_youtube;
    public RelativeLayout layout_display_ads;
    public RelativeLayout layout_marketing;
    public RelativeLayout virtual_tour_layout, remarketing_layout;
    public TextView txt_google_ads_pro;
    public RelativeLayout layout_facebook_ads;
    public RelativeLayout layout_my_reputation;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    /**
     * Written only in doInBackground when DbActions reports a stored user; otherwise it keeps its
     * earlier value, null on a fresh activity, and that value is what ApiCalls.getService
     * receives.
     */
    public String token;
    public RelativeLayout  layout_click_call, layout_wim, layout_website, layout_facebook_page, layout_google_business;
    public AppCompatImageView ic_show_pro_ads, ic_hide_pro_ads;
    public LinearLayout layout_content_pro;
    /**
     * Dots changed only by setStatusColor from the service response; until then, or when a section
     * or status is missing or unmatched, each shows whatever its layout defines.
     */
    public AppCompatImageView google_business_status, facebook_page_status, website_status, virtual_tour_status, click_call_status, web_instant_status,
    reputation_status, facebook_ads_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ic_drawer_service = findViewById(R.id.ic_drawer_service);
        layout_youtube = findViewById(R.id.layout_youtube);
        layout_display_ads = findViewById(R.id.layout_display_ads);
        layout_marketing  = findViewById(R.id.layout_marketing);
        virtual_tour_layout = findViewById(R.id.virtual_tour_layout);
        remarketing_layout = findViewById(R.id.remarketing_layout);
        txt_google_ads_pro = findViewById(R.id.txt_google_ads_pro);
        layout_facebook_ads = findViewById(R.id.layout_facebook_ads);
        layout_my_reputation = findViewById(R.id.layout_my_reputation);
        layout_loading = findViewById(R.id.layout_loading);
        image_loading = findViewById(R.id.image_loading);
        layout_click_call = findViewById(R.id.layout_click_call);
        layout_wim = findViewById(R.id.layout_wim);
        layout_website = findViewById(R.id.layout_website);
        layout_facebook_page =findViewById(R.id.layout_facebook_page);
        layout_google_business = findViewById(R.id.layout_google_business);
        ic_show_pro_ads = findViewById(R.id.ic_show_pro_ads);
        ic_hide_pro_ads = findViewById(R.id.ic_hide_pro_ads);
        layout_content_pro = findViewById(R.id.layout_content_pro);
        google_business_status = findViewById(R.id.google_business_status);
        facebook_page_status = findViewById(R.id.facebook_page_status);
        website_status = findViewById(R.id.website_status);
        virtual_tour_status = findViewById(R.id.virtual_tour_status);
        click_call_status = findViewById(R.id.click_call_status);
        web_instant_status = findViewById(R.id.web_instant_status);
        reputation_status = findViewById(R.id.reputation_status);
        facebook_ads_status = findViewById(R.id.facebook_ads_status);

        // execute must be called on the UI thread, and onPreExecute runs at once on it, so the
        // loading overlay is already visible when the listeners below are attached; the
        // empty-string argument is never read by doInBackground.
        new getServiceData().execute("");
        // The pro section is forced open and both toggle icons are hidden, so nothing on this
        // screen can collapse or expand it.
        layout_content_pro.setVisibility(View.VISIBLE);
        ic_show_pro_ads.setVisibility(View.GONE);
        ic_hide_pro_ads.setVisibility(View.GONE);
        // Each tile listener starts its target activity with a bare intent and no extras, leaving
        // this activity on the back stack beneath it.
        layout_facebook_page.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, FacebookPageActivity.class);
                        startActivity(intent);
                    }
                }
        );
        layout_website.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, WebsiteActivity.class);
                        startActivity(intent);
                    }
                }
        );
        layout_click_call.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, ClickToCallActivity.class);
                        startActivity(intent);
                    }
                }
        );
        layout_wim.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, WIMActivity.class);
                        startActivity(intent);
                    }
                }
        );
        // The drawer icon opens DrawerActivity as a separate activity instead of sliding out a
        // drawer inside this screen.
        ic_drawer_service.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, DrawerActivity.class);
                        startActivity(intent);

                    }
                }
        );
        layout_my_reputation.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the other tiles, this one builds its intent through
                        // DashboardActivity.Redirection.MY_REPUTATION rather than naming a target
                        // class directly.
                        startActivity(DashboardActivity.Redirection.MY_REPUTATION.createIntent(ServiceActivity.this));
                    }
                }
        );
        remarketing_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, RemarketingActivity.class);
                        startActivity(intent);

                    }
                }
        );
        layout_google_business.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, GoogleMyBusinessActivity.class);
                        startActivity(intent);

                    }
                }
        );
        layout_facebook_ads.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, FacebookAdsActivity.class);
                        startActivity(intent);

                    }
                }
        );
        // The Google Ads pro entry reacts to taps on its text view, not on a surrounding layout.
        txt_google_ads_pro.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, GoogleAdsProActivity.class);
                        startActivity(intent);

                    }
                }
        );

        virtual_tour_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, VirtualTourActivity.class);
                        startActivity(intent);

                    }
                }
        );
        layout_youtube.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, YoutubeActivity.class);
                        startActivity(intent);
                    }
                }
        );
        layout_display_ads.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, DisplayAdsActivity.class);
                        startActivity(intent);
                    }
                }
        );
        layout_marketing.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ServiceActivity.this, EmailMarketingActivity.class);
                        startActivity(intent);
                    }
                }
        );
    }
    /**
     * Loads the service statuses; it does its reading on the background thread but hands the
     * network work to Retrofit's enqueue, so the progress and post-execute hooks are left empty.
     */
    private class getServiceData extends AsyncTask<String, Integer, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the overlay and its animation start
            // before any storage or network access.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Without a stored user the token is not touched, so the request goes out with
            // whatever token the field already holds.
            if (DbActions.hasUser(getApplicationContext())) {
                token = DbActions.getUserToken(getApplicationContext());
            }
            PostService getService = ApiCalls.getService(token);
            // Read whether or not a user is stored.
            String contactsId = DbActions.getContactsId(getApplicationContext());
            // The request body carries the start date, end date, contacts id and an empty string
            // for the last field.
            Call<ResponseDataService> call = getService.getServices(new AllSourcesCampaignModel(SingletoneUser.getStartDate(), SingletoneUser.getEndDate(),
                    contactsId, ""));

            // enqueue returns immediately, so doInBackground finishes and onPostExecute runs
            // before any response arrives; the overlay is therefore hidden by this callback, not
            // by onPostExecute.
            call.enqueue(new Callback<ResponseDataService>() {
                @Override
                public void onResponse(Call<ResponseDataService> call, Response<ResponseDataService> response) {
                    System.out.println(response.body());
                    // Hidden before the body is checked, so a null or empty body still ends the
                    // loading state, just without touching any dot.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    if (!Utils.isNullOrEmpty(response.body())) {
                        // A section missing from the response leaves its dot as it is.
                        if (response.body().googleMyBusiness != null) setStatusColor(response.body().googleMyBusiness.getStatus(), google_business_status);
                        if (response.body().paginaFacebook != null) setStatusColor(response.body().paginaFacebook.getStatus(), facebook_page_status);
                        if (response.body().sitoWeb != null) setStatusColor(response.body().sitoWeb.getStatus(), website_status);
                        if (response.body().virtualTour != null) setStatusColor(response.body().virtualTour.getStatus(), virtual_tour_status);
                        if (response.body().clickeChiama != null) setStatusColor(response.body().clickeChiama.getStatus(), click_call_status);
                        // The chat, reputation and Facebook ads sections are reached through
                        // getters while the first five are read as fields; each is still
                        // null-checked before its status is read.
                        if (response.body().getChat() != null) setStatusColor(response.body().getChat().getStatus(), web_instant_status);
                        if (response.body().getMyReputation() != null) setStatusColor(response.body().getMyReputation().getStatus(), reputation_status);
                        if (response.body().getAnnunciFacebook() != null) setStatusColor(response.body().getAnnunciFacebook().getStatus(), facebook_ads_status);
                    }

                }

                @Override
                public void onFailure(Call<ResponseDataService> call, Throwable t) {
                    // On failure only the loading overlay is cleared; every dot keeps its current
                    // image and the request is not retried.
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                }
            });

            // The returned string is passed to onPostExecute, which ignores it.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
    /**
     * Maps a service status text to a coloured dot. The match ignores case and accepts both
     * Italian and English wording. For example, "Attiva" lowercases to "attiva" and gets the dark
     * green dot, and "PAUSED" gets the light blue one. A status matching no branch leaves the
     * image unchanged, as does a null status.
     */
    public void setStatusColor(String status, AppCompatImageView image_status) {
        if (status == null) {
            return;
        }
        // Every branch lowercases and compares the whole string exactly, with no trimming, so "
        // attivo" or "attivo." match nothing; the first branch that matches decides the drawable.
        if(status.toLowerCase().equals("attivo") || status.toLowerCase().equals("attiva") || status.toLowerCase().equals("active")){
            image_status.setImageResource(R.drawable.ic_dot_green_dark);
        }
        else if(status.toLowerCase().equals("in attivazione") || status.toLowerCase().equals("eseguito") || status.toLowerCase().equals("done") || status.toLowerCase().equals("in activation")){
            image_status.setImageResource(R.drawable.ic_dot_eseguito);
        }
        else if(status.toLowerCase().equals("terminato") || status.toLowerCase().equals("terminata")){
            image_status.setImageResource(R.drawable.ic_dot_red);
        }
        else if (status.toLowerCase().equals("non attivo") ||  status.toLowerCase().equals("non attiva") || status.toLowerCase().equals("not active")){
            image_status.setImageResource(R.drawable.ic_dot_blue_dark);
        }
        else  if(status.toLowerCase().equals("in pausa") || status.toLowerCase().equals("paused")){
            image_status.setImageResource(R.drawable.ic_dot_blue_light);
        }
        else  if(status.toLowerCase().equals("in sviluppo")){
            image_status.setImageResource(R.drawable.ic_dot_pausa);
        }
        else  if(status.toLowerCase().equals("in lavorazione") || status.toLowerCase().equals("processing")){
            image_status.setImageResource(R.drawable.ic_dot_pausa);
        }
        else if(status.toLowerCase().equals("beta")){
            image_status.setImageResource(R.drawable.ic_dot_blue_light);
        }

    }
}
