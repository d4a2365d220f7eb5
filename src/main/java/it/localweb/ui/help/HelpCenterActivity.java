/*
 * Presents the help screen and offers two ways out. The close icon finishes this activity, and the
 * suggestion row opens SuggestActivity, where the user can send a note with an optional picture.
 */
package it.localweb.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.R;

public class HelpCenterActivity extends AppCompatActivity {

    public AppCompatImageView ic_close_help;
    public RelativeLayout id_suggest_improvement;
    public TextView txt_help_details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        txt_help_details = findViewById(R.id.txt_help_details);
        ic_close_help = findViewById(R.id.ic_close_help);
        id_suggest_improvement = findViewById(R.id.id_suggest_improvement);


        ic_close_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends this activity without setting a result, which brings back the screen that
                // started it.
                finish();
            }
        });

        id_suggest_improvement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpCenterActivity.this , SuggestActivity.class);
                // This activity is not finished here, so it stays behind SuggestActivity while the
                // suggestion is written.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
}
