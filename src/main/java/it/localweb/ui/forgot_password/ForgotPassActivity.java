/*
 * Collects a phone number and the et_Piva value and asks the backend to start a forgotten-password
 * reset; success moves on to SendForgotPassword. The confirm button hides the keyboard, reads both
 * fields into shared strings, checks connectivity and runs resetPassword. Its onPreExecute shows a
 * spinning loader, and its doInBackground queues the Retrofit call on
 * SplashScreenActivity.service. The callbacks hide the loader and then either navigate or show a
 * message in layout_error. A keyboard listener hides the header while the soft keyboard is open.
 */
package it.localweb.ui.forgot_password;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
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

import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.model.LogInResponse;
import it.localweb.model.ResetPasswordModel;
import it.localweb.utils.Utils;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPassActivity extends AppCompatActivity {

    public TextView back;
    public Button btn_confirm;
    public LinearLayout layout_error;
    public TextView txt_error;
    public EditText et_PhoneNumber;
    public EditText et_Piva;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public LinearLayout layout_header;

    /**
     * Shared with resetPassword, which reads them when building the request, so they must be set
     * before execute is called.
     */
    public String txt_phoneNumber;
    public String txt_piva;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        back = (TextView) findViewById(R.id.back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        layout_error = (LinearLayout) findViewById(R.id.layout_error);
        txt_error = (TextView) findViewById(R.id.txt_error);
        et_PhoneNumber = (EditText) findViewById(R.id.et_PhoneNumber);
        et_Piva = (EditText) findViewById(R.id.et_Piva);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        image_loading = (ImageView) findViewById(R.id.image_loading);
        layout_header = (LinearLayout) findViewById(R.id.layout_header);

        // The confirm handler reads both fields again before each request, so these first values
        // are replaced before any use.
        txt_phoneNumber = et_PhoneNumber.getText().toString();
        txt_piva = et_Piva.getText().toString();

        // The underline is set both through the paint flags and on the Paint object itself.
        back.setPaintFlags(back.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        back.getPaint().setUnderlineText(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForgotPassActivity.this, LoginActivity.class);
                startActivity(i);

            }
        });

        // The header is hidden while the soft keyboard is open and shown again when it closes,
        // which leaves room for the form.
        KeyboardVisibilityEvent.setEventListener(
                ForgotPassActivity.this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen == true) {
                            layout_header.setVisibility(View.GONE);
                        } else {
                            layout_header.setVisibility(View.VISIBLE);
                        }
                    }
                });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Utils.hideKeyboard(ForgotPassActivity.this);

                txt_phoneNumber = et_PhoneNumber.getText().toString();
                txt_piva = et_Piva.getText().toString();
                // The request starts only when both fields are non-empty and the device is online;
                // if either field is empty, the checks below report it instead.
                if (!Utils.isNullOrEmpty(txt_phoneNumber) && !Utils.isNullOrEmpty(txt_piva)) {

                    // When offline, nothing is sent and the no-internet message replaces any
                    // earlier error.
                    if (Utils.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))){
                        layout_error.setVisibility(View.INVISIBLE);
                        resetPassword reset = new resetPassword();
                        reset.execute("");
                    }else {

                        layout_error.setVisibility(View.VISIBLE);
                        txt_error.setText(R.string.txt_no_internet);
                    }
                }

                // These checks run after the branch above and do not depend on it. If either field
                // is empty the message becomes txt_fill_all, and when both are empty both checks
                // set that same text.
                if (Utils.isNullOrEmpty(txt_phoneNumber)) {
                    layout_error.setVisibility(View.VISIBLE);
                    txt_error.setText(R.string.txt_fill_all);
                }
                if (Utils.isNullOrEmpty(txt_piva)) {
                    layout_error.setVisibility(View.VISIBLE);
                    txt_error.setText(R.string.txt_fill_all);
                }

            }
        });
    }


    /**
     * doInBackground only queues the Retrofit call and returns " " at once. The real outcome
     * therefore arrives later in the Retrofit callbacks, while onPostExecute and onProgressUpdate
     * only call their parent methods.
     */
    private class resetPassword extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            //rotate animation
            AnimationSet animSetXY = new AnimationSet(true);
            animSetXY.setInterpolator(new DecelerateInterpolator());
            animSetXY.setFillAfter(true);
            animSetXY.setFillEnabled(true);

            // The icon rotates from 0 to -90 degrees about its centre over 500 ms and repeats
            // endlessly. Each repeat restarts at 0, giving a decelerating quarter turn every half
            // second until clearAnimation stops it.
            RotateAnimation rotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setRepeatCount(RotateAnimation.INFINITE);
            rotate.setFillAfter(true);
            animSetXY.addAnimation(rotate);
            image_loading.startAnimation(animSetXY);

        }

        @Override
        protected String doInBackground(String... strings) {
            Utils.isNullOrEmpty(strings[0]);

            //set body
            ResetPasswordModel model = new ResetPasswordModel(txt_phoneNumber, txt_piva);
            SplashScreenActivity.service.requestForgottenPassword(model).enqueue(new Callback<LogInResponse>() {
                @Override
                public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {
                    System.out.println(response.body());
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, shows the raw HTTP status message, for example the reason phrase of a
                    // 404.
                    if (response.code() == 200) {
                        // SendForgotPassword is started without finishing this screen, and the
                        // loader is then hidden here.
                        Intent i = new Intent(ForgotPassActivity.this, SendForgotPassword.class);
                        startActivity(i);

                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    } else {
                        txt_error.setText(response.raw().message().toString());
                        layout_error.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                    }
                }

                @Override
                public void onFailure(Call<LogInResponse> call, Throwable t) {
                    System.out.println("test");
                    txt_error.setText(R.string.txt_error_con);
                    layout_error.setVisibility(View.VISIBLE);

                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                }
            });

            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }



}
