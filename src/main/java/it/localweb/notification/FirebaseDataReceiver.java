/*
 * Receives push broadcasts, sorts them by their extras, and keeps badge counters in the app's
 * private shared preferences. A push with a non-empty fromuser is a chat message: if the sender is
 * not the stored OTHERID, CHATCOUNT goes up (except in the chatclienti room), the activity is told
 * to refresh, and a room whose name contains "localweb" raises a support notification through
 * sendNotificationSupport. Any other push with extras raises NOTIFICOUNT and broadcasts
 * "Notification.intent.MAIN"; with a response_id it also leaves that id and the push flag in
 * SingletoneUser. pushNotificationGroup builds an inbox-style group summary on channel "4" and is
 * not called from onReceive.
 */
package it.localweb.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.utils.BoadcastReciverUtils;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "ServicePushGcmListener";
    /**
     * Reassigned at the start of every onReceive; the counter writes below go through fresh edit()
     * calls with commit() instead of this editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    SharedPreferences shared2;
    SharedPreferences.Editor editor2;

    int count = 1;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Both counters below, NOTIFICOUNT and CHATCOUNT, are read and written in this one private
        // preferences file.
        sharedPreferences = context.getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A chatpush status counts toward NOTIFICOUNT, starting from 0 when the key is absent, so
        // the first one stores 1; commit() writes synchronously, so the new value is on disk
        // before the receiver returns.
        if (!Utils.isNullOrEmpty(intent.getExtras().get("status")) && intent.getExtras().get("status").equals("chatpush")){
            int countNotifica = sharedPreferences.getInt(LocalWebShared.NOTIFICOUNT, 0) + 1;
            sharedPreferences.edit().putInt(LocalWebShared.NOTIFICOUNT, countNotifica).commit();
        }

        // Only a non-empty fromuser marks a chat message; every other push with extras goes to the
        // notification branch further down.
        if (intent.getExtras().get("fromuser")!=null && !intent.getExtras().get("fromuser").equals("") ) {
            // A message from the user stored as OTHERID is only logged: no counter moves and no
            // notification is raised. The match ignores case.
            if (sharedPreferences.getString(LocalWebShared.OTHERID,"" ).equalsIgnoreCase(String.valueOf(intent.getExtras().get("fromuser")))){
                Log.d("lee", "nanan");
            }else {
                // chatroom must be present here, since equals is called on its value. Rooms other
                // than chatclienti add one to CHATCOUNT (absent key gives 0 + 1 = 1) and then ask
                // the activity to refresh.
                if (!intent.getExtras().get("chatroom").equals("chatclienti")) {
                    int count = sharedPreferences.getInt(LocalWebShared.CHATCOUNT, 0) + 1;
                    sharedPreferences.edit().putInt(LocalWebShared.CHATCOUNT, count).commit();
                    BoadcastReciverUtils.updateMyActivity(context, "");
                }
                Log.d("sessionId", intent.getExtras().toString());

                // A notseen value that is not a number ends in the empty catch and leaves
                // countNotSeen at 0; the value is visible only inside this try block.
                try {
                    int countNotSeen = 0;
                    if (intent.getExtras().get("notseen") != null && intent.getExtras().get("notseen") !=""){
                        countNotSeen = Integer.parseInt(String.valueOf(intent.getExtras().get("notseen")));}
                } catch (Exception e) {}

                // fromuser, message and chatroom are required extras here: toString on an absent
                // one throws.
                String fromuser = intent.getExtras().get("fromuser").toString();
                String message = intent.getExtras().get("message").toString();
                String chatroom = intent.getExtras().get("chatroom").toString();
                // Any room name containing "localweb" is treated as the support chat and gets a
                // notification. Other rooms only read sessionId, which must also be present, and
                // raise no notification in this receiver.
                if (chatroom.contains("localweb")) {
                    sendNotificationSupport(fromuser, message, context);
                }else {
                    String sessionId = intent.getExtras().get("sessionId").toString();
                }

            }
        }else if (intent.getExtras() != null) {
            // Non-chat pushes add to the same NOTIFICOUNT. A chatpush without fromuser therefore
            // adds 2 in one broadcast: 3 becomes 4 in the first block, then 5 here.
            int count = sharedPreferences.getInt(LocalWebShared.NOTIFICOUNT, 0) + 1;
            sharedPreferences.edit().putInt(LocalWebShared.NOTIFICOUNT, count).commit();

            Log.d("ServicePushGcmListener", intent.getExtras().toString());

            String responseId= "", date="", status = "";

            // response_id decides which extras are read. With it, the id, date and status are
            // taken and the id is left in SingletoneUser. Without it, the startdate, enddate,
            // contractid and callid extras go into the fields below.
            if (!Utils.isNullOrEmpty(intent.getExtras().get("response_id"))) {
                if (!Utils.isNullOrEmpty(intent.getExtras().get("response_id"))) {
                    responseId = intent.getExtras().get("response_id").toString();
                }
                if (!Utils.isNullOrEmpty(intent.getExtras().get("date"))) {
                    date = intent.getExtras().get("date").toString();
                }
                if (!Utils.isNullOrEmpty(intent.getExtras().get("status"))) {
                    status = intent.getExtras().get("status").toString();
                }

                // The broadcast carries only its action and no extras, so a receiver of it has to
                // read any state it needs from elsewhere.
                Intent intentBuilder = new Intent("Notification.intent.MAIN");
                context.sendBroadcast(intentBuilder);

                // The response id and the push flag are left in SingletoneUser for other screens
                // to read after this receiver returns.
                SingletoneUser.setNotificationId(responseId);
                SingletoneUser.setPushNotification(true);

            }else{
                // Bundle.getString returns null for an absent key instead of throwing, so a
                // missing field leaves null here, unlike the toString calls in the chat branch.
                startDate = intent.getExtras().getString("startdate");
                endDate = intent.getExtras().getString("enddate");
                contractId = intent.getExtras().getString("contractid");
                String message = intent.getExtras().getString("message");
                String title = intent.getExtras().getString("title");
                String pushId = intent.getExtras().getString("pushid");
                status = intent.getExtras().getString("status");
                callId = intent.getExtras().getString("callid");
                String from = intent.getExtras().getString("from");

                Intent intentBuilder = new Intent("Notification.intent.MAIN");
                context.sendBroadcast(intentBuilder);

            }
        }
    }


    /**
     * Written only by the branch of onReceive without response_id; they keep the last values
     * received while this instance exists.
     */
    String startDate;
    String endDate;
    String contractId;
    String callId;

    /**
     * Only summaryNotification is posted, under message_id, so a later call with the same
     * message_id replaces it. lines fills the inbox style in array order.
     */
    public void pushNotificationGroup(Context context, String messageNot, String msg,  int message_id, JSONArray lines) {




            Intent intent = new Intent(context, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chat_group", msg );
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent resultIntentTest = PendingIntent.getActivity(context, 0 ,intent, PendingIntent.FLAG_ONE_SHOT);

            Notification newMessageNotification = new NotificationCompat.Builder(context,"4")
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle(messageNot)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(resultIntentTest)
                    .build();



            Notification notificationTest = new NotificationCompat.Builder(context,"4" )
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(messageNot)
                    .setContentText(msg)
                    .setChannelId("4")
                    .setContentIntent(resultIntentTest)
                    .setGroupSummary(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .build();

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // Each array item becomes one inbox line via String.valueOf. An item that cannot be read
        // prints its stack trace and is skipped, and the loop goes on.
        for (int x =0; x<lines.length(); x++) {
            try {
                inboxStyle.addLine(String.valueOf(lines.get(x)));
                System.out.println(lines.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The expanded view gets a blank title and a blank summary line; the title shown comes
        // from messageNot set on the builder below.
        inboxStyle.setBigContentTitle("")
                .setSummaryText("");

        Notification summaryNotification =
                new NotificationCompat.Builder(context, "4")
                        .setContentTitle(messageNot)
                        .setSmallIcon(R.drawable.ic_launcherlocal)
                        //build summary info into InboxStyle template
                        .setStyle(inboxStyle)
                        //specify which group this notification belongs to
                        .setGroup("GROUP_KEY_WORK_EMAIL")
                        //set this notification as the summary for the group
                        .setGroupSummary(true)
                        .build();
            NotificationManager notificationMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationManagerCompat mNotificationManager=NotificationManagerCompat.from(context);




        // On Android 8 and later a notification posted to a channel that does not exist is not
        // shown, so channel "4" is created first; creating it again with the same id does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "4";
            NotificationChannel channel = new NotificationChannel(channelId, "Default Channel",NotificationManager.IMPORTANCE_HIGH);
            notificationMan.createNotificationChannel(channel);
        }

            mNotificationManager.notify(message_id, summaryNotification);






    }

    /**
     * Points the splash screen at the support chat through its extras. It builds the pending
     * intent with the parent stack, sets the push flags in SingletoneUser with notification id
     * "1", and posts under fixed id 1, so each support message replaces the previous one.
     */
    private void sendNotificationSupport(String fromuser, String message, Context context) {

    Intent intentBuilder = new Intent(context, SplashScreenActivity.class);
    intentBuilder.putExtra("pushnotificationChat", "yes");
    intentBuilder.putExtra("CHAT_ID", "localwebSupport");
    intentBuilder.putExtra("value_chat", "open");
    intentBuilder.putExtra("notification", "si");
    intentBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addNextIntentWithParentStack(intentBuilder);
    // Request code 0 with FLAG_UPDATE_CURRENT: a later call gets the same pending intent back with
    // its extras refreshed, instead of a new one.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    SingletoneUser.setPushNotification(true);
    SingletoneUser.setPushNotificationChat(true);
    SingletoneUser.setNotificationId("1");

    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Channel ID")
            .setSmallIcon(R.drawable.ic_launcherlocal)
            .setContentTitle(fromuser)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(resultPendingIntent)
            .addAction(R.drawable.ic_launcherlocal, "+ ", resultPendingIntent)
            .setGroup("com.android.example.WORK_EMAIL")
            .setGroupSummary(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH);

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // "Channel ID" is created with default importance before notify. It is the same channel id the
    // other notification methods in this package pair use.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

        CharSequence name = "Channel ID";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel("Channel ID",name, importance);
        notificationManager.createNotificationChannel(mChannel);


    }
    notificationManager.notify(1, notificationBuilder.build());

}

}
