/*
 * Restarts RegisterIntentService whenever the push token changes, so the new token is written
 * under the account and the sent flag is saved again.
 */
package it.localweb.notification;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ServicePushGcmInstanceIDListener extends FirebaseInstanceIdService {


    private static final String TAG = "ServicePushGcmInstanceIDListener";

    @Override
    public void onTokenRefresh() {
        //Register again with the new token
        Intent intent = new Intent(this, RegisterIntentService.class);
        startService(intent);
    }

}
