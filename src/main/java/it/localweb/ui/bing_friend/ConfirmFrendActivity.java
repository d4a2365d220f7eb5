/*
 * Confirmation screen that opens the dashboard either on a tap of the icon or after a fixed delay,
 * whichever comes first. The tap cancels the pending delayed launch so the dashboard is not opened
 * twice from here. Destroying the screen also cancels it.
 */
package it.localweb.ui.bing_friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import it.localweb.DashboardActivity;
import it.localweb.R;

public class ConfirmFrendActivity extends AppCompatActivity {
    public ImageView ic_confirm;
    /**
     * Delay in milliseconds before the automatic launch: 4500 ms, that is 4.5 seconds.
     */
    private static int SPLASH_SCREEN_TIME_OUT = 4500;
    /**
     * Created with the activity on the main thread, so it posts to the main looper; it holds only
     * the delayed launch below.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_frend);

        ic_confirm=findViewById(R.id.ic_confirm);

        ic_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null token removes every pending callback and message on this handler,
                // cancelling the timed launch.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(ConfirmFrendActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

        // Runs on the main thread's looper after the delay, unless a tap or the screen's end
        // removed it first. Neither path finishes this activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ConfirmFrendActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        }, SPLASH_SCREEN_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        // Stops the delayed launch from opening the dashboard after this screen has already been
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
