/*
 * On each token refresh, reads the new token and logs that it arrived without its value. It then
 * broadcasts the token inside the app under action "tokenReceiver" with the extra "token".
 * sendRegistrationToServer writes nothing, so only local listeners for that action get the token.
 */
package it.localweb.notification_new;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

        //Logging the token refresh
        Log.d(TAG, "Refreshed token received");

        //calling the method store token and passing token
        sendRegistrationToServer(refreshedToken);
        // getToken can return null when no token is available yet, and listeners then receive that
        // null in the extra.
        Intent intent = new Intent("tokenReceiver");
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this);
        intent.putExtra("token", refreshedToken);
        broadcaster.sendBroadcast(intent);

    }

    private void sendRegistrationToServer(String token) {
        //The token is not sent anywhere
        System.out.print("");
    }
}
