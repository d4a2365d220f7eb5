/*
 * Collects a name, email, phone number and business name to register a demo user, checks them when
 * the enter button is tapped, then sends them through an AsyncTask that enqueues a Retrofit call
 * on SplashScreenActivity.service. The click handler copies the inputs into the str_ fields before
 * it starts the task, and the task builds its request from those same fields, so they must be set
 * first. A successful reply opens DemoSpashScreen, while server and connection errors are shown in
 * the error strip. The underlined sign-in link opens LoginActivity instead.
 */
package it.localweb.ui.demo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.model.LogInResponse;
import it.localweb.model.RegisterUserModel;
import it.localweb.utils.Utils;

import java.io.IOException;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoActivity extends AppCompatActivity {

    public TextView tv_sign,txt_error,personal_data;
    public Button btn_enter;
    public EditText txtFullName,textUserName,textPhoneNr,txt_business_name;
    /**
     * Written by the enter button handler and read by registerUser when it builds the request, so
     * they hold whatever was typed at the latest tap.
     */
    public String str_name,str_email,str_phone,str_bus_name;
    public LinearLayout layout_errors,layout_header;
    public CheckBox checkbox_terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        tv_sign=findViewById(R.id.tv_sign);
        btn_enter=findViewById(R.id.btn_enter);
        txtFullName=findViewById(R.id.txtFullName);
        textUserName=findViewById(R.id.textUserName);
        textPhoneNr=findViewById(R.id.textPhoneNr);
        txt_business_name=findViewById(R.id.txt_business_name);
        checkbox_terms=findViewById(R.id.checkbox_terms);
        layout_errors=findViewById(R.id.layout_errors);
        txt_error=findViewById(R.id.txt_error);
        personal_data=findViewById(R.id.personal_data);
        layout_header=findViewById(R.id.layout_header);

        // Hides the header while the soft keyboard is open, which gives the form more room, and
        // shows it again when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen){
                            layout_header.setVisibility(View.GONE);
                        }else {
                            layout_header.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // From Android N the consent text comes from the string resource through the two-argument
        // fromHtml; older versions use a fixed English string with the underline markup through
        // the one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            personal_data.setText(Html.fromHtml(getResources().getString(R.string.txt_data), Html.FROM_HTML_MODE_COMPACT));
        } else {
            personal_data.setText(Html.fromHtml("I consent to the processing of my <u>personal data</u>"));
        }

        tv_sign.setPaintFlags(tv_sign.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_sign.getPaint().setUnderlineText(true);

        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DemoActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_name=txtFullName.getText().toString();
                str_email=textUserName.getText().toString();
                str_phone=textPhoneNr.getText().toString();
                str_bus_name=txt_business_name.getText().toString();

                // The checks run in a fixed order: consent first, then empty fields, then the
                // phone format, and only the first failing check shows its message. For example,
                // an unchecked box with every field empty shows txt_no_checked, not txt_fill_all.
                if (checkbox_terms.isChecked()) {

                    if (Utils.isNullOrEmpty(str_name) || Utils.isNullOrEmpty(str_email) || Utils.isNullOrEmpty(str_phone) || Utils.isNullOrEmpty(str_bus_name)) {

                        layout_errors.setVisibility(View.VISIBLE);
                        txt_error.setText(R.string.txt_fill_all);

                    } else {
                        // Rejects any number that contains "+39" or "0039" anywhere in it, so "+39
                        // 333 1234567" fails while "333 1234567" passes.
                        if (str_phone.contains("+39") || str_phone.contains("0039")) {

                            layout_errors.setVisibility(View.VISIBLE);
                            txt_error.setText(R.string.txt_phone_error);

                        } else {

                            // Clears an earlier error before sending; the callbacks make the strip
                            // visible again if the request fails.
                            layout_errors.setVisibility(View.GONE);

                            new registerUser().execute("");

                        }
                    }
                }else{

                    layout_errors.setVisibility(View.VISIBLE);
                    txt_error.setText(R.string.txt_no_checked);

                }

            }
        });

    }

    private class registerUser extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            Utils.isNullOrEmpty(arg0[0]);

            RegisterUserModel userModel=new RegisterUserModel(str_name,str_email,str_phone,str_bus_name);

            // enqueue returns at once and the reply arrives later through the callback, so
            // doInBackground returns " " before the server has answered, and onPostExecute never
            // sees the outcome.
            SplashScreenActivity.service.registerUser(userModel).enqueue(new Callback<LogInResponse>() {
                @Override
                public void onResponse(Call<LogInResponse> call, Response<LogInResponse> response) {

                    System.out.println(response.body());
                    // A non-empty error body is parsed as JSON and its "responsemsg" value is
                    // shown. If that key is missing, getString throws JSONException, which is only
                    // printed, and the error strip stays as it was.
                    if(!Utils.isNullOrEmpty(response.errorBody())){
                        try {
                            JSONObject jObjError =null;
                            String errorsMsg;
                            try {
                                jObjError = new JSONObject(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            errorsMsg=jObjError.getString("responsemsg");

                            layout_errors.setVisibility(View.VISIBLE);
                            txt_error.setText(errorsMsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{

                        // Only a reply without an error body leads to the confirmation screen.
                        Intent intent=new Intent(DemoActivity.this,DemoSpashScreen.class);
                        startActivity(intent);

                    }

                }

                @Override
                public void onFailure(Call<LogInResponse> call, Throwable t) {

                    System.out.println("test");
                    // Network failures, as opposed to server-side rejections, show the generic
                    // connection error message.
                    layout_errors.setVisibility(View.VISIBLE);
                    txt_error.setText(R.string.txt_error_con);
                }
            });

            return " ";

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

}
