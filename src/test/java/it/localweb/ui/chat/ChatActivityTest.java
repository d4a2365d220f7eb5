/*
 * Tests the chat screen against the Firebase Realtime Database. `msg` writes messages under
 * chatroom/chatclienti. `read` and `key` read them back by idling the main looper. `open` signs a
 * user in, creates the room and launches the chat. `rows` renders each adapter item into a
 * "viewType:text|…" string for comparison. The tests cover day headers, the typing signal, sending
 * with server time, and seen marks. They also cover the support room, the write bar closing after
 * idle time, and a closed chat opened from the dashboard list.
 */
package it.localweb.ui.chat;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.utils.DbActions;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * ME is the business name given to `addUser`, with each "." as "_". It is the sender name of
     * the business's messages and a path key, and Realtime Database keys cannot contain ".".
     */
    static final String ROOM = "012345678905001", ME = "Idraulica Rossi S_r_l_";
    static final long MIN = LiveChatTest.MIN, DAY = LiveChatTest.DAY;

    @Before
    public void setUp() {
        Harness.reset();
    }

    /**
     * Creates and binds a holder straight from the adapter, with no layout. This gives every row a
     * view, with the click listeners set while binding.
     */
    public static View bound(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Each row as its view type (the side it is shown on) and the texts it shows. */
    public static List<String> rows(RecyclerView list) {
        List<String> r = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // For example, "1:Buongiorno|09:30|": view type 1 for incoming messages, 2 for the
            // business's own, 3 for a day header.
            r.add(list.getAdapter().getItemViewType(i) + ":" + texts(bound(list, i)));
        }
        return r;
    }

    static String texts(View v) {
        // Hidden views add nothing, so a hidden seen mark leaves no "seen|".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        // The seen mark counts only by its id and only when visible. Its children's texts follow.
        String s = v.getId() == R.id.seen ? "seen|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    public static String day(long at) {
        // Day-header text: the day and short Italian month name.
        return new SimpleDateFormat("dd MMM", Locale.ITALIAN).format(at);
    }

    public static String hm(long at) {
        // Time of a message as the rows show it, in the default time zone.
        return new SimpleDateFormat("HH:mm").format(at);
    }

    /**
     * Listens once, idles the main looper so the value arrives, then removes the listener. It
     * returns null if nothing arrived.
     */
    public static Map<String, Object> read(String path) {
        Map<String, Object>[] value = new Map[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener l = ref.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                value[0] = (Map<String, Object>) s.getValue();
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ref.removeEventListener(l);
        return value[0];
    }

    /** The key of the stored customer-chat message with this text. */
    static String key(String text) {
        // Returns the first message with this text, or null; test texts are kept unique for this.
        for (Map.Entry<String, Object> e : read("chatroom/chatclienti").entrySet()) {
            if (text.equals(((Map<?, ?>) e.getValue()).get("text"))) return e.getKey();
        }
        return null;
    }

    /**
     * `push` creates a new key for each message, and Firebase push keys sort in creation order.
     */
    static void msg(String from, String text, long at) {
        Map<String, Object> m = new HashMap<>();
        m.put("sessionId", ROOM);
        m.put("username", from);
        m.put("text", text);
        m.put("timestamp", at);
        m.put("clientTime", at);
        FirebaseDatabase.getInstance().getReference("chatroom/chatclienti").push().setValue(m);
    }

    /**
     * The room's last activity time is `lastTime`, which decides whether the chat opens writable
     * or finished.
     */
    static ChatActivity open(long lastTime) {
        DbActions.addUser(RuntimeEnvironment.getApplication(), "Mario", "mario.rossi@example.com", "Prova123", "t",
                "101|102", "101", LiveChatTest.PIVA, "Idraulica Rossi S.r.l.");
        LiveChatTest.room(ROOM, LiveChatTest.PIVA, "Luca Neri", lastTime, "Ciao", 1);
        ChatActivity chat = Harness.launch(ChatActivity.class, ChatActivity.getChatClientiIntent(RuntimeEnvironment.getApplication(), ROOM));
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    static void signal(String room, String key) {
        // Two different values in turn make each write a change of value, so listeners fire even
        // if the path already held one of them.
        for (String n : new String[]{"1", "2"}) {
            FirebaseDatabase.getInstance().getReference("chatsignal/" + room + "/" + key).setValue(n);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void customerChatShowsDaysSendsWithServerTimeAndShowsTypingAndSeen() {
        long now = System.currentTimeMillis();
        msg("web", "Buongiorno", now - DAY);
        msg(ME, "Salve", now - DAY + MIN);
        msg("web", "Siete aperti?", now);
        ChatActivity chat = open(now);
        // Day headers precede the first message of each day; the web user's rows are type 1 and
        // the business's are type 2.
        assertEquals(Arrays.asList("3:" + day(now - DAY) + "|", "1:Buongiorno|" + hm(now - DAY) + "|",
                "2:Salve|" + hm(now - DAY + MIN) + "|", "3:" + day(now) + "|", "1:Siete aperti?|" + hm(now) + "|"),
                rows(chat.recyclerView));
        assertEquals("Luca Neri", chat.userChat.getText().toString());

        signal(ROOM, ROOM);
        assertTrue(chat.chatAdapter.typing);
        assertEquals(View.VISIBLE, chat.typing.getVisibility());
        // A second with no further signal must hide the typing indicator again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(chat.chatAdapter.typing);
        assertEquals(View.GONE, chat.typing.getVisibility());

        Harness.type(chat, R.id.write, "Sì, fino alle 18");
        Harness.click(chat, R.id.go);
        Map<String, Object> sent = read("chatroom/chatclienti/" + key("Sì, fino alle 18"));
        long at = (Long) sent.get("timestamp");
        // The stored timestamp falls between the test's start and now, so the send wrote a real
        // current time.
        assertTrue(at >= now && at <= System.currentTimeMillis());
        assertEquals(ROOM, sent.get("sessionId"));
        assertEquals("", chat.writeTochat.getText().toString());
        List<String> rows = rows(chat.recyclerView);
        assertEquals("2:Sì, fino alle 18|" + hm(at) + "|", rows.get(rows.size() - 1));

        // Marking the sent message seen in the database must add the mark to its row.
        FirebaseDatabase.getInstance().getReference("chatroom/chatclienti/" + key("Sì, fino alle 18") + "/seen").setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows(chat.recyclerView);
        assertEquals("2:Sì, fino alle 18|" + hm(at) + "|seen|", rows.get(rows.size() - 1));

        // After destroy, the chat must stop listening: a new typing signal leaves the indicator
        // hidden.
        getInstrumentation().callActivityOnDestroy(chat);
        signal(ROOM, ROOM);
        assertEquals(View.GONE, chat.typing.getVisibility());
    }

    @Test
    public void onlyTheCustomersMessagesAreMarkedSeenAndTheMarkShowsOnTheMessageRead() {
        long now = System.currentTimeMillis();
        msg("web", "Domanda", now - 3 * MIN);
        msg(ME, "Prima risposta", now - 2 * MIN);
        msg(ME, "Seconda risposta", now - MIN);
        ChatActivity chat = open(now - MIN);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the chat marks the web user's message seen and leaves the business's own replies
        // unmarked.
        assertEquals(true, read("chatroom/chatclienti/" + key("Domanda")).get("seen"));
        assertNull(read("chatroom/chatclienti/" + key("Prima risposta")).get("seen"));
        assertNull(read("chatroom/chatclienti/" + key("Seconda risposta")).get("seen"));

        FirebaseDatabase.getInstance().getReference("chatroom/chatclienti/" + key("Seconda risposta") + "/seen").setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(chat.recyclerView);
        assertEquals("2:Prima risposta|" + hm(now - 2 * MIN) + "|", rows.get(2));
        // The seen mark shows only on the message marked seen, not on the earlier reply.
        assertEquals("2:Seconda risposta|" + hm(now - MIN) + "|seen|", rows.get(3));

        // After pause and resume, a new message must still reach the list: a day header plus four
        // messages.
        getInstrumentation().callActivityOnPause(chat);
        getInstrumentation().callActivityOnResume(chat);
        msg("web", "Grazie", now);
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows(chat.recyclerView);
        assertEquals(5, rows.size());
        assertEquals("1:Grazie|" + hm(now) + "|", rows.get(4));
    }

    @Test
    public void theSupportChatIdOpensTheChatAndSendsIntoItsRoom() {
        DbActions.addUser(RuntimeEnvironment.getApplication(), "Mario", "mario.rossi@example.com", "Prova123", "t",
                "101|102", "101", LiveChatTest.PIVA, "Idraulica Rossi S.r.l.");
        ChatActivity chat = Harness.launch(ChatActivity.class, ChatActivity.getLocalWebIntent(RuntimeEnvironment.getApplication()));
        Harness.type(chat, R.id.write, "Buongiorno");
        Harness.click(chat, R.id.go);
        // The support chat writes into the business's own room, under the "localweb" child.
        assertTrue(read("chatroom/" + ME + "/localweb").toString().contains("text=Buongiorno"));
    }

    /**
     * Returns "writeBar/finished" visibilities, which are "0/8" while writable and "8/0" once
     * finished.
     */
    static String state(long idle) {
        ChatActivity chat = open(System.currentTimeMillis() - idle);
        return chat.findViewById(R.id.writeBar).getVisibility() + "/" + chat.findViewById(R.id.finished).getVisibility();
    }

    @Test
    public void aRoomIdleForOverTenMinutesHidesTheWriteBar() {
        String open = View.VISIBLE + "/" + View.GONE, finished = View.GONE + "/" + View.VISIBLE;
        // A room idle for 9 minutes stays open; 12 and 65 minutes close it.
        assertEquals(open, state(9 * MIN));
        assertEquals(finished, state(12 * MIN));
        assertEquals(finished, state(65 * MIN));
    }

    @Test
    public void aClosedChatFromTheListShowsTheServersMessages() {
        DashboardActivity dashboard = LiveChatTest.openList();
        Harness.click(dashboard, R.id.layout_3_months);
        Harness.idleUntil(() -> rows(dashboard.findViewById(R.id.recycle_chats)).size() == 3);
        List<String> rows = rows(dashboard.findViewById(R.id.recycle_chats));
        assertTrue(rows.get(0), rows.get(0).contains("|Marco Ferri|"));
        // Clicking the freshly bound row of the first chat opens it.
        bound(dashboard.findViewById(R.id.recycle_chats), 0).performClick();
        ChatActivity chat = Harness.next(dashboard, ChatActivity.class);
        assertEquals("closed", chat.getIntent().getStringExtra("value_chat"));
        assertTrue(Harness.idleUntil(() -> rows(chat.recyclerView).size() == 4));
        // The server's stored messages of yesterday are listed under one day header, with times of
        // 15:20 to 15:22.
        assertEquals(Arrays.asList("3:" + day(System.currentTimeMillis() - DAY) + "|", "1:Buongiorno, vorrei un preventivo per una caldaia.|15:20|",
                "2:Certo! Mi lascia un numero di telefono?|15:21|", "1:3471239876, grazie.|15:22|"), rows(chat.recyclerView));
        // A closed chat hides the write bar and shows the finished notice.
        assertEquals(View.GONE, chat.findViewById(R.id.writeBar).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.finished).getVisibility());
    }
}
