/*
 * Lets the user send a friend's name, phone and location to the invite endpoint. Tapping send
 * hides the keyboard and checks that all three fields are non-empty and the device is online. It
 * then starts the task, which shows a spinner and enqueues the request. On a 200 reply the
 * confirmation screen opens; otherwise the error layout shows a message from the error body, from
 * the reply, or from the failure. The description text is chosen by language, and the close icon
 * is hidden while the soft keyboard is open.
 */
package it.localweb.ui.bing_friend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.R;
import it.localweb.model.InviteFriendModel;
import it.localweb.model.ServiceResponse;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Strings;
import it.localweb.utils.Utils;

import java.io.IOException;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BringFriendActivity extends AppCompatActivity {

    public EditText txtFullName, txt_mobile, txt_location;
    public Button btn_send;
    /**
     * Set by the send handler just before the task starts; the task reads them when it builds the
     * request.
     */
    public String fullName, phone, location;
    public AppCompatImageView ic_close;
    public TextView txt_description;
    public LinearLayout layout_error;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public TextView txt_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bring_friend);

        btn_send = findViewById(R.id.btn_send);
        ic_close = findViewById(R.id.ic_close);
        txt_description=findViewById(R.id.txt_description);

        layout_error=findViewById(R.id.layout_error);
        layout_loading=findViewById(R.id.layout_loading);
        image_loading=findViewById(R.id.image_loading);

        txtFullName = findViewById(R.id.txtFullName);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_location = findViewById(R.id.txt_location);
        txt_error=findViewById(R.id.txt_error);


        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Hides the close icon while the keyboard is open and restores it when the keyboard
        // closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if(isOpen){
                            ic_close.setVisibility(View.GONE);
                        } else{
                            ic_close.setVisibility(View.VISIBLE);
                        }
                    }
                });


        // Only a language equal to "it", ignoring case, gets the Italian HTML; any other value
        // gets the English one.
        if (SingletoneUser.getLanguage().equalsIgnoreCase("it")){

            txt_description.setText(Html.fromHtml(Strings.getBring_frend_it(),Html.FROM_HTML_MODE_COMPACT));
        }else{
            txt_description.setText(Html.fromHtml(Strings.getBring_frend_eng(),Html.FROM_HTML_MODE_COMPACT));

        }


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(BringFriendActivity.this);

                fullName=txtFullName.getText().toString();
                phone=txt_mobile.getText().toString();
                location=txt_location.getText().toString();

                // The request is sent only when all three fields are non-empty and the
                // connectivity check passes.
                if (fullName != null  && !Utils.isNullOrEmpty(fullName)) {
                    if (phone != null  && !Utils.isNullOrEmpty(phone)) {
                        if (location != null && !Utils.isNullOrEmpty(location)) {

                            if (Utils.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))) {
                                // Clears any earlier error before a new attempt.
                                layout_error.setVisibility(View.GONE);
                                new bringFriend().execute("");
                            } else {
                                layout_error.setVisibility(View.VISIBLE);
                                txt_error.setText(R.string.txt_no_internet);
                            }

                        }
                    }

                }
                // Runs after the nested checks and only makes the error layout visible; the
                // message text in txt_error is left unchanged.
                if (Utils.isNullOrEmpty(fullName) || Utils.isNullOrEmpty(phone) || Utils.isNullOrEmpty(location)) {
                    layout_error.setVisibility(View.VISIBLE);


                }
            }
        });

    }

    /**
     * Shows the spinning loader, then builds and enqueues the invite request. enqueue returns at
     * once, so doInBackground and onPostExecute finish before any reply arrives. The loader is
     * stopped inside the callback.
     */
    private class bringFriend extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);

            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.setFillAfter(true); // Needed to keep the result of the animation
            animSet.setFillEnabled(true);
            // Each 500 ms cycle turns the icon a quarter turn (0 to -90 degrees) around its
            // centre. With infinite repeats it keeps running until a callback calls
            // clearAnimation.
            RotateAnimation rotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            animSet.addAnimation(rotate);
            image_loading.startAnimation(animSet);
        }

        @Override
        protected String doInBackground(String... strings) {
            if (!Utils.isNullOrEmpty(strings[0])) {
            }
             // The contract id and user token are both fetched through DbActions with the
             // application context.
             String contractId=DbActions.getContactsId(getApplicationContext());

            // Builds the request from the three fields captured in the click handler.
            Call<ServiceResponse> call = ApiCalls.getService(
                   DbActions.getUserToken(getApplicationContext())).invaiteFriend(new InviteFriendModel(contractId, fullName, phone, location));
            call.enqueue(new Callback<ServiceResponse>() {
                @Override
                public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                    System.out.println(response.body());
                    // The error body is checked before the status code, so any reply that has one
                    // takes this branch. The message comes from its "errore" field and stays empty
                    // if reading or parsing fails.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {

                            layout_loading.setVisibility(View.GONE);
                            image_loading.clearAnimation();

                        String message="";
                        layout_error.setVisibility(View.VISIBLE);

                        try {
                            try {
                                // string() consumes the error body, so it can be read only once.
                                JSONObject object = new JSONObject(response.errorBody().string());
                                message=object.getString("errore");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        txt_error.setText(message);
                    } else if (response.code() == 200) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        Intent intent = new Intent(BringFriendActivity.this, ConfirmFrendActivity.class);
                        startActivity(intent);

                    }else{
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        layout_error.setVisibility(View.VISIBLE);
                        txt_error.setText(response.body().getResponsemsg());
                    }
                }

                @Override
                public void onFailure(Call<ServiceResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    layout_error.setVisibility(View.VISIBLE);
                    txt_error.setText(t.getMessage());
                }
            });




            // The return value is passed to onPostExecute, which only calls super.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
