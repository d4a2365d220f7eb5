/*
 * Callbacks of the range calendar: one when a start date is tapped, one when the range is
 * complete.
 */
package it.localweb.utils.calendarLibary;

import java.util.Calendar;

public interface DateRangeCalendarViewApi {

    interface CalendarListener {
        void onFirstDateSelected(Calendar startDate);

        void onDateRangeSelected(Calendar startDate, Calendar endDate);
    }
}
