/*
 * Shows a remarketing promotion screen and lets the user request the remarketing service for their
 * contracts. A drawer icon opens DrawerActivity, and two views, the "start now" layout and its
 * text, both call startRemarketing, which sends a Retrofit request through ApiCalls and shows a
 * popup when a body comes back. The tapped view is made unclickable while the request is pending,
 * and both callbacks make both views clickable again, so the shared state is just the views'
 * clickable flags.
 */
package it.localweb.ui.remarketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class RemarketingActivity extends AppCompatActivity {
    public AppCompatImageView ic_drawer_remarketing;
    public ImageView image_remarketing;
    public LinearLayout layout_start_now;
    public TextView txt_start_remarketing;
    public String currentLanguage = "", currentLang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarketing);
        ic_drawer_remarketing = (AppCompatImageView) findViewById(R.id.ic_drawer_remarketing);
        image_remarketing = (ImageView) findViewById(R.id.image_remarketing);
        layout_start_now = (LinearLayout) findViewById(R.id.layout_start_now);
        txt_start_remarketing = (TextView) findViewById(R.id.txt_start_remarketing);

        ic_drawer_remarketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemarketingActivity.this, DrawerActivity.class);
                startActivity(intent);
            }
        });

        // The Italian artwork is set when the language is "it" or empty; any other language keeps
        // the image from the layout. getLanguage() has to return non-null here, because equals is
        // called on its result.
        if (SingletoneUser.getLanguage().equals("it") || SingletoneUser.getLanguage().equals("")){
            image_remarketing.setImageDrawable(getResources().getDrawable(R.drawable.remarketing_it));
        }

        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped view is disabled; the callbacks in startRemarketing re-enable
                // both views, whatever the outcome.
                layout_start_now.setClickable(false);
                startRemarketing();
            }
        });

        txt_start_remarketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_start_remarketing.setClickable(false);
                startRemarketing();
            }
        });

    }

    public void startRemarketing() {
        // The request pairs all of the user's contract ids with the service name "Remarketing";
        // getService gets an empty string as its argument.
        ServiceModel serviceModel = new ServiceModel(SingletoneUser.getAllcontractsid(), "Remarketing");
        ApiCalls.getService("").requestService(serviceModel).enqueue(new Callback<ServiceResponse>() {

            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                // Clickability is restored before the body is checked, so the views come back even
                // when the body is null or empty.
                txt_start_remarketing.setClickable(true);
                layout_start_now.setClickable(true);
                // A confirmation popup appears only for a non-empty body; an HTTP error with no
                // body ends silently.
                if (!Utils.isNullOrEmpty(response.body())) {
                    ShowPopUp_Toast.showPopUpService(RemarketingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                // A network or conversion failure only re-enables the views and shows the user
                // nothing.
                System.out.println("System ");
                txt_start_remarketing.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });
    }
}
