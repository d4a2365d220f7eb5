/*
 * Turns incoming data messages into system notifications, unless ChatActivity is the top activity
 * of the app's first task; in that case the message is dropped. onMessageReceived copies the data
 * map into a JSONObject and routes on status: a chatpush goes to the support notification or to a
 * per-chat group, chat goes to a group keyed by group_key, and any other status or no status goes
 * to showNotification. showNotification also opens NotificationDetailActivity right away. Chat
 * groups post a summary plus a child whose id sits one above the highest active notification id.
 */
package it.localweb.notification_new;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.ui.chat.ChatActivity;
import it.localweb.ui.notification_view.NotificationDetailActivity;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFireBaseMessaging extends FirebaseMessagingService {
    private static final String DEFAULT_NOTIFICATION_TITLE = "My LocalWeb";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        FirebaseAuth.getInstance().getCurrentUser();

        // On Android below 10, isActivityForeground always answers false, so every message is
        // posted there.
        if(!isActivityForeground(ChatActivity.class)) {
            Map<String, String> params = message.getData();
            // Built from a String map, so every value is a string. getString on a missing key
            // throws JSONException, and the catch below prints it and drops the message.
            JSONObject object = new JSONObject(params);
            try {
                if (!Utils.isNullOrEmpty(object.optString("status"))) {
                    if (object.getString("status").equalsIgnoreCase("chatpush")) {

                        if (object.getString("chatroom").contains("localweb")) {
                            showNotificationSupport(message);
                        } else {
                            // group_key is the chat id handed to the splash screen and, parsed as
                            // an int, the notification id and request code. A non-numeric key
                            // throws NumberFormatException, which the JSONException catch does not
                            // handle.
                            String chatId = object.getString("group_key");
                            Intent intent = new Intent(this, SplashScreenActivity.class);
                            // Every data field travels as an extra. CHAT_ID, value_chat and
                            // notification are put afterwards, so they override fields with the
                            // same names.
                            for (Map.Entry<String, String> entry : params.entrySet())
                                intent.putExtra(entry.getKey(), entry.getValue());
                            intent.putExtra("CHAT_ID", chatId);
                            intent.putExtra("value_chat", "open");
                            intent.putExtra("notification", "si");
                            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            pushNotificationGroup(object.getString("message"), intent, Integer.parseInt(chatId));
                        }
                    } else if (object.getString("status").equalsIgnoreCase("chat")){
                        String body = object.getString("body");
                        String title = object.getString("title");
                        // getInt also accepts a numeric string, so "12" gives 12; anything else
                        // throws JSONException.
                        int  group_key = object.getInt("group_key");
                        Intent intent = new Intent(this, SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("chat_group", body );
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        pushNotificationGroup(title, intent, group_key);
                    }
                    else{
                        // response_id is required here, and on the no-status path below. The same
                        // id and flag are stored again inside showNotification.
                        SingletoneUser.setNotificationId(object.getString("response_id"));
                        SingletoneUser.setPushNotification(true);
                        showNotification(message, object.getString("response_id"));
                    }
                } else {
                    SingletoneUser.setNotificationId(object.getString("response_id"));
                    SingletoneUser.setPushNotification(true);
                    showNotification(message, object.getString("response_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //chat group
    public void pushNotificationGroup(String msg, Intent intent, int id) {
        // The group key string ties the summary and the child together. id is also the request
        // code, so each chat keeps its own pending intent, and FLAG_UPDATE_CURRENT refreshes its
        // extras on each new message.
        String group_key = String.valueOf(id);

        PendingIntent contentIntent = PendingIntent.getActivity(this,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 7 and later the child takes the largest active id plus one (active 5 and 12
        // give 13), so each message adds a child. Below 7 the child reuses the chat id and only it
        // is posted, so each message replaces the last.
        int childId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int maxID = 0;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            for (StatusBarNotification n : notificationManager.getActiveNotifications()) {
                if (n.getId() > maxID) {
                    maxID = n.getId();
                }
            }
            childId = maxID + 1;
        }

        Notification summaryNotification =  new NotificationCompat.Builder(getApplicationContext(), "chat_push")
                .setSmallIcon(R.drawable.ic_launcherlocal)
                .setContentTitle("My LocalWeb")
                .setContentText(msg)
                .setGroupSummary(true).setGroup(group_key)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentIntent(contentIntent).setAutoCancel(true).build();

        Notification childNotification =  new NotificationCompat.Builder(getApplicationContext(), "chat_push")
                .setSmallIcon(R.drawable.ic_launcherlocal)
                .setContentTitle("My LocalWeb")
                .setContentText(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setGroup(group_key)
                .setContentIntent(contentIntent).setAutoCancel(true).build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The "chat_push" channel is created with high importance before notify, since on Android
        // 8 and later a notification posted to a missing channel is not shown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            CharSequence name = "Default Chat Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel("chat_push", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // The summary is posted only on Android 7 and later, the versions that compute a separate
        // child id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            notificationManager.notify(id, summaryNotification);

        notificationManager.notify(childId, childNotification);
    }

    /**
     * Checks only the top activity of the first task from getAppTasks and compares class names
     * exactly. It answers false below Android 10, with no task, with no top activity, or on any
     * exception.
     */
    private boolean isActivityForeground(final Class activityClass) {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                List<ActivityManager.AppTask> appList = activityManager.getAppTasks();
                if (appList.size() > 0) {
                    ComponentName cn = appList.get(0).getTaskInfo().topActivity;
                    if (cn != null) {
                        return activityClass.getName().equals(cn.getClassName());
                    }
                }
            } catch (Exception e) {}
        }

        return false;
    }

    /**
     * Clears every notification the app has posted, starts NotificationDetailActivity at once, and
     * then posts a notification that reopens it. Because of cancelAll, a detail push also removes
     * any chat groups.
     */
    public void showNotification(RemoteMessage message, String responseId) throws JSONException {

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();

        Intent intentBuilder = new Intent(this, NotificationDetailActivity.class);
        intentBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentBuilder.putExtra("from", "notification");
        intentBuilder.putExtra("response_id", responseId);
        // setFlags replaces the flags added just before, so only FLAG_ACTIVITY_NEW_TASK is kept; a
        // service needs it to start an activity.
        intentBuilder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentBuilder);
        // Request code 0 with FLAG_ONE_SHOT: this pending intent can be sent only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intentBuilder, PendingIntent.FLAG_ONE_SHOT);

        SingletoneUser.setNotificationId(responseId);
        SingletoneUser.setPushNotification(true);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title comes from the notification payload when there is one, otherwise "My
        // LocalWeb"; no content text is set.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Channel ID")
                .setSmallIcon(R.drawable.ic_launcherlocal)
                .setContentTitle(message.getNotification() != null ? message.getNotification().getTitle() : DEFAULT_NOTIFICATION_TITLE)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(R.drawable.ic_launcherlocal, " ", resultPendingIntent)
                .setGroup("com.android.example.WORK_EMAIL")
                .setGroupSummary(true);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel ID";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Channel ID", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Fixed id 3000, so a new detail notification takes the place of the previous one.
        notificationManager.notify(3000, notificationBuilder.build());
    }

    /**
     * Posts one grouped summary for the chat whose id is group parsed as an int, so a non-numeric
     * group throws NumberFormatException. The same number is the notification id and the request
     * code. onMessageReceived does not call it.
     */
    public void showNotificationChat(RemoteMessage message, String group) {

        int id = Integer.parseInt(group);

        // send Notification to Android
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        Intent intentBuilder = new Intent(this, SplashScreenActivity.class);
        intentBuilder.putExtra("CHAT_ID", group);
        intentBuilder.putExtra("value_chat", "open");
        intentBuilder.putExtra("notification", "si");
        intentBuilder.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intentBuilder,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String body = "";
        // The payload title is used when a notification payload exists; otherwise the title stays
        // an empty string. The text always comes from the data field "message".
        if(!Utils.isNullOrEmpty(message.getNotification())){
            body= message.getNotification().getTitle();
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationDialogue = new NotificationCompat.Builder(getApplicationContext(), "Channel ID")
                .setSmallIcon(R.drawable.ic_launcherlocal)
                .setStyle(new NotificationCompat.InboxStyle())
                .setContentTitle(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setContentText(message.getData().get("message"))
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setGroup(group)
                .setGroupSummary(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel ID";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Channel ID", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(id, notificationDialogue.build());
    }

    /**
     * Fixed id 1 and request code 1, so support messages replace one another and share one pending
     * intent, whose extras FLAG_UPDATE_CURRENT refreshes. sendNotificationSupport in the older
     * receiver also posts under id 1, so the two replace each other.
     */
    public void showNotificationSupport(RemoteMessage message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int  id = 1;

        Intent intentBuilder = new Intent(this, SplashScreenActivity.class);
        intentBuilder.putExtra("CHAT_ID", "localwebSupport");
        intentBuilder.putExtra("value_chat", "open");
        intentBuilder.putExtra("notification", "si");
        intentBuilder.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intentBuilder,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String body = "";
        if(!Utils.isNullOrEmpty(message.getNotification())){
            body= message.getNotification().getTitle();
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The text is the data "message" field when there is no notification payload, and the
        // payload body otherwise.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Channel ID")
                .setSmallIcon(R.drawable.ic_launcherlocal)
                .setContentTitle(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setContentText(Utils.isNullOrEmpty(message.getNotification()) ? message.getData().get("message") : message.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setGroup("com.android.example.WORK_EMAIL")
                .setGroupSummary(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel ID";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("Channel ID", name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(id, notificationBuilder.build());
    }
}
