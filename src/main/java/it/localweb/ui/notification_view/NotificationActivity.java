/*
 * Fetches the user's notification list and shows it through AdapterNotificationFragment, with a
 * spinning loader while the request runs. onCreate starts the getNotifications task. Its
 * background step reads the piva, language and token and only enqueues a Retrofit call. The list,
 * the adapter and the loader are handled later, in that call's callbacks.
 */
package it.localweb.ui.notification_view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.model.Filter;
import it.localweb.model.NotificationData;
import it.localweb.model.NotificationItem;
import it.localweb.model.ResponseNotification;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {
    /**
     * Filled in doInBackground from DbActions, not in onCreate.
     */
    public String token;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public ListView list_notification;
    /**
     * Holds the rows in display order and is the same list the adapter reads. Items are only
     * appended, never cleared.
     */
    public ArrayList<NotificationItem> arrayListDatum = new ArrayList<>();
    public AppCompatImageView ic_close_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        list_notification = (ListView) findViewById(R.id.list_notification);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        image_loading = (ImageView) findViewById(R.id.image_loading);
        ic_close_notification = (AppCompatImageView) findViewById(R.id.ic_close_notification);

        // execute runs doInBackground off the main thread, which is where DbActions is read.
        new getNotifications().execute();


        ic_close_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the dashboard without finishing this screen, so this screen remains below
                // it.
                Intent intent = new Intent(NotificationActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });

    }

    private class getNotifications extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        /**
         * Returns as soon as the call is enqueued, so onPostExecute runs before any response. That
         * is why the loader is hidden in the callbacks rather than in onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {

            String piva = DbActions.getPiva(getApplicationContext());
            String language = SingletoneUser.getLanguage();
            token = DbActions.getUserToken(getApplicationContext());

            PostService apiService =
                    ApiCalls.getService(token);
            // Both filter values are empty; NotificationDetailActivity sends the same request to
            // look up a single item.
            Filter filter = new Filter("", "");

            Call<ResponseNotification> listCall = apiService.getListNotifications(
                    new NotificationData(piva, language, filter));

            listCall.enqueue(new Callback<ResponseNotification>() {
                @Override
                public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {

                    System.out.println(response.body());
                    layout_loading.setVisibility(View.INVISIBLE);
                    image_loading.clearAnimation();
                    // The list is built only when there is no error body; otherwise the loader is
                    // hidden and the list stays empty.
                    if (Utils.isNullOrEmpty(response.errorBody())) {

                        // Copies the server's items in reverse, so a response of a, b, c is shown
                        // as c, b, a.
                        for (int i = (response.body().getData().size() - 1); i >= 0; i--) {
                            arrayListDatum.add(response.body().getData().get(i));
                        }

                        // The adapter receives the application context, which is why its row
                        // clicks add FLAG_ACTIVITY_NEW_TASK.
                        AdapterNotificationFragment mAdopter = new AdapterNotificationFragment(getApplicationContext(), arrayListDatum);
                        list_notification.setAdapter(mAdopter);

                    }
                }

                // A network failure only hides the loader; the list stays empty and no message is
                // shown.
                @Override
                public void onFailure(Call<ResponseNotification> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.INVISIBLE);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
