/*
 * Confirmation screen that opens LoginActivity once SPLASH_SCREEN_TIME_OUT has passed, without
 * finishing itself.
 */
package it.localweb.ui.forgot_password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import it.localweb.LoginActivity;
import it.localweb.R;

public class SendForgotPassword extends AppCompatActivity {

    private static int SPLASH_SCREEN_TIME_OUT = 3500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_forgot_password);


        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // Runnable runs there after 3500 ms (3.5 s).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(SendForgotPassword.this, LoginActivity.class);
                startActivity(i);

            }
        }, SPLASH_SCREEN_TIME_OUT);
    }
}
