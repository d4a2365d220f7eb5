/*
 * Shows the confirmation screen reached after a successful demo registration, and a tap on its
 * request-sent area opens LoginActivity.
 */
package it.localweb.ui.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import it.localweb.LoginActivity;
import it.localweb.R;

public class DemoSpashScreen extends AppCompatActivity {

    public LinearLayout layout_request_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_spash_screen);

        layout_request_send=findViewById(R.id.layout_request_send);

        layout_request_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity is not finished before LoginActivity starts, so pressing back
                // returns here.
                Intent intent=new Intent(DemoSpashScreen.this,LoginActivity.class);
                startActivity(intent);

            }
        });

    }
}
