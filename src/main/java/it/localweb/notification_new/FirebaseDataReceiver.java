/*
 * Reads push extras and keeps the chat and notification badge counters in shared preferences,
 * without posting any notification itself. Chat pushes from anyone other than OTHERID raise
 * CHATCOUNT outside the chatclienti room and refresh the activity. Non-chat pushes that carry
 * startdate copy the date, contract and call values into instance fields, log them, and broadcast
 * "Notification.intent.MAIN".
 */
package it.localweb.notification_new;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import it.localweb.utils.BoadcastReciverUtils;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.Utils;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = "ServicePushGcmListener";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    SharedPreferences shared2;
    SharedPreferences.Editor editor2;

    int count = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = context.getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (!Utils.isNullOrEmpty(intent.getExtras().get("status")) && intent.getExtras().get("status").equals("chatpush")) {
            // The default here is -1, so the first chatpush stores 0, the next 1, and so on.
            // CHATCOUNT below counts the same way.
            int countNotifica = sharedPreferences.getInt(LocalWebShared.NOTIFICOUNT, -1) + 1;
            sharedPreferences.edit().putInt(LocalWebShared.NOTIFICOUNT, countNotifica).commit();
        }

        if (intent.getExtras().get("fromuser") != null && !intent.getExtras().get("fromuser").equals("")) {
            // A message from the OTHERID user is only logged; nothing is counted.
            if (sharedPreferences.getString(LocalWebShared.OTHERID, "").equalsIgnoreCase(String.valueOf(intent.getExtras().get("fromuser")))) {
                Log.d("lee", "nanan");
            } else {
                if (!intent.getExtras().get("chatroom").equals("chatclienti")) {
                    int count = sharedPreferences.getInt(LocalWebShared.CHATCOUNT, -1) + 1;
                    sharedPreferences.edit().putInt(LocalWebShared.CHATCOUNT, count).commit();
                    BoadcastReciverUtils.updateMyActivity(context, "");
                }
                Log.d("sessionId", intent.getExtras().toString());

                // A notseen value that is not a number is swallowed by the empty catch, and
                // countNotSeen stays 0.
                try {
                    int countNotSeen = 0;
                    if (intent.getExtras().get("notseen") != null && intent.getExtras().get("notseen") != "") {
                        countNotSeen = Integer.parseInt(String.valueOf(intent.getExtras().get("notseen")));
                    }
                } catch (Exception e) {
                }

                // fromuser, message, chatroom and sessionId must all be present, because toString
                // on an absent extra throws.
                String fromuser = intent.getExtras().get("fromuser").toString();
                String message = intent.getExtras().get("message").toString();
                String chatroom = intent.getExtras().get("chatroom").toString();

                String sessionId = intent.getExtras().get("sessionId").toString();

            }
        } else if (intent.getExtras() != null) {
            // This branch does not change NOTIFICOUNT; only the chatpush check at the top does.
            Log.d(TAG, intent.getExtras().toString());

            // Without startdate, title and body are required. With it, every extra read in the
            // else block must be present, or toString throws before the broadcast is sent.
            if (Utils.isNullOrEmpty(intent.getExtras().get("startdate"))) {
                String title = intent.getExtras().get("title").toString();
                String body = intent.getExtras().get("body").toString();
            } else {
                startDate = intent.getExtras().get("startdate").toString();
                endDate = intent.getExtras().get("enddate").toString();
                contractId = intent.getExtras().get("contractid").toString();
                String message = intent.getExtras().get("message").toString();
                String title = intent.getExtras().get("title").toString();
                String pushId = intent.getExtras().get("pushid").toString();
                String status = intent.getExtras().get("status").toString();
                callId = intent.getExtras().get("callid").toString();

                // Logs the class of the extras Bundle, not the type of the pushid value.
                Log.d("type of pusid", intent.getExtras().getClass().getName());
                Log.d(TAG, "Title: " + title);
                Log.d(TAG, "Body: " + status);
                Log.d(TAG, "PushId: " + pushId);
                Log.d(TAG, "Body: " + startDate);
                Log.d(TAG, "Body: " + endDate);

                String from = intent.getExtras().get("from").toString();

                // The broadcast is sent only after every field has been read, so it is skipped
                // when any required extra is missing.
                Intent intentBuilder = new Intent("Notification.intent.MAIN");
                context.sendBroadcast(intentBuilder);

            }
        }
    }


    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    public static final String NOTIFICATION_CHANNEL_ID = "4565";
    String regid;

    /**
     * Set only when a push carries startdate, and they keep those values until the next such push
     * reaches this instance.
     */
    String startDate;
    String endDate;
    String contractId;
    String callId;



}
