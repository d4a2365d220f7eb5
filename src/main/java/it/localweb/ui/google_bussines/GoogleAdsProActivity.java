/*
 * Screen for requesting the Google Ads service. onCreate makes the drawer icon open
 * DrawerActivity, and makes both the "start now" container and its text call startGoogleAds.
 * startGoogleAds posts a ServiceModel built from SingletoneUser.getAllcontractsid() and the name
 * "GoogleAds". Each button turns off its own clickability before sending, and both are turned back
 * on when the call ends, whatever the outcome. A response with a body shows the confirmation
 * pop-up.
 */
package it.localweb.ui.google_bussines;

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

public class GoogleAdsProActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_google_ads ;
    public LinearLayout layout_start_now ;
    public TextView tv_startNow ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_ads_pro);
        ic_drawer_google_ads=findViewById(R.id.ic_drawer_google_ads);
        layout_start_now = findViewById(R.id.layout_start_now) ;
        tv_startNow = findViewById(R.id.tv_startNow) ;

        ic_drawer_google_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoogleAdsProActivity.this , DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the tapped view stops repeat taps on it while a request is in flight.
                // Only this view is disabled, so tv_startNow can still start a second request.
                layout_start_now.setClickable(false);
                startGoogleAds() ;
            }
        });

        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_startNow.setClickable(false);
                startGoogleAds() ;
            }
        });
    }

    public void startGoogleAds(){
        ServiceModel postModel = new ServiceModel( SingletoneUser.getAllcontractsid() , "GoogleAds") ;
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(postModel) ;
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                // Both views are re-enabled here and in onFailure, so whichever one was disabled
                // becomes tappable again after any outcome.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
                if (!Utils.isNullOrEmpty(response.errorBody())) {
                }
                // The confirmation pop-up appears only when Utils.isNullOrEmpty reports a body.
                // Retrofit gives an error response a null body, so an error shows nothing.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(GoogleAdsProActivity.this);
                }
            }
            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                System.out.println("System ");
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });
    }
}
