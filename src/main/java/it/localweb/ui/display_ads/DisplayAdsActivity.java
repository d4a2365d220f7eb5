/*
 * Shows the display-ads offer and, when either "start now" control is tapped, sends a DisplayAds
 * service request for the user's contracts through ApiCalls. Each control disables its own clicks
 * before the request, and both callbacks re-enable both controls, so a new tap works once the call
 * has finished. A non-empty reply shows the service pop-up, and the drawer icon opens
 * DrawerActivity.
 */
package it.localweb.ui.display_ads;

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

public class DisplayAdsActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_ads;
    public LinearLayout layout_start_now;
    public TextView tv_startNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_ads);

        ic_drawer_ads=findViewById(R.id.ic_drawer_ads);
        layout_start_now=findViewById(R.id.layout_start_now);
        tv_startNow=findViewById(R.id.tv_startNow);

        ic_drawer_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DisplayAdsActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks repeated taps on this view until a request callback runs.
                layout_start_now.setClickable(false);

                startDisplayAds();
            }
        });

        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_startNow.setClickable(false);

                startDisplayAds();

            }
        });

    }

    public  void startDisplayAds(){

        // The request is built from the contract ids held in SingletoneUser and the fixed service
        // name "DisplayAds".
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(),"DisplayAds");

        ApiCalls.getService("").requestService(serviceModel).enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {

                System.out.println(response.body());

                // Re-enabled before the body is checked, so the controls come back whether or not
                // the pop-up is shown.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);

                // The pop-up appears only when Utils.isNullOrEmpty reports a body; an empty or
                // error reply ends without any message.
                if(!Utils.isNullOrEmpty(response.body())){

                    ShowPopUp_Toast.showPopUpService(DisplayAdsActivity.this);

                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {

                System.out.println("System ");

                // On a network failure the controls are re-enabled and nothing is shown to the
                // user.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);

            }
        });

    }

}
