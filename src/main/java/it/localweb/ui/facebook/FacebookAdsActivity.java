/*
 * Offers the Facebook Ads service and sends the request for it, following the same flow as the
 * email marketing screen with the service name "FacebookAds". The drawer icon opens
 * DrawerActivity, and the layout and the text each start the request. Each start control locks
 * only itself, while both Retrofit callbacks unlock both controls. A popup appears only when the
 * reply has a body.
 */
package it.localweb.ui.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.R;
import it.localweb.model.ServiceModel;
import it.localweb.model.ServiceResponse;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookAdsActivity extends AppCompatActivity {
    public AppCompatImageView ic_drawer_facebook;
    public LinearLayout layout_start_now;
    public TextView tv_startNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_ads);

        //init view
        ic_drawer_facebook = (AppCompatImageView) findViewById(R.id.ic_drawer_facebook);
        layout_start_now = (LinearLayout) findViewById(R.id.layout_start_now);
        tv_startNow = (TextView) findViewById(R.id.tv_startNow);

        //go drawer
        ic_drawer_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FacebookAdsActivity.this, DrawerActivity.class);
                startActivity(i);
            }
        });

        //start services
        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the layout is locked here; tv_startNow keeps its own clickable state and
                // its own listener.
                layout_start_now.setClickable(false);
                startFacebookAds();
            }
        });
        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is locked here; the layout's clickable state is left as it was.
                tv_startNow.setClickable(false);

                startFacebookAds();
            }
        });
    }

    public void startFacebookAds(){

        //set body
        ServiceModel model = new ServiceModel(SingletoneUser.getAllcontractsid(), "FacebookAds");
        // The request names the "FacebookAds" service for all of the user's contracts and runs
        // asynchronously; the callbacks below come back on the main thread.
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(model);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                // Both controls are unlocked before the body is checked, so an error reply still
                // releases them.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
                // A null body, which Retrofit gives for a non-2xx status, counts as no success and
                // shows nothing.
                if (!Utils.isNullOrEmpty(response.body())) {
                    //api return success
                    ShowPopUp_Toast.showPopUpService(FacebookAdsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                System.out.println("System ");
                // A network failure only unlocks the controls; the user sees no message.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });
    }
}
