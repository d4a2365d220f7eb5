/*
 * Shows a start screen that sends a request for the "GoogleMyBusiness" service. Tapping either the
 * start text or its layout calls startGoogleBusiness and makes both controls unclickable. Both
 * Retrofit callbacks make them clickable again, so only one request is in flight at a time. A
 * response with a non-empty body shows the service pop-up from ShowPopUp_Toast, and the drawer
 * icon opens DrawerActivity.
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
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleMyBusinessActivity extends AppCompatActivity {

    /**
     * These three views are bound in onCreate and must exist before the listeners and the Retrofit
     * callbacks that toggle their clickability.
     */
    public AppCompatImageView ic_drawer_google_business;
    public TextView tv_startNow;
    public LinearLayout layout_start_now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_my_bussines);
        ic_drawer_google_business = (AppCompatImageView) findViewById(R.id.ic_drawer_google_business);
        tv_startNow = (TextView) findViewById(R.id.tv_startNow);
        layout_start_now = (LinearLayout) findViewById(R.id.layout_start_now);

        // Opens the drawer as a separate activity on top of this screen.
        ic_drawer_google_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actIntent = new Intent(GoogleMyBusinessActivity.this, DrawerActivity.class);
                startActivity(actIntent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleBusiness();
                // enqueue returns at once and its callback is posted later, so this disable always
                // happens before the callback re-enables both start controls.
                tv_startNow.setClickable(false);
                layout_start_now.setClickable(false);
            }
        });

        // Does the same as the layout listener, so whichever control is tapped starts the request
        // and disables both.
        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleBusiness();
                tv_startNow.setClickable(false);
                layout_start_now.setClickable(false);
            }
        });

    }


    /**
     * Builds a ServiceModel from the all-contracts id in SingletoneUser and the fixed service
     * name, and gets a client from ApiCalls with the local token value. Each call enqueues a new
     * request.
     */
    public void startGoogleBusiness() {

        String token = "";
        String allcontractsid = SingletoneUser.getAllcontractsid();
        ServiceModel serviceModel = new ServiceModel(allcontractsid, "GoogleMyBusiness");
        PostService postService = ApiCalls.getService(token);
        Call<ServiceResponse> call = postService.requestService(serviceModel);

        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
                // Retrofit leaves body null for non-2xx responses, so an HTTP error only
                // re-enables the controls and shows no pop-up.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(GoogleMyBusinessActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                System.out.println("System ");
                // On failure the call is logged and both controls are made clickable again, with
                // no message to the user.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });
    }
}
