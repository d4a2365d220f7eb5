/*
 * Shows the email marketing promotion screen and lets the user request that service. onCreate
 * binds the views, picks two images by the stored language, and wires the drawer icon and two
 * start controls. Either start control locks both controls and calls startEmailMarketing, which
 * posts a ServiceModel for the user's contracts and unlocks them again in whichever Retrofit
 * callback runs. A confirmation popup appears only when the reply carries a body.
 */
package it.localweb.ui.email_marketing;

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

public class EmailMarketingActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer_mail;
    /**
     * The two start controls are kept as fields so the Retrofit callbacks can still reach them
     * after onCreate has returned.
     */
    public LinearLayout layout_start_now;
    public TextView tv_startNow;
    public ImageView image_schema,img_unlimited_coverage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_marketing);

        //init view
        ic_drawer_mail = (AppCompatImageView) findViewById(R.id.ic_drawer_mail);
        layout_start_now = (LinearLayout) findViewById(R.id.layout_start_now);
        tv_startNow = (TextView) findViewById(R.id.tv_startNow);
        image_schema = (ImageView) findViewById(R.id.image_schema);
        img_unlimited_coverage = (ImageView) findViewById(R.id.img_unlimited_coverage);

        //set images by language
        if (SingletoneUser.getLanguage().equals("it") || SingletoneUser.getLanguage().equals("")) {
            image_schema.setImageDrawable(getResources().getDrawable(R.drawable.ic_marketing_group));
            img_unlimited_coverage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mail_details));
        }
        else{
            image_schema.setImageDrawable(getResources().getDrawable(R.drawable.ic_marketing_group_it));
            img_unlimited_coverage.setImageDrawable(getResources().getDrawable(R.drawable.ic_mail_details_it));
        }

        //go drawer
        ic_drawer_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawerActivity is started on top without finishing this screen, so going back
                // returns here.
                Intent i = new Intent(EmailMarketingActivity.this, DrawerActivity.class);
                startActivity(i);
            }
        });

        //start services
        layout_start_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both start controls stay unclickable until the request finishes. Both callbacks
                // turn them back on.
                tv_startNow.setClickable(false);
                layout_start_now.setClickable(false);
                startEmailMarketing();
            }
        });
        // The text has its own listener doing the same as the layout's, because a clickable
        // TextView takes the tap itself and the layout's listener would not fire.
        tv_startNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_startNow.setClickable(false);
                layout_start_now.setClickable(false);
                startEmailMarketing();
            }
        });
    }

    public void startEmailMarketing(){

        //set body
        ServiceModel model = new ServiceModel(SingletoneUser.getAllcontractsid(), "EmailMarketing");
        // ServiceModel carries every contract id held by SingletoneUser plus the service name;
        // only that name differs from the Facebook screens' requests. enqueue returns at once and
        // Retrofit on Android delivers the callbacks on the main thread, which is why they can
        // touch the views directly.
        Call<ServiceResponse> call = ApiCalls.getService("").requestService(model);
        call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                System.out.println(response.body());
                // Re-enabled before the body is checked, so an empty or error reply still unlocks
                // the controls.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
                // Retrofit leaves the body null for a non-2xx reply, so error statuses and empty
                // bodies fall through here without any popup.
                if (!Utils.isNullOrEmpty(response.body())) {
                    //api return success
                    ShowPopUp_Toast.showPopUpService(EmailMarketingActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                System.out.println("System ");
                // Network failure only unlocks the controls. The user sees no message.
                tv_startNow.setClickable(true);
                layout_start_now.setClickable(true);
            }
        });
    }

}
