/*
 * Signs a user in: the screen reads an email and password, checks that both are filled and the
 * device is online, then posts them with a Firebase messaging token through a Retrofit service
 * built in onCreate. A successful reply fills the shared SingletoneUser state and the local
 * database, registers the device token in Firebase under the user's piva, switches resources to
 * Italian, and opens either the dashboard or a walkthrough. The choice rests on DbActions.isTearms
 * and, failing that, a second authorization call. The sign-in click stores the typed credentials
 * in fields that the LoginUser task reads later, so the task only makes sense after that click.
 * Failures show an error panel whose text tells a server error apart from a failed connection.
 */
package it.localweb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import it.localweb.model.LogInResponse;
import it.localweb.model.StatusResponse;
import it.localweb.model.UserLoginModel;
import it.localweb.model.UserToken;
import it.localweb.service.PostService;
import it.localweb.ui.demo.DemoActivity;
import it.localweb.ui.forgot_password.ForgotPassActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.Methods;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.StartChatRoom;
import it.localweb.utils.Utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit callbacks declared inside LoginUser are inner classes of this activity, so they touch
 * its views and fields directly; on Android, Retrofit delivers those callbacks on the main thread,
 * which is why they can change views.
 */
public class LoginActivity extends AppCompatActivity {

    public TextView tv_demo;
    public EditText textUserName;
    public EditText txtPass;
    /**
     * Static, but rebuilt each time onCreate runs, so it always points at the base URL and client
     * chosen by the latest creation.
     */
    public static PostService service;
    public static OkHttpClient.Builder builder;
    public static OkHttpClient client;
    public static Retrofit retrofit;
    /**
     * Set by the sign-in click just before LoginUser starts, and read by that task for the
     * request, the remember-me copy and the local database row.
     */
    public String emailVal;
    public String passVal;
    public TextView forgot_pass, text_error;
    public FirebaseMessaging fcm;
    public String regid;
    public LinearLayout layout_error, layout_header;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public Button sign_in;
    public AppCompatImageView show_pass,hide_pass;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public CheckBox remember_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_demo = findViewById(R.id.try_demo);
        forgot_pass = findViewById(R.id.forgot_pass);
        layout_header = findViewById(R.id.layout_header);
        sign_in = findViewById(R.id.sign_in);
        text_error = findViewById(R.id.text_error);
        textUserName = findViewById(R.id.textUserName);
        txtPass = findViewById(R.id.txtPass);
        layout_error = findViewById(R.id.layout_error);
        show_pass = findViewById(R.id.show_pass);
        hide_pass = findViewById(R.id.hide_pass);
        image_loading = findViewById(R.id.image_loading);
        layout_loading = findViewById(R.id.layout_loading);
        remember_pass = findViewById(R.id.remember_pass);
        // The editor is created once here and kept, so sendIDToApplicationServer can later write
        // the registration id without fetching it again.
        sharedPreferences = getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Connect, read and write each wait up to 60 seconds before the call fails and onFailure
        // shows the connection error.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60,
                TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        // The base URL comes from the system property localweb.server.url when it is set,
        // otherwise the built-in default is used.
        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("localweb.server.url", "https://api-host.example/")).
                client(client).addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(PostService.class);


        // When an earlier login ticked the remember box, SingletoneUser still holds the
        // credentials and they prefill both fields; if it was not ticked, the fields start empty.
        if(SingletoneUser.isIsRemembered()){
            remember_pass.setChecked(true);
            textUserName.setText(SingletoneUser.getUserName());
            txtPass.setText(SingletoneUser.getPassword());
        }


        StartChatRoom.authenticateWithFirebase();

        // While the soft keyboard is shown the header is removed entirely (GONE, not INVISIBLE),
        // so the form can move up into its space; it comes back when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    layout_header.setVisibility(View.GONE);
                } else {
                    layout_header.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both the paint flag and the paint's own underline setting are turned on, so the demo
        // link is drawn underlined.
        tv_demo.setPaintFlags(tv_demo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_demo.getPaint().setUnderlineText(true);
        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPassActivity.class);
                startActivity(intent);
            }
        });
        tv_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, DemoActivity.class);
                startActivity(intent);
            }
        });

        // Shows the password as plain text and swaps the eye icons, so only the icon for the
        // opposite action is visible.
        show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                show_pass.setVisibility(View.GONE);
                hide_pass.setVisibility(View.VISIBLE);
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                txtPass.setSelection(txtPass.getText().length());
            }
        });
        hide_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the show action: the text is masked again and the icons swap back.
                hide_pass.setVisibility(View.GONE);
                show_pass.setVisibility(View.VISIBLE);
                txtPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                txtPass.setSelection(txtPass.getText().length());
            }
        });
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed first, so the header hidden by the keyboard listener
                // comes back before the loading panel appears.
                Utils.hideKeyboard(LoginActivity.this);
                emailVal = textUserName.getText().toString();
                passVal = txtPass.getText().toString();

                // If either field is empty the error panel is shown, but its text is not set here,
                // so it keeps whatever the layout or an earlier attempt left in it.
                if (Utils.isNullOrEmpty(emailVal) || (Utils.isNullOrEmpty(passVal))) {
                    if (Utils.isNullOrEmpty(emailVal))
                        layout_error.setVisibility(View.VISIBLE);
                    if (Utils.isNullOrEmpty(passVal))
                        layout_error.setVisibility(View.VISIBLE);
                } else {
                    // Only an online device starts the request; offline, the panel shows the
                    // no-internet message and no task is created.
                    if (Utils.isOnline(getSystemService(Context.CONNECTIVITY_SERVICE))) {
                        layout_error.setVisibility(View.GONE);
                            // The empty string arrives as strings[0] in doInBackground.
                            new LoginUser().execute("");
                    } else {
                        layout_error.setVisibility(View.VISIBLE);
                        text_error.setText(R.string.txt_no_internet);
                    }
                }
            }
        });
    }


    /**
     * Covers the login request from spinner to navigation; onPostExecute does nothing, because the
     * outcome is handled in the Retrofit callbacks.
     */
    private class LoginUser extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work, so the loading panel is visible
            // even if the request fails at once.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            Utils.isNullOrEmpty(strings[0]);

            // The current Firebase token is read on the background thread and sent with the
            // credentials in the login model.
            String firebase_token = FirebaseInstanceId.getInstance().getToken();

            UserLoginModel userLoginModel = new UserLoginModel(emailVal, passVal, firebase_token);

            // enqueue returns at once, so doInBackground ends right after queuing; the rest of the
            // login flow runs in these callbacks.
            service.requestUserLogin(userLoginModel)
                    .enqueue(new Callback<LogInResponse>() {
                        @Override
                        public void onResponse(Call<LogInResponse> call, final Response<LogInResponse> response) {

                            System.out.println(response.body());

                            // Retrofit fills errorBody only for unsuccessful HTTP statuses, so a
                            // rejected login lands here with the generic error text, not the
                            // connection message.
                            if (!Utils.isNullOrEmpty(response.errorBody())) {
                                layout_loading.setVisibility(View.GONE);
                                image_loading.clearAnimation();
                                layout_error.setVisibility(View.VISIBLE);
                                text_error.setText(R.string.txt_error);
                            } else {


                                String authToken = response.body().getAuthToken();
                                String userCompanyName = response.body().getCompanyName();
                                String allContracts = response.body().getAllcontractsid();
                                String firstContractId = "";

                                // Prefer a "Pro" contract, otherwise fall back to the first one
                                if (!Utils.isNullOrEmpty(response.body().getContractItemModelList())) {

                                    for (int i = 0; i < response.body().getContractItemModelList().size(); i++) {

                                        if (response.body().getContractItemModelList().get(i).getServiseType().equalsIgnoreCase("Pro")) {
                                            firstContractId = response.body().getContractItemModelList().get(i).getContractID();
                                            break;
                                        } else {
                                            firstContractId = response.body().getContractItemModelList().get(0).getContractID();
                                        }
                                    }

                                }
                                String piva = response.body().getPiva();
                                String companyName = response.body().getCompanyName();
                                String firstDay = Utils.getFirstDay();
                                String lastDay = Utils.getLastDay();
                                // Filter type 1 and a date range from Utils.getFirstDay and
                                // Utils.getLastDay become the starting filter state for screens
                                // that read SingletoneUser.
                                SingletoneUser.setTypeFilter(1);
                                SingletoneUser.setStartDate(firstDay);
                                SingletoneUser.setEndDate(lastDay);
                                SingletoneUser.setPiva(piva);

                                // A ticked box keeps the email and password in SingletoneUser for
                                // the next prefill in onCreate; an unticked box clears all three
                                // values.
                                if(remember_pass.isChecked()) {
                                    SingletoneUser.setIsRemembered(true);
                                    SingletoneUser.setUserName(emailVal);
                                    SingletoneUser.setPassword(passVal);
                                } else {
                                    SingletoneUser.setIsRemembered(false);
                                    SingletoneUser.setUserName(null);
                                    SingletoneUser.setPassword(null);
                                }

                                // The local user row takes the token, the contract ids and the
                                // chosen firstContractId; the terms check and the authorization
                                // call below both depend on this data.
                                DbActions.addUser(LoginActivity.this.getApplicationContext(),
                                        userCompanyName, emailVal, passVal, authToken, allContracts,
                                        firstContractId, piva, companyName);

                                if(!Utils.isNullOrEmpty(response.body())) {
                                    SingletoneUser.setAllcontractsid(response.body().getAllcontractsid());
                                }
                                SingletoneUser.setWebsite(response.body().getWebsite());

                                // Device tokens are stored under users/<piva>/regId, one child per
                                // token keyed by the token itself, so writing the same token twice
                                // replaces its entry rather than adding one.
                                DatabaseReference refPiva = FirebaseDatabase.getInstance().getReference("users/" + piva +"/regId");

                                String regId = FirebaseInstanceId.getInstance().getToken();
                                // Resources are switched to Italian and SingletoneUser records
                                // "it", whatever the device locale; the UserToken written below
                                // also carries "it".
                                Locale locale = new Locale("it");
                                Resources resources = getResources();
                                DisplayMetrics dm = resources.getDisplayMetrics();
                                Configuration conf = resources.getConfiguration();
                                conf.locale = locale;
                                resources.updateConfiguration(conf, dm);
                                SingletoneUser.setLanguage("it");

                                // Methods.getBeginningDate gets the contract list only when it is
                                // present and holds at least one item.
                                if (((!Utils.isNullOrEmpty(response.body().getContractItemModelList())) && (response.body().contractItemModelList.size() > 0))) {
                                    Methods.getBeginningDate(response.body().contractItemModelList);
                                }

                                // Starts a second background fetch of the token, which stores it
                                // in shared preferences separately from the Firebase write below.
                                initGCMNotification();

                                // Without a token nothing is written to Firebase, and login
                                // continues anyway.
                                if(!Utils.isNullOrEmpty(regId)) {
                                    refPiva.child(regId).setValue(new UserToken(regId, "android", "it"));
                                }

                                // When isTearms is true the dashboard opens at once; NEW_TASK with
                                // CLEAR_TASK removes this login screen from the back stack.
                                if (DbActions.isTearms(LoginActivity.this.getApplicationContext())) {
                                    layout_error.setVisibility(View.GONE);
                                    layout_loading.setVisibility(View.GONE);
                                    image_loading.clearAnimation();
                                    Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                } else {
                                    // Otherwise the server is asked about firstContractId using
                                    // the new auth token; only a body whose message equals "ok",
                                    // ignoring case, leads to the dashboard.
                                    ApiCalls.getService(authToken).getAutorization(firstContractId)
                                            .enqueue(new Callback<StatusResponse>() {
                                                @Override
                                                public void onResponse(Call<StatusResponse> call, Response<StatusResponse>
                                                        response) {
                                                    if (!Utils.isNullOrEmpty(response.body())) {
                                                        layout_error.setVisibility(View.GONE);
                                                        layout_loading.setVisibility(View.GONE);
                                                        image_loading.clearAnimation();
                                                        if (response.body().getResponsemsg().equalsIgnoreCase("ok")) {
                                                            Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(intent);
                                                        } else {
                                                            // Any other message opens the walkthrough without
                                                            // clearing the task, so the login screen stays under
                                                            // it.
                                                            Intent intent = new Intent(LoginActivity.this, WalkThroughtActivity.class);
                                                            startActivity(intent);
                                                        }

                                                    } else {
                                                        // A reply with no body is treated like a refusal and
                                                        // also opens the walkthrough.
                                                        Intent intent = new Intent(LoginActivity.this, WalkThroughtActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<StatusResponse> call, Throwable t) {
                                                    System.out.println("test");
                                                    // When the authorization call itself fails, the
                                                    // walkthrough opens as well, the same as a refusal.
                                                    Intent intent = new Intent(LoginActivity.this, WalkThroughtActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<LogInResponse> call, Throwable t) {
                            System.out.println("test");
                            // No server reply at all (timeout or no connection) clears the spinner
                            // and shows the connection error text, unlike the server-error text
                            // used above.
                            layout_loading.setVisibility(View.GONE);
                            image_loading.clearAnimation();
                            layout_error.setVisibility(View.VISIBLE);
                            text_error.setText(R.string.txt_error_con);
                        }
                    });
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

    /**
     * Back does not close the login screen; the whole task goes to the background, so the app
     * cannot be left by backing out to an earlier screen from here.
     */
    @Override
    public void onBackPressed() {
        this.moveTaskToBack(true);
    }


    /**
     * With READ_SMS granted, fcm is set here; otherwise registerInBackground sets it, so it is
     * non-null after the task runs either way.
     */
    private void initGCMNotification() {
        if (ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            fcm = FirebaseMessaging.getInstance();
        }
        registerInBackground();
    }

    /**
     * The token is fetched off the main thread, and onPostExecute runs on the main thread, where
     * the result is saved.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                if (fcm == null) {
                    fcm = FirebaseMessaging.getInstance();
                }
                regid = FirebaseInstanceId.getInstance().getToken();
                return regid;
            }

            @Override
            protected void onPostExecute(String msg) {
                // A null token (none available yet) means nothing is saved and no later retry is
                // scheduled here.
                if (msg != null) {
                    sendIDToApplicationServer(msg);
                }
            }
        }.execute();
    }

    /**
     * commit writes the id under SHARED_REG_ID synchronously; called from onPostExecute, that
     * write happens on the main thread.
     */
    private void sendIDToApplicationServer(String id) {
        Log.d("REG", id);
        editor.putString(LocalWebShared.SHARED_REG_ID, id);
        editor.commit();
    }

}
