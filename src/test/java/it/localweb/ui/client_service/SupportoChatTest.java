/*
 * Checks the support chat opened from the drawer, whose messages all live under one shared
 * Firebase node and are told apart by their room id. `msg` pushes one message there; the test
 * seeds two messages for this customer's room and one for another, then checks the rows shown, a
 * sent reply, the typing indicator and that a destroyed screen stops taking messages.
 */
package it.localweb.ui.client_service;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import it.localweb.Harness;
import it.localweb.R;
import it.localweb.ui.chat.ChatActivityTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportoChatTest {

    /**
     * Support room id of the signed-in customer; messages with another room id must not be shown.
     */
    static final String ROOM = "localweb01234567890";

    @Before
    public void setUp() {
        Harness.reset();
    }

    static void msg(String room, String from, String text, long at) {
        Map<String, Object> m = new HashMap<>();
        m.put("chatRoomId", room);
        m.put("username", from);
        m.put("text", text);
        m.put("timestamp", at);
        // `push()` gives every message its own key under chatroom/localweb, so messages of all
        // rooms accumulate side by side there.
        FirebaseDatabase.getInstance().getReference("chatroom/localweb").push().setValue(m);
    }

    @Test
    public void supportChatFromTheDrawerShowsRepliesSendsAndShowsTyping() {
        long now = System.currentTimeMillis(), before = now - 86400000;
        msg(ROOM, "Idraulica Rossi S_r_l_", "Ho un problema con la fattura", before);
        msg(ROOM, "localweb", "Ci dica pure", before + 60000);
        msg("localweb09876543210", "localweb", "Altro cliente", before);
        SupportoChatActivity chat = Harness.fromDrawer(R.id.layout_support, SupportoChatActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Row strings start with a view type: 3 is a day header, 1 a message from the customer, 0
        // a reply from support; the other customer's message is absent.
        assertEquals(Arrays.asList("3:" + ChatActivityTest.day(before) + "|",
                "1:Ho un problema con la fattura|" + ChatActivityTest.hm(before) + "|",
                "0:Ci dica pure|" + ChatActivityTest.hm(before + 60000) + "|"), ChatActivityTest.rows(chat.recyclerViewService));

        Harness.type(chat, R.id.chat_input, "Grazie");
        Harness.click(chat, R.id.ic_send_txt);
        List<String> rows = ChatActivityTest.rows(chat.recyclerViewService);
        // Sending adds a second day header, because the seeded messages are from yesterday, and
        // then the sent message, for five rows.
        assertEquals(5, rows.size());
        assertEquals("3:" + ChatActivityTest.day(System.currentTimeMillis()) + "|", rows.get(3));
        assertTrue(rows.get(4), rows.get(4).matches("1:Grazie\\|\\d\\d:\\d\\d\\|"));

        assertEquals(View.GONE, chat.layout_typing.getVisibility());
        // Writing "1" and then "2" to the room's signal node changes its value twice, which must
        // show the typing indicator.
        for (String n : new String[]{"1", "2"}) {
            FirebaseDatabase.getInstance().getReference("chatsignal/" + ROOM + "/localweb").setValue(n);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, chat.layout_typing.getVisibility());
        // About a second without further signals hides the indicator again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, chat.layout_typing.getVisibility());

        getInstrumentation().callActivityOnDestroy(chat);
        msg(ROOM, "localweb", "Ancora lì?", now);
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen is destroyed a new message must no longer add a row, so the count stays
        // at five.
        assertEquals(5, ChatActivityTest.rows(chat.recyclerViewService).size());
    }
}
