/*
 * Shows the virtual-tour screen and sends a service request for the current user's contracts when
 * either start control is tapped. onCreate binds three views and wires their clicks. The drawer
 * icon opens DrawerActivity, and both start controls call startVirtualtour. startVirtualtour
 * builds a ServiceModel from SingletoneUser's contract ids with the "VirtualTour" tag and enqueues
 * it through ApiCalls. Either callback makes both start controls clickable again, and a popup
 * appears only for a non-empty body.
 */
package it.localweb.ui.virtual_tour;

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

public class VirtualTourActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_virtual_tour;
    public LinearLayout layout_start_now;
    public TextView tv_startNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_tour);

        // These lookups must follow setContentView, and the ids must exist in
        // activity_virtual_tour, or the setOnClickListener calls below fail on a null view.
        ic_drawer_virtual_tour = findViewById(R.id.ic_drawer_virtual_tour);
        layout_start_now = findViewById(R.id.layout_start_now);
        tv_startNow = findViewById(R.id.tv_startNow);

        ic_drawer_virtual_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts DrawerActivity on top of this screen without finishing it, so Back
                // returns here.
                Intent intent = new Intent(VirtualTourActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enqueue returns at once, so this control is disabled while the call is in
                // flight, and the callback turns it back on.
                startVirtualtour();
                layout_start_now.setClickable(false);
            }
        });
        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVirtualtour();
                tv_startNow.setClickable(false);

            }
        });
    }

    public void startVirtualtour() {
        // The second argument tags which service is requested; the website, WIM and YouTube
        // screens send the same model type with their own tags.
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(), "VirtualTour");

        // The request runs asynchronously, so startVirtualtour returns before either callback
        // fires.
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(serviceModel);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {

                System.out.println(response.body());


                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);


                // Retrofit gives a null body for non-2xx responses, so the popup shows only for a
                // successful reply that Utils.isNullOrEmpty does not treat as empty.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(VirtualTourActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {

                System.out.println("System ");
                // A network or conversion failure only re-enables the controls, and the user sees
                // no message.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);


            }
        });

    }
}
