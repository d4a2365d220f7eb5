/*
 * Unit tests of two Utils helpers: the period check counts both bounding days, treats a null start
 * as open and rejects an empty date, and the chat sort puts rooms newest first by datetime.
 */
package it.localweb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.localweb.model.ChatRoomListObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void periodHoldsItsFirstAndLastDayOnly() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date start = format.parse("01/12/2026");
        Date end = format.parse("31/12/2026");
        assertTrue(Utils.isWithinTimePeriod("01/12/2026", start, end));
        assertTrue(Utils.isWithinTimePeriod("31/12/2026", start, end));
        assertFalse(Utils.isWithinTimePeriod("30/11/2026", start, end));
        assertFalse(Utils.isWithinTimePeriod("01/01/2027", start, end));
        assertTrue(Utils.isWithinTimePeriod("01/01/2000", null, end));
        assertFalse(Utils.isWithinTimePeriod("", start, end));
    }

    @Test
    public void chatsSortNewestFirstEvenFarApart() {
        ArrayList<ChatRoomListObject> rooms = new ArrayList<>();
        // These times are far apart: 1700000000000 minus 5000000000 is far above Integer.MAX_VALUE
        // (2147483647), so the order only holds if times are compared as longs; the largest time
        // must still come first.
        for (long time : new long[]{1000L, 1700000000000L, 5000000000L}) {
            rooms.add(new ChatRoomListObject(String.valueOf(time), "", time, "", "", ""));
        }
        Utils.sort(rooms);
        assertEquals(1700000000000L, rooms.get(0).getDatetime());
        assertEquals(5000000000L, rooms.get(1).getDatetime());
        assertEquals(1000L, rooms.get(2).getDatetime());
    }
}
