/*
 * Builds, in code, a header with two navigation images around a month title, and a 7×7 grid of
 * TextViews. The first row holds weekday names and the other 42 cells hold days. move shifts the
 * shared month field and select updates start and end, and each then calls draw to repaint
 * everything from that state. draw tags every day cell with its own Calendar, so a tap hands
 * select the exact day that cell shows. select calls the listener without checking it, so
 * setCalendarListener must run before any day is tapped.
 */
package it.localweb.utils.calendarLibary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Month grid that picks a date range: the first tap sets the start, a tap on the same or a later
 * day sets the end, and any further tap starts a new range.
 */
public class DateRangeCalendarView extends LinearLayout {

    /**
     * Always day 1 of the shown month at midnight, so adding months never clamps the day and every
     * clone lines up with the stored selection.
     */
    private final Calendar month;
    private final ImageView navLeft, navRight;
    private final TextView title;
    private final Locale locale = getResources().getConfiguration().locale;
    // 7 weekday names, then 6 weeks of 7 days.
    private final TextView[] cells = new TextView[49];
    /**
     * A null start means nothing is selected. A set start with a null end means only the first
     * date is chosen so far.
     */
    private Calendar start, end;
    private DateRangeCalendarViewApi.CalendarListener listener;

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        month = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        // 40 dp in pixels, used for every cell and both icons: at density 2.0 that is 80 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        navLeft = new ImageView(context);
        navRight = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(navLeft, size, size);
        // A zero width with weight 1 gives the title all the space left between the two fixed-size
        // icons.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(navRight, size, size);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        navLeft.setOnClickListener(v -> move(-1));
        navRight.setOnClickListener(v -> move(1));

        // Indices 1 to 7 follow Calendar.SUNDAY to SATURDAY, and index 0 is not used.
        String[] weekdays = new DateFormatSymbols(locale).getShortWeekdays();
        LinearLayout row = null;
        for (int i = 0; i < cells.length; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            row.addView(cell, size, size);
            cells[i] = cell;
            if (i < 7) {
                // Rotates the names to start at the locale's first weekday. With MONDAY (2), i=0
                // gives (1+0)%7+1=2, Monday, and i=6 gives (1+6)%7+1=1, Sunday.
                cell.setText(weekdays[(month.getFirstDayOfWeek() - 1 + i) % 7 + 1]);
            } else {
                // Reads the tag that draw last set, so the click follows whatever month is shown.
                cell.setOnClickListener(v -> select((Calendar) v.getTag()));
            }
        }
        draw();
    }

    public void setNavLeftImage(Drawable drawable) {
        navLeft.setImageDrawable(drawable);
    }

    public void setNavRightImage(Drawable drawable) {
        navRight.setImageDrawable(drawable);
    }

    public void setFonts(Typeface typeface) {
        title.setTypeface(typeface);
        for (TextView cell : cells) {
            cell.setTypeface(typeface);
        }
    }

    public void setCalendarListener(DateRangeCalendarViewApi.CalendarListener calendarListener) {
        listener = calendarListener;
    }

    public void resetAllSelectedViews() {
        start = null;
        end = null;
        draw();
    }

    /**
     * Adding to day 1 rolls the year over: December plus one gives January of the next year.
     */
    private void move(int months) {
        month.add(Calendar.MONTH, months);
        draw();
    }

    private void select(Calendar day) {
        // A new range starts when nothing is chosen, when a range is already complete, or when the
        // tap is before start. A tap on the start day itself ends a one-day range.
        if (start == null || end != null || day.before(start)) {
            start = day;
            end = null;
            listener.onFirstDateSelected(day);
        } else {
            end = day;
            listener.onDateRangeSelected(start, end);
        }
        draw();
    }

    private void draw() {
        title.setText(new SimpleDateFormat("MMMM yyyy", locale).format(month.getTime()));
        Calendar day = (Calendar) month.clone();
        // Steps back to the first day of the week. If the month starts on a Wednesday (4) and
        // weeks start on Monday (2), (4-2+7)%7=2 steps back two days. The +7 keeps a Sunday start
        // non-negative: (1-2+7)%7=6.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        // 42 cells are six weeks. The longest span is 6 leading days plus 31 days, which is 37, so
        // it always fits.
        for (int i = 7; i < cells.length; i++) {
            TextView cell = cells[i];
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            // Inclusive on both ends. With end null, only the start day matches. All values are
            // midnight clones of month, so the timestamps compare exactly.
            boolean selected = start != null && !day.before(start) && !day.after(end == null ? start : end);
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // INVISIBLE rather than GONE keeps the columns aligned.
            cell.setVisibility(inMonth ? VISIBLE : INVISIBLE);
            // Cloned because day keeps advancing after this.
            cell.setTag(day.clone());
            cell.setBackgroundColor(selected ? 0xFF5F4EC9 : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
