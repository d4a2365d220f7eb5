package it.localweb.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.model.ChatRoomListObject;
import it.localweb.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    /**
     * Business number of the signed-in contract; rooms with any other value must stay off the
     * list.
     */
    static final String PIVA = "01234567890";
    /**
     * Minute and day lengths in milliseconds, used to date rooms relative to now.
     */
    static final long MIN = 60000, DAY = 86400000;

    @Before
    public void setUp() {
        // Clears the shared test state so rooms and server setups from one test do not leak into
        // the next.
        Harness.reset();
    }

    /** A customer's room as the web chat writes it. */
    public static void room(String session, String piva, String name, long lastTime, String lastMsg, int notSeen) {
        Map<String, Object> r = new HashMap<>();
        r.put("piva", piva);
        r.put("sessionid", session);
        r.put("nameId", name);
        r.put("lastTime", lastTime);
        r.put("lastMsg", lastMsg);
        r.put("notSeen", notSeen);
        // Each room lives at clienti/<session>, so writing the same session again replaces the
        // whole room rather than adding one.
        FirebaseDatabase.getInstance().getReference("clienti/" + session).setValue(r);
    }

    /** Opens the live chat from the bottom bar and lets the first server reply arrive. */
    static DashboardActivity openList() {
        DashboardActivity dashboard = Harness.signIn();
        Harness.click(dashboard, R.id.navigation_live_chat);
        Harness.idleFor(1000);
        return dashboard;
    }

    /**
     * Returns, in list order, the names of the shown rows that appear in `among`; the name is the
     * second "|"-separated field of a row string, and rows for other names are ignored.
     */
    static List<String> names(DashboardActivity dashboard, List<String> among) {
        List<String> r = new ArrayList<>();
        for (String row : ChatActivityTest.rows(dashboard.findViewById(R.id.recycle_chats))) {
            if (among.contains(row.split("\\|")[1])) r.add(row.split("\\|")[1]);
        }
        return r;
    }

    @Test
    public void listShowsLiveRoomsAndClosedChatsNewestFirstAndSearchOpensOne() {
        long now = System.currentTimeMillis();
        // Luca's room is three minutes old with two unread messages, and Sara's is three days old
        // with none.
        room("012345678905001", PIVA, "Luca Neri", now - 3 * MIN, "Avete posto domani?", 2);
        room("012345678905002", PIVA, "Sara Galli", now - 3 * DAY, "Grazie mille", 0);
        DashboardActivity dashboard = openList();
        // Widening the period to three months brings in three closed chats from the server (Marco,
        // Elena, Giorgio), giving five rows together with the two rooms written above.
        Harness.click(dashboard, R.id.layout_3_months);
        assertTrue(Harness.idleUntil(() -> ChatActivityTest.rows(dashboard.findViewById(R.id.recycle_chats)).size() == 5));
        List<String> rows = ChatActivityTest.rows(dashboard.findViewById(R.id.recycle_chats));
        // A row reads "view type:age|name|unread|last message|"; the unread field appears only
        // when the count is nonzero, which is why Sara's row below has none.
        assertTrue(rows.get(0), rows.get(0).matches("0:\\d min fa\\|Luca Neri\\|2\\|Avete posto domani\\?\\|"));
        assertTrue(rows.get(1), rows.get(1).matches("0:\\d+ (h|g) fa\\|Marco Ferri\\|3471239876, grazie\\.\\|"));
        // Sara was dated exactly 3 * DAY ago, so her age can be matched exactly as "3 g fa".
        assertEquals("0:3 g fa|Sara Galli|Grazie mille|", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).matches("0:\\d g fa\\|Elena Costa\\|Sì, dalle 9 alle 13\\.\\|"));
        assertTrue(rows.get(4), rows.get(4).matches("0:2\\d g fa\\|Giorgio Riva\\|Perfetto\\.\\|"));

        // Typing "luc" hides the main list and fills a separate search list, where only Luca's row
        // matches.
        Harness.type(dashboard, R.id.et_search, "luc");
        RecyclerView found = dashboard.findViewById(R.id.recycle_chats_search);
        assertEquals(View.GONE, dashboard.findViewById(R.id.recycle_chats).getVisibility());
        assertEquals(Arrays.asList(rows.get(0)), ChatActivityTest.rows(found));
        ChatActivityTest.bound(found, 0).performClick();
        ChatActivity chat = Harness.next(dashboard, ChatActivity.class);
        // The chat opens on the room's session id and is marked "open" because it is a live room.
        assertEquals("012345678905001", chat.chatIdFromIntent);
        assertEquals("open", chat.getIntent().getStringExtra("value_chat"));
        assertTrue(Harness.idleUntil(() -> chat.userChat.getText().toString().equals("Luca Neri")));
    }

    @Test
    public void onlyThisPivasRoomsOfThePeriodAreListedAndNewOnesAppear() {
        // Sets c to midnight on the first of this month; after the add below it holds midnight on
        // the first of next month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long first = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        // One room sits exactly on the period start, one a millisecond before it, one on the start
        // of next month and one under another business number; only the first is expected on the
        // list.
        room("1", PIVA, "Inizio mese", first, "a", 0);
        room("2", PIVA, "Mese prima", first - 1, "b", 0);
        room("3", PIVA, "Mese dopo", c.getTimeInMillis(), "c", 0);
        room("4", "09876543210", "Altra azienda", System.currentTimeMillis(), "d", 0);
        List<String> all = Arrays.asList("Nuovo cliente", "Inizio mese", "Mese prima", "Mese dopo", "Altra azienda");
        DashboardActivity dashboard = openList();
        assertEquals(Arrays.asList("Inizio mese"), names(dashboard, all));

        // A room written while the list is open must show up at the top without reopening the
        // screen.
        room("5", PIVA, "Nuovo cliente", System.currentTimeMillis(), "e", 1);
        Harness.idleUntil(() -> names(dashboard, all).size() == 2);
        // The extra wait gives any duplicate row time to appear before the list is compared.
        Harness.idleFor(500);
        assertEquals(Arrays.asList("Nuovo cliente", "Inizio mese"), names(dashboard, all));
    }

    @Test
    public void aListOpenedAgainIsFilledOnceAndAClosedChatWithAnUnreadableDateIsOpen() {
        // With the closed-chat request failing, only live rooms can reach the list.
        StandInServer.fail("/requestOldChats");
        DashboardActivity dashboard = openList();
        // Leaving the tab and coming back must not attach a second source of rooms, so the new
        // room below is expected exactly once.
        Harness.click(dashboard, R.id.navigation_home);
        Harness.click(dashboard, R.id.navigation_live_chat);
        Harness.idleFor(1000);
        room("5", PIVA, "Nuovo cliente", System.currentTimeMillis(), "e", 1);
        Harness.idleFor(1000);
        assertEquals(Arrays.asList("Nuovo cliente"), names(dashboard, Arrays.asList("Nuovo cliente")));

        // A closed chat whose datetime "ieri" cannot be read as a date still renders, with an
        // empty age field, and counts as open.
        ChatRoomListObject row = new Gson().fromJson("{chatid:'9',richiedente:'Luca Neri',datetime:'ieri',lastchat:'Ciao'}", ChatRoomListObject.class);
        RecyclerView list = new RecyclerView(dashboard);
        list.setLayoutManager(new LinearLayoutManager(dashboard));
        list.setAdapter(new ChatRoomAdapter(dashboard, new ArrayList<>(Arrays.asList(row)), ""));
        assertEquals(Arrays.asList("0:|Luca Neri|Ciao|"), ChatActivityTest.rows(list));
        assertEquals("open", row.getValue_chat());
    }
}
