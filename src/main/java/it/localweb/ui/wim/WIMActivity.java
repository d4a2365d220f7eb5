/*
 * Shows the WIM service screen and asks the server to start the "WIM" service for the user's
 * contracts. onCreate wires the drawer icon to DrawerActivity and both start views to startWIM.
 * Each start view first disables itself and then triggers the request. startWIM sends a
 * ServiceModel built from SingletoneUser's contract ids. When the response or failure callback
 * arrives, it re-enables both start views, and on a non-empty successful body it shows the service
 * popup.
 */
package it.localweb.ui.wim;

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

public class WIMActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_wim;
    public LinearLayout layout_start_now;
    public TextView tv_startNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wim);

        // The lookups rely on activity_wim having been inflated by setContentView just above.
        ic_drawer_wim = findViewById(R.id.ic_drawer_wim);
        layout_start_now = findViewById(R.id.layout_start_now);
        tv_startNow = findViewById(R.id.tv_startNow);

        ic_drawer_wim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer screen as a new activity; this activity stays in the back
                // stack.
                Intent intent = new Intent(WIMActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is disabled before the request is queued, so a second tap on it cannot
                // send another request until a callback re-enables it.
                layout_start_now.setClickable(false);
                startWIM();

            }
        });

        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_startNow.setClickable(false);
                startWIM();
            }
        });
    }

    public void startWIM() {
        // "WIM" is the tag the server receives to identify this service; the other screens differ
        // only in this value.
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(), "WIM");

        // getService is called with an empty string argument, and the returned interface's
        // requestService builds the call.
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(serviceModel);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {

                System.out.println(response.body());

                // Both start views are made clickable again on any HTTP reply, success or error.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);


                // A non-2xx reply has a null body in Retrofit, so the popup is limited to
                // successful replies with content.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(WIMActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {

                System.out.println("System ");
                // Transport or parsing errors end here; after re-enabling the views, the user gets
                // no feedback.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });

    }
}
