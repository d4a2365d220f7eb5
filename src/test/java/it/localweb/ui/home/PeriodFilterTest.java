/*
 * Checks the home screen's period menu: each choice sets the start and end dates held by
 * SingletoneUser, ticks its own icon and reloads the cards with that period's totals. The menu
 * opens from the custom layout as a popup list, and its position 8 leads to a calendar popup where
 * a range is picked and then set or cleared. Ranges are compared as dd/MM/yyyy strings joined by a
 * dash, the form in which the singleton's dates match.
 */
package it.localweb.ui.home;

import static it.localweb.ui.home.HomeFragmentTest.cards;
import static it.localweb.ui.home.HomeFragmentTest.popup;
import static it.localweb.ui.home.HomeFragmentTest.totals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.localweb.DashboardActivity;
import it.localweb.Harness;
import it.localweb.R;
import it.localweb.utils.SingletoneUser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PeriodFilterTest {

    /**
     * Read once per test instance; every expected range in that test is built from it.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() {
        Harness.reset();
    }

    @Test
    public void choicesAreKeptTickedAndReloadTheTotals() {
        DashboardActivity home = Harness.signIn();
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(today.withDayOfMonth(1)))));
        // Right after sign-in the period is this month, so its icon alone is ticked.
        assertTicked(home, R.id.ic_this_month);

        Harness.click(home, R.id.layout_3_months);
        // The three-months choice runs from the first day of the month two months back to today.
        assertEquals(day(today.withDayOfMonth(1).minusMonths(2)) + "-" + day(today), range());
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(today.withDayOfMonth(1).minusMonths(2)))));
        assertTicked(home, R.id.ic_3_month);

        // Setting a range with today at both ends gives a one-day period, ticks the custom icon
        // and relabels it.
        pickToday(home).findViewById(R.id.btn_set_date).performClick();
        assertEquals(day(today) + "-" + day(today), range());
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(today))));
        assertTicked(home, R.id.ic_custom);
        assertEquals("Periodo personalizzato", ((TextView) home.findViewById(R.id.tv_custom)).getText().toString());

        Harness.click(home, R.id.layout_this_month);
        assertTrue(Harness.idleUntil(() -> cards(home).equals(totals(today.withDayOfMonth(1)))));
        assertTicked(home, R.id.ic_this_month);

        // Clearing a picked range brings back the range from before.
        String before = range();
        pickToday(home).findViewById(R.id.btn_clear_dates).performClick();
        assertEquals(before, range());
    }

    @Test
    public void eachChoiceSetsItsRange() {
        DashboardActivity home = Harness.signIn();
        LocalDate month = today.withDayOfMonth(1);
        // Expected range for each menu position; position i must also set custom type i. Worked:
        // on the 1st of a month, position 4 covers the whole current month to its last day,
        // position 5 the whole previous month, position 6 runs from the 1st two months back to
        // today, and position 7 runs from 420 days ago to tomorrow.
        String[] expected = {day(today) + "-" + day(today), day(today.minusDays(1)) + "-" + day(today),
                day(today.minusDays(6)) + "-" + day(today), day(today.minusDays(29)) + "-" + day(today),
                day(month) + "-" + day(month.plusMonths(1).minusDays(1)),
                day(month.minusMonths(1)) + "-" + day(month.minusDays(1)),
                day(month.minusMonths(2)) + "-" + day(today),
                day(today.minusDays(420)) + "-" + day(today.plusDays(1))};
        for (int i = 0; i < expected.length; i++) {
            // The menu is opened again each round and is laid out from the top, so child i is
            // position i.
            ListView rows = choices(home);
            rows.performItemClick(rows.getChildAt(i), i, i);
            assertEquals(expected[i], range());
            assertEquals(i, SingletoneUser.getCustom_type());
        }
    }

    private static ListView choices(Activity home) {
        // The home screen pops up the newest notification once its answer arrives; the menu must open after it.
        assertTrue(Harness.idleUntil(() -> popup() != null));
        Harness.idleFor(50);
        // Tapping the custom layout opens the menu as the newest popup.
        Harness.click(home, R.id.layout_custom);
        return popup().getContentView().findViewById(R.id.list_filter_data);
    }

    /** Opens the custom range's calendar from the period menu, picks today as the whole range and returns the calendar. */
    private static View pickToday(Activity home) {
        ListView rows = choices(home);
        // Row 8 may lie below the visible rows, so the list is scrolled to it and the child is
        // found relative to the first visible position.
        rows.setSelection(8);
        Harness.idleFor(100);
        View custom = rows.getChildAt(8 - rows.getFirstVisiblePosition());
        assertEquals("Personalizzato", ((TextView) custom).getText().toString());
        // Choosing this row replaces the menu with the calendar popup.
        rows.performItemClick(custom, 8, 8);
        View calendar = popup().getContentView();
        View day = cell(calendar.findViewById(R.id.calendar_range));
        // Two taps on the same cell make today both the start and the end of the range.
        day.performClick();
        day.performClick();
        return calendar;
    }

    /** Today's cell of the calendar shown. */
    private static View cell(View view) {
        // Depth-first search for a shown cell tagged with a Calendar of today's day and month;
        // Calendar.MONTH counts from 0, hence the +1. The year is not compared, and hidden cells
        // are skipped.
        if (view.getTag() instanceof Calendar && view.isShown()) {
            Calendar c = (Calendar) view.getTag();
            LocalDate now = LocalDate.now();
            if (c.get(Calendar.DAY_OF_MONTH) == now.getDayOfMonth() && c.get(Calendar.MONTH) + 1 == now.getMonthValue()) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no shown cell in this subtree matches.
        return null;
    }

    private static void assertTicked(Activity home, int tick) {
        // Only the given icon may be visible; the other two must be gone.
        for (int id : new int[]{R.id.ic_this_month, R.id.ic_3_month, R.id.ic_custom}) {
            assertEquals(id == tick ? View.VISIBLE : View.GONE, home.findViewById(id).getVisibility());
        }
    }

    private static String range() {
        return SingletoneUser.getStartDate() + "-" + SingletoneUser.getEndDate();
    }

    private static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
