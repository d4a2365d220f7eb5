/*
 * Routes each launch, including taps on push notifications, to the right first screen, then
 * finishes itself. With no stored user it opens login. Otherwise it loads the stored piva and
 * contract ids into SingletoneUser, sets the filter type to 1 and the date range to the current
 * month. Based on the launch extras it then opens a chat, a notification detail or the dashboard.
 * It also owns the shared Retrofit service used for server calls.
 */
package it.localweb;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import it.localweb.service.PostService;
import it.localweb.ui.chat.ChatActivity;
import it.localweb.ui.client_service.SupportoChatActivity;
import it.localweb.ui.notification_view.NotificationDetailActivity;
import it.localweb.utils.Constants;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Built once when the class loads, with 60-second connect, read and write timeouts and Gson to
     * convert bodies.
     */
    public static PostService service = new Retrofit.Builder().baseUrl(Constants.SERVER_URL)
            .client(new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(PostService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent push = getIntent();
        String chatId = push.getStringExtra("CHAT_ID");
        String responseId = push.getStringExtra("response_id");
        Intent next;
        if (!DbActions.hasUser(this)) {
            next = new Intent(this, LoginActivity.class);
        } else {
            SingletoneUser.setPiva(DbActions.getPiva(this));
            SingletoneUser.setAllcontractsid(DbActions.getContactsId(this));
            SingletoneUser.setTypeFilter(1);
            SingletoneUser.setStartDate(Utils.getFirstDay());
            SingletoneUser.setEndDate(Utils.getLastDay());
            if (chatId != null) {
                // Chat ids beginning with "localweb" go to the support chat and all others to the
                // regular chat; every push extra is passed on.
                next = new Intent(this, chatId.startsWith("localweb") ? SupportoChatActivity.class : ChatActivity.class).putExtras(push);
            } else if (responseId != null) {
                next = new Intent(this, NotificationDetailActivity.class)
                        .putExtra("from", "notification").putExtra("response_id", responseId);
            } else {
                next = new Intent(this, DashboardActivity.class);
            }
        }
        startActivity(next);
        finish();
    }
}
