/*
 * Shows the website-service screen and requests that service for the user's contracts when a start
 * control is tapped. onCreate binds the drawer icon and the two start views. The icon opens
 * DrawerActivity, and each start view calls startWebsite and then disables itself. startWebsite
 * posts a ServiceModel tagged "Website" through ApiCalls. Both callbacks restore clickability on
 * both start views, and a successful non-empty reply triggers the shared service popup.
 */
package it.localweb.ui.website;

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

public class WebsiteActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_website;
    public LinearLayout layout_start_now;
    public TextView txt_start_website;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        // The ids are resolved against activity_website, so they must be present there, or the
        // listeners below are set on null.
        ic_drawer_website = findViewById(R.id.ic_drawer_website);
        layout_start_now = findViewById(R.id.layout_start_now);
        txt_start_website = findViewById(R.id.txt_start_website);

        ic_drawer_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is opened as a new activity while this one stays in the back stack.
                Intent intent = new Intent(WebsiteActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startWebsite only enqueues, so the setClickable(false) after it still takes
                // effect before any response arrives.
                startWebsite();
                layout_start_now.setClickable(false);

            }
        });
        txt_start_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebsite();
                txt_start_website.setClickable(false);
            }
        });
    }

    public void startWebsite() {
        // The contract ids come from SingletoneUser's shared state, so the user data must be
        // loaded before this screen sends a request.
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(), "Website");

        Call<ServiceResponse> call = ApiCalls.getService("").requestService(serviceModel);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {

                // Prints the parsed body, or null when the server answered with an error status.
                System.out.println(response.body());

                // Clickability is restored before the body check so the controls come back even
                // when no popup is shown.
                txt_start_website.setClickable(true);
                layout_start_now.setClickable(true);


                // Only a body that Utils.isNullOrEmpty accepts as present opens the popup; error
                // statuses arrive here with a null body.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(WebsiteActivity.this);
                }
            }


            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {

                System.out.println("System ");
                // Failure covers no connection and unparsable replies; the controls are freed so
                // the user can retry.
                txt_start_website.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });

    }
}
