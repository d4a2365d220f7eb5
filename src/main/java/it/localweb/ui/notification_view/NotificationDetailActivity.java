/*
 * Shows one notification in detail: title, body, image, and either its action buttons or a closed
 * panel. The "from" extra selects the source. With "notification", only a response_id arrives, and
 * the item is found by downloading the whole list. Any other value means the item itself came in
 * the "data" extra. Both paths end in init, which also reports the item as read when needed.
 * AdapterButtons calls navigateToDashboard before each button action, and that call leaves this
 * screen.
 */
package it.localweb.ui.notification_view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.model.Filter;
import it.localweb.model.NotificationData;
import it.localweb.model.NotificationItem;
import it.localweb.model.ResponseNotification;
import it.localweb.model.SendBackPostData;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailActivity extends AppCompatActivity {

    public ListView list_buttons;
    public ImageView img_notification;
    public AppCompatImageView ic_close_notification;
    public TextView tv_title_notification, tv_body_notification, tv_date_closed;
    public NotificationItem notificationDati, datumValue;
    public String response_id, from;
    public LinearLayout layout_closed, layout_buttons;
    /**
     * True when opened with "from" set to "notification"; it also decides where
     * navigateToDashboard goes.
     */
    private boolean fromNotification = false;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        Intent intent = getIntent();
        tv_title_notification = (TextView) findViewById(R.id.tv_title_notification);
        tv_body_notification = (TextView) findViewById(R.id.tv_body_notification);
        img_notification = (ImageView) findViewById(R.id.img_notification);
        ic_close_notification = (AppCompatImageView) findViewById(R.id.ic_close_notification);
        layout_closed = (LinearLayout) findViewById(R.id.layout_closed);
        tv_date_closed = (TextView) findViewById(R.id.tv_date_closed);
        list_buttons = (ListView) findViewById(R.id.list_buttons);
        layout_buttons = (LinearLayout) findViewById(R.id.layout_buttons);

        // Needs a "from" extra. Its value is compared ignoring case, so "Notification" also takes
        // the lookup path.
        fromNotification = getIntent().getExtras().getString("from").equalsIgnoreCase("notification");
        if (fromNotification) {
            response_id = getIntent().getExtras().getString("response_id");
            getNotificationData(response_id);
        } else {
            notificationDati = (NotificationItem) intent.getSerializableExtra("data");
            init(notificationDati);
        }


        ic_close_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationDetailActivity.this.finish();
            }
        });
    }

    /**
     * A status of "Done" in any case hides the buttons and shows the closed panel with the item's
     * date. Any other non-empty status shows the buttons. A null or empty status changes neither
     * panel and sends no read report.
     */
    public void init(NotificationItem detail) {
        tv_title_notification.setText(detail.getTitle());
        tv_body_notification.setText(detail.getBody());
        Glide.with(getApplicationContext()).load(detail.getImage()).into(img_notification);

        if (!Utils.isNullOrEmpty(detail.getStatus())) {
            if (detail.getStatus().equalsIgnoreCase("Done")) {
                layout_buttons.setVisibility(View.GONE);
                layout_closed.setVisibility(View.VISIBLE);
                tv_date_closed.setText(detail.getDate());
            } else {

                // Any status other than "read", such as "unread", is reported with a blank action
                // and title, read true and done false.
                if (!detail.getStatus().equalsIgnoreCase("read")) {
                    sendBackPost(detail.getResponse_id(), "", "", true, false);
                }

                layout_closed.setVisibility(View.GONE);
                layout_buttons.setVisibility(View.VISIBLE);

                // With no buttons the list gets no adapter and stays empty. The response_id
                // becomes the id that AdapterButtons reports clicks against.
                if (detail.getButtons().size() > 0) {
                    AdapterButtons mAdapter = new AdapterButtons(this, detail.getButtons(), detail.getResponse_id());
                    list_buttons.setAdapter(mAdapter);
                }
            }
        }
    }

    /**
     * The callbacks are empty, so neither success nor failure changes anything on screen.
     */
    public void sendBackPost(String response_id, String action, String title, Boolean read, Boolean done) {
        PostService apiService =
                ApiCalls.getService(DbActions.getUserToken(getApplicationContext()));

        Call<ResponseNotification> listCall = apiService.sendBackPost(
                new SendBackPostData(response_id, action, title, read, done));

        listCall.enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
            }
        });
    }

    /**
     * No single-item request is made here: the full list for the user's piva and language is
     * fetched and then scanned.
     */
    public void getNotificationData(String response_id) {
        String piva = DbActions.getPiva(getApplicationContext());
        String language = SingletoneUser.getLanguage();

        PostService apiService =
                ApiCalls.getService(DbActions.getUserToken(getApplicationContext()));
        Filter filter = new Filter("", "");

        Call<ResponseNotification> listCall = apiService.getListNotifications(
                new NotificationData(piva, language, filter));

        listCall.enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                System.out.println(response.body());
                for (int i = 0; i < response.body().getData().size(); i++) {
                    // Picks the first item whose response_id matches ignoring case. If none
                    // matches, init never runs and the screen keeps its layout defaults.
                    if (response.body().getData().get(i).getResponse_id().equalsIgnoreCase(response_id)) {
                        init(response.body().getData().get(i));

                        break;
                    }
                }
            }

            // A failed request is ignored, leaving the screen unfilled.
            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {

            }
        });

    }

    /**
     * Opened from a notification, this goes to SplashScreenActivity; opened from the list, it goes
     * to DashboardActivity. finish() then removes this screen in both cases.
     */
    public void navigateToDashboard() {
        if (fromNotification) {
            startActivity(new Intent(this, SplashScreenActivity.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
        }
        finish();
    }
}
