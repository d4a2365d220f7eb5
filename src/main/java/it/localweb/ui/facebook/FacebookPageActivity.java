/*
 * Offers the Facebook Page service and sends the request for it through a single start control,
 * using the service name "FacebookPage". Tapping the layout queues the Retrofit request and then
 * locks the layout. Either callback unlocks it, and a popup appears only when the reply has a
 * body. The drawer icon opens DrawerActivity on top of this screen.
 */
package it.localweb.ui.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

public class FacebookPageActivity extends AppCompatActivity {
    public AppCompatImageView ic_drawer_facebook;
    /**
     * This screen has a single start control; no separate text listener exists here.
     */
    public LinearLayout layout_start_now;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_page);

        //init view
        ic_drawer_facebook = (AppCompatImageView) findViewById(R.id.ic_drawer_facebook);
        layout_start_now = (LinearLayout) findViewById(R.id.layout_start_now);

        //go drawer
        ic_drawer_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FacebookPageActivity.this, DrawerActivity.class);
                startActivity(i);
            }
        });

        //start services
        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued before the lock is set. Because this handler and the
                // Retrofit callbacks both run on the main thread, the lock below still takes
                // effect before any callback can clear it.
                startFacebookPage();
                layout_start_now.setClickable(false);
            }
        });
    }

    public void startFacebookPage(){

        //set body
        ServiceModel model = new ServiceModel(SingletoneUser.getAllcontractsid(), "FacebookPage");
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(model);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());

                // The control is unlocked before the body is checked, so an empty or error reply
                // also releases it.
                layout_start_now.setClickable(true);
                if (!Utils.isNullOrEmpty(response.body())) {
                    //api return success
                    ShowPopUp_Toast.showPopUpService(FacebookPageActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                System.out.println("System ");

                // A network failure unlocks the control without telling the user.
                layout_start_now.setClickable(true);
            }
        });
    }

}
