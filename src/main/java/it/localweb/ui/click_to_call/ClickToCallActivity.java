/*
 * Screen that asks the backend to start the click-to-call service for all of the current user's
 * contracts. Tapping either start control disables it and sends a ServiceModel through ApiCalls.
 * Both controls are re-enabled when the request succeeds or fails, and a response with a body
 * shows a confirmation popup. The drawer icon opens DrawerActivity on top of this screen.
 */
package it.localweb.ui.click_to_call;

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

public class ClickToCallActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_click_call;

    public LinearLayout layout_start_now;
    public TextView tv_startNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_to_call);

        ic_drawer_click_call = findViewById(R.id.ic_drawer_click_call);
        layout_start_now = findViewById(R.id.layout_start_now);
        tv_startNow = findViewById(R.id.tv_startNow);

        ic_drawer_click_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClickToCallActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped view is made unclickable, so tv_startNow stays active while the
                // request runs; the callbacks restore both.
                layout_start_now.setClickable(false);
                startClickToCall();

            }
        });
        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_startNow.setClickable(false);
                startClickToCall();
            }
        });


    }


    public void startClickToCall() {

        // Sends all of the user's contract ids with the service name ClickToCall, so one request
        // covers every contract.
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(), "ClickToCall");
        ApiCalls.getService("").requestService(serviceModel).enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                // Clickability is restored before the body is checked, so the controls come back
                // even when the response has no body.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(ClickToCallActivity.this);
                }

            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                // No message is shown on failure; the controls are only made tappable again so the
                // user can retry.
                System.out.println("System ");
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });

    }

}
