/*
 * Robolectric tests of the push code. Messages handed to MyFireBaseMessaging open screens and post
 * notifications whose tap intents are inspected. Raw c2dm broadcasts update the counters in shared
 * preferences and send in-app broadcasts. Token refresh services send local broadcasts, register
 * through RegisterIntentService, and leave the account's regId node in the database absent. The
 * helpers at the end build messages and query what the shadows recorded.
 */
package it.localweb.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;

import it.localweb.Harness;
import it.localweb.R;
import it.localweb.SplashScreenActivity;
import it.localweb.notification_new.MyFireBaseMessaging;
import it.localweb.notification_new.MyFirebaseInstanceIDService;
import it.localweb.ui.chat.ChatActivity;
import it.localweb.ui.client_service.SupportoChatActivity;
import it.localweb.ui.notification_view.NotificationDetailActivity;
import it.localweb.utils.DbActions;
import it.localweb.utils.LocalWebShared;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application the helpers below use for notifications, broadcasts and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void notificationPushOpensItsDetailAndPostsANotificationThatOpensItToo() {
        Harness.signIn();
        MyFireBaseMessaging service = Robolectric.buildService(MyFireBaseMessaging.class).create().get();
        service.onMessageReceived(push("status", "news", "response_id", "n2", "gcm.n.e", "1", "gcm.n.title", "Nuova recensione"));
        // A news push starts the detail screen itself, besides posting the notification.
        Intent opened = shadowOf(service).getNextStartedActivity();
        NotificationDetailActivity detail = Harness.launch(NotificationDetailActivity.class, opened);
        // The title is filled only after the detail loads, so the test waits for it.
        assertTrue(Harness.idleUntil(() -> title(detail).equals("Nuova recensione")));
        Notification posted = posted().get(0);
        assertEquals("Nuova recensione", posted.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the Intent wrapped in the PendingIntent, so its target and extras
        // can be checked without tapping.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("n2", tap.getStringExtra("response_id"));
        assertEquals("notification", tap.getStringExtra("from"));
    }

    @Test
    public void chatPushesPostNotificationsThatOpenTheLauncherAndThenTheirChat() {
        Harness.signIn();
        MyFireBaseMessaging service = Robolectric.buildService(MyFireBaseMessaging.class).create().get();
        // group_key is the chat id that ChatActivity later reads from the intent.
        service.onMessageReceived(push("status", "chatpush", "chatroom", "chatclienti", "group_key", "4521", "message", "Buongiorno"));
        assertEquals("Buongiorno", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
        service.onMessageReceived(push("status", "chatpush", "chatroom", "chatclienti", "group_key", "4522", "message", "Salve"));
        Notification first = withText("Buongiorno");
        // The second push, with another group key, leaves the first notification's PendingIntent
        // live.
        assertFalse(shadowOf(first.contentIntent).isCanceled());
        assertEquals("4521", ((ChatActivity) open(first, ChatActivity.class)).chatIdFromIntent);

        // The localweb room leads to the support chat. Title and text come from the notification
        // part, not from message.
        service.onMessageReceived(push("status", "chatpush", "chatroom", "localweb", "message", "x",
                "gcm.n.e", "1", "gcm.n.title", "Assistenza", "gcm.n.body", "Come possiamo aiutarla?"));
        Notification support = null;
        // Several notifications are posted by now, so the one with this title is found by search.
        for (Notification n : posted()) if ("Assistenza".equals(n.extras.getString(Notification.EXTRA_TITLE))) support = n;
        assertNotNull(support);
        assertEquals("Come possiamo aiutarla?", support.extras.getString(Notification.EXTRA_TEXT));
        open(support, SupportoChatActivity.class);
    }

    @Test
    public void pushesWithoutANotificationPartOrAStatusArePostedToo() {
        Harness.signIn();
        MyFireBaseMessaging service = Robolectric.buildService(MyFireBaseMessaging.class).create().get();
        // Without a notification part, the posted notification gets the default title asserted
        // below.
        service.onMessageReceived(push("status", "news", "response_id", "n2"));
        assertEquals("n2", shadowOf(service).getNextStartedActivity().getStringExtra("response_id"));
        assertEquals("My LocalWeb", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        // With no status, a response_id alone still opens the detail screen.
        service.onMessageReceived(push("response_id", "n1", "gcm.n.e", "1", "gcm.n.title", "Nuove chiamate"));
        assertEquals("n1", shadowOf(service).getNextStartedActivity().getStringExtra("response_id"));
        assertEquals("Nuove chiamate", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        service.onMessageReceived(push("status", "chatpush", "chatroom", "localweb", "message", "Ci sono novità"));
        open(withText("Ci sono novità"), SupportoChatActivity.class);
    }

    @Test
    public void pushBroadcastCountsPushesAndChatsAndTellsTheAppAChatArrived() {
        // Sent as an app-wide c2dm broadcast, and the short idle lets the receiver run.
        app.sendBroadcast(receive("status", "chatpush", "fromuser", "Assistenza", "chatroom", "localweb", "message", "Ciao"));
        Harness.idleFor(200);
        assertEquals(1, prefs().getInt(LocalWebShared.NOTIFICOUNT, 0));
        assertEquals(1, prefs().getInt(LocalWebShared.CHATCOUNT, 0));
        // One chat from support raises both counters and sends one new_chat broadcast.
        assertEquals(1, broadcasts("new_chat"));
        assertEquals("Ciao", posted().get(0).extras.getString(Notification.EXTRA_TEXT));

        app.sendBroadcast(receive("status", "unread", "response_id", "n1"));
        app.sendBroadcast(receive("status", "news", "title", "Novità"));
        Harness.idleFor(200);
        // unread and news each add one to the push count, 1+2=3, and each sends
        // Notification.intent.MAIN once.
        assertEquals(3, prefs().getInt(LocalWebShared.NOTIFICOUNT, 0));
        assertEquals(2, broadcasts("Notification.intent.MAIN"));
    }

    @Test
    public void chatsFromTheOpenChatOrFromCustomersAreNotCountedAsNewChats() {
        // The other id matches the sender, which the receiver treats as the chat already open.
        prefs().edit().putString(LocalWebShared.OTHERID, "Assistenza").commit();
        app.sendBroadcast(receive("fromuser", "Assistenza", "chatroom", "localweb", "message", "Ciao"));
        app.sendBroadcast(receive("fromuser", "Luca", "chatroom", "chatclienti", "message", "Ciao", "sessionId", "4521"));
        Harness.idleFor(200);
        // The key is never written, not just left at 0, for both the open chat and the customer
        // chat.
        assertFalse(prefs().contains(LocalWebShared.CHATCOUNT));
        assertEquals(0, broadcasts("new_chat"));
    }

    @Test
    public void tokenRefreshBroadcastsTheTokenAndRegistersIt() {
        // The stored VAT number forms the database path checked at the end, users/<VAT>/regId.
        DbActions.addUser(app, "Mario", "mario.rossi@example.com", "Prova123", "t", "101|102", "101", "01234567890", "Idraulica Rossi S.r.l.");
        List<Intent> local = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter("tokenReceiver");
        filter.addAction(QuickstartPreferences.REGISTRATION_COMPLETE);
        // One receiver collects both actions, so the list holds the broadcasts in arrival order.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Harness.idleFor(100);
        assertEquals("tokenReceiver", local.get(0).getAction());
        assertTrue(local.get(0).hasExtra("token"));

        // This listener starts RegisterIntentService rather than registering itself, so the test
        // runs that service by hand.
        ServicePushGcmInstanceIDListener listener = Robolectric.buildService(ServicePushGcmInstanceIDListener.class).create().get();
        listener.onTokenRefresh();
        Intent register = shadowOf(listener).getNextStartedService();
        assertEquals(RegisterIntentService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildService(RegisterIntentService.class, register).create().startCommand(0, 1);
        assertTrue(Harness.idleUntil(() -> local.size() == 2));
        assertEquals(QuickstartPreferences.REGISTRATION_COMPLETE, local.get(1).getAction());
        // The default is true, so false proves the service wrote false.
        assertFalse(prefs().getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true));
        // Starts true, so the check passes only if the listener ran and found no node.
        boolean[] tokens = {true};
        FirebaseDatabase.getInstance().getReference("users/01234567890/regId").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                tokens[0] = snapshot.exists();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Harness.idleFor(100);
        assertFalse(tokens[0]);
    }

    /** A message as the push service hands it to the app: data keys, and gcm.n.* for its notification part. */
    static RemoteMessage push(String... keyValues) {
        Bundle bundle = new Bundle();
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    static Intent receive(String... keyValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "1234567890");
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        return intent;
    }

    /** Taps the notification: the launcher it opens and the chat the launcher goes on to. */
    static Activity open(Notification notification, Class<? extends Activity> chat) {
        // Every chat notification opens the splash screen, and the chat is reached through the
        // screen it starts next.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        Activity splash = Harness.launch(SplashScreenActivity.class, tap);
        return Harness.next(splash, chat);
    }

    /**
     * Every notification currently posted through NotificationManager, as the shadow records it.
     */
    List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    Notification withText(String text) {
        for (Notification n : posted()) if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        // AssertionError makes the test fail with the missing text instead of a null.
        throw new AssertionError("no notification says " + text);
    }

    int broadcasts(String action) {
        int n = 0;
        // Counts every broadcast the app sent with this action, including those the test itself
        // sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) n++;
        return n;
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, the same file the app writes its counters to.
        return app.getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, 0);
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_notification)).getText().toString();
    }
}
