/*
 * Screen that lets the signed-in user replace their password. The confirm button copies the three
 * input fields into the shared val* fields and checks them in turn; only when every check passes
 * does it start ChangePassTask. The task shows the loading overlay and sends the new password and
 * the email read in onCreate to the server. The Retrofit callback then hides the overlay; on
 * success it shows the confirmation layouts and saves the new password into the locally stored
 * user.
 */
package it.localweb.ui.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.R;
import it.localweb.User;
import it.localweb.model.AfterUserDetailResponse;
import it.localweb.model.UserUpdateBodyModel;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.Utils;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    public RelativeLayout layout_view,layout_loading;
    public TextView btn_confirm,tv_mail;
    public EditText et_old_pass,et_new_pass,et_retype_pass;
    /**
     * valNewPass is written by the confirm click and read later by the task and again inside its
     * callback, so it must still hold the submitted password when the response arrives.
     */
    public String token,email,valConfPass,valNewPass,valOldPass;
    public ImageView image_loading,image_password;
    public RelativeLayout layout_confirm_changed;
    public AppCompatImageView ic_close_profile;
    public LinearLayout layout_success;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        layout_view     =    findViewById(R.id.layout_view);
        layout_success = findViewById(R.id.layout_success);
        btn_confirm =findViewById(R.id.btn_confirm);
        tv_mail = findViewById(R.id.tv_mail);
        et_old_pass = findViewById(R.id.et_old_pass);
        et_new_pass = findViewById(R.id.et_new_pass);
        et_retype_pass = findViewById(R.id.et_retype_pass);
        layout_loading = findViewById(R.id.layout_loading);
        image_loading = findViewById(R.id.image_loading);
        layout_confirm_changed= findViewById(R.id.layout_confirm_changed);
        image_password= findViewById(R.id.image_password);
          // The email is read once here; it is both displayed and sent with the update request.
          email =  DbActions.getEmail(getApplicationContext());
          tv_mail.setText(email);
       ic_close_profile = findViewById(R.id.ic_close_profile);

        // The password icon and the close icon both just finish the activity, discarding anything
        // typed.
        image_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ic_close_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(ChangePasswordActivity.this);
                valOldPass = et_old_pass.getText().toString();
                valNewPass = et_new_pass.getText().toString();
                valConfPass = et_retype_pass.getText().toString();

                // Checks run in this order and stop at the first failure, each showing one toast:
                // an empty field, a wrong old password, a retype that differs, then a new password
                // that fails validatePassword.
                if (TextUtils.isEmpty(valOldPass)
                        ||TextUtils.isEmpty(valNewPass)
                        ||TextUtils.isEmpty(valConfPass)) {

                    ShowPopUp_Toast.toastView(ChangePasswordActivity.this, getResources().getString(R.string.required_field));

                } else if (!valOldPass.equals(DbActions.getPassword(getApplicationContext()))) {
                    // The old password is compared with the copy stored locally by DbActions, not
                    // checked by the server.
                    ShowPopUp_Toast.toastView(ChangePasswordActivity.this, getResources().getString(R.string.txt_old_password_wrong));

                } else {
                    if(!valNewPass.equals(valConfPass)) {
                        ShowPopUp_Toast.toastView(ChangePasswordActivity.this,getResources().getString(R.string.txt_password_confirm));

                    } else {
                        if(valNewPass.equals(valConfPass)) {
                            if(!validatePassword(valNewPass)){

                                ShowPopUp_Toast.toastView(ChangePasswordActivity.this,getResources().getString(R.string.la_password_deve));


                            } else {
                                // Reached only when every check above has passed; the task itself
                                // does no validation.
                                new ChangePassTask().execute();
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Examples: "Abc123" matches; "abc123" fails for lack of an uppercase letter; "Ab1" is too
     * short; "Abc 123" fails because of the space.
     */
    public boolean validatePassword(String passwordhere) {
        // at least one digit, one lowercase and one uppercase letter, no whitespace, six or more characters
        return Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{6,}$").matcher(passwordhere).matches();
    }

    /**
     * doInBackground only enqueues the Retrofit request and returns at once, so onPostExecute runs
     * before the server answers; every UI change after the request is made in the callback.
     */
    private class ChangePassTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The overlay and its animation are started here on the UI thread and are stopped only
            // by the request callbacks.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);

        }
        @Override
        protected String doInBackground(String... strings)
        {

           // The token is read from storage on each attempt and handed to ApiCalls.getService for
           // the authenticated call.
           token =DbActions.getUserToken(getApplicationContext());
           ApiCalls.getService(token).updatPassword(new UserUpdateBodyModel(valNewPass,email)).enqueue(new Callback<AfterUserDetailResponse>() {
                @Override
                public void onResponse(Call<AfterUserDetailResponse> call, Response<AfterUserDetailResponse> response)
                {


                    System.out.println(response.body());
                     // A response whose error body Utils.isNullOrEmpty does not treat as empty
                     // counts as a failure: the overlay is hidden, the form stays, and no message
                     // is shown.
                     if(!Utils.isNullOrEmpty(response.errorBody())){

                         layout_loading.setVisibility(View.GONE);
                         image_loading.clearAnimation();
                    } else {
                         layout_loading.setVisibility(View.GONE);
                         image_loading.clearAnimation();
                         // On success both the confirmation container and the success layout are
                         // made visible.
                         layout_confirm_changed.setVisibility(View.VISIBLE);
                         layout_success.setVisibility(View.VISIBLE);
                         // The stored user keeps the new password for the automatic sign-in.
                         User user = DbActions.getUser(getApplicationContext());
                         // Every other field is read back from the current stored user, so the
                         // record is rewritten with only the password changed; this assumes a user
                         // is stored.
                         DbActions.addUser(getApplicationContext(), user.getUsername(), user.getEmail(), valNewPass, user.getToken(),
                                 user.getAllcontractsid(), user.getLastContractId(), user.getPiva(), user.getCompanyName());

                    }

                }
                @Override
                public void onFailure(Call<AfterUserDetailResponse> call, Throwable t) {
                    System.out.println("test");
                    // Network or conversion errors only hide the overlay, leaving the form ready
                    // for another try.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();

                }

            });

            // The returned string is ignored; onPostExecute adds nothing to the superclass.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }
    }


}
