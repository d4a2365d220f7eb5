/*
 * Runs on the IntentService worker thread, so the token lookup and the database call stay off the
 * main thread; ServicePushGcmInstanceIDListener starts it each time the token refreshes.
 */
package it.localweb.notification;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import it.localweb.model.UserToken;
import it.localweb.utils.DbActions;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

/**
 * Records the device's push token for the signed-in account under users/<piva>/regId/<token>,
 * keeps whether it was sent, and tells the app that registration is complete.
 */
public class RegisterIntentService extends IntentService {

    public RegisterIntentService() {
        super("RegisterIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        // sent is false when no token exists yet or no user is stored, and that false is still
        // saved, so the flag always reflects the latest run. true means the write was requested,
        // not that it completed.
        boolean sent = !Utils.isNullOrEmpty(token) && DbActions.hasUser(this);
        if (sent) {
            // The token is the child key, so registering the same token again overwrites its entry
            // instead of adding another one.
            FirebaseDatabase.getInstance().getReference("users/" + DbActions.getPiva(this) + "/regId")
                    .child(token).setValue(new UserToken(token, "android", SingletoneUser.getLanguage()));
        }
        getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, MODE_PRIVATE).edit()
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
        // Sent whether or not a write happened; a listener has to read SENT_TOKEN_TO_SERVER to
        // learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
