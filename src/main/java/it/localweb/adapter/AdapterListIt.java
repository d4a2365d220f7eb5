/*
 * Lists the filterValueit text of each FilterValues entry, and through a static helper opens the
 * same date-range calendar popup as AdapterFilterList, with its own behaviour. A picked range is
 * written into SingletoneUser with hyphen-separated dates and the fixed name "intervallo di date".
 * Dismissing the popup refreshes the calling screen through Utils.refreshView. The clear button
 * only resets the calendar views and dismisses, so any range already picked in this popup stays in
 * SingletoneUser.
 */
package it.localweb.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import it.localweb.utils.calendarLibary.DateRangeCalendarView;
import it.localweb.utils.calendarLibary.DateRangeCalendarViewApi;

import it.localweb.R;
import it.localweb.model.FilterValues;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterListIt extends ArrayAdapter {

    public static String date_end;
    /**
     * Holds the latest popup opened by showPopUpTimeIt; the set and clear handlers dismiss through
     * this field.
     */
    public static PopupWindow popupWindowTime;
    private Context context;
    private ArrayList<FilterValues> arrayListFilters;
    private TextView tv_description;
    private FilterValues filterVal;

    public AdapterListIt(Context context, ArrayList<FilterValues> list) {
        super(context, R.layout.row_filter_detagli, list);
        this.context = context;
        this.arrayListFilters = list;


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterVal = arrayListFilters.get(position);
        // A new row is inflated per call, and its text comes from the item's filterValueit field.
        View view = layoutInflater.inflate(R.layout.row_filter_detagli, parent, false);
        tv_description = view.findViewById(R.id.tv_description);
        tv_description.setText(arrayListFilters.get(position).filterValueit);


        return view;
    }


    /**
     * custom_type is saved with a picked range, and the last three arguments go to
     * Utils.refreshView when the popup closes.
     */
    public static void showPopUpTimeIt(View v, Context context, Fragment fragment, RelativeLayout rl_time_filter, int custom_type, String activityName, TextView tv_custom) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.pop_up_time, null);


        DateRangeCalendarView calendar = popUpView.findViewById(R.id.calendar_range);
        calendar.setNavLeftImage(ContextCompat.getDrawable(context, R.drawable.ic_right_date));
        calendar.setNavRightImage(ContextCompat.getDrawable(context, R.drawable.ic_next_date));
        calendar.setFonts(ResourcesCompat.getFont(context, R.font.bw_nista_geometric));
        Button btn_clear_dates = popUpView.findViewById(R.id.btn_clear_dates);
        Button btn_set_date = popUpView.findViewById(R.id.btn_set_date);
        //Setting the Listener on Calendar so as to get Selected Dates Callbacks
        calendar.setCalendarListener(new DateRangeCalendarViewApi.CalendarListener() {
            // Only a complete range is stored, so picking just a first date changes nothing.
            @Override public void onFirstDateSelected(Calendar startDate) {
                String sdate = String.valueOf(DateFormat.format("dd-MM-yyyy", startDate));

            }

            @Override public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // Dates are formatted as day-month-year with hyphens, unlike the slash format in
                // AdapterFilterList.
                String sdate = String.valueOf(DateFormat.format("dd-MM-yyyy", startDate));
                String edate = String.valueOf(DateFormat.format("dd-MM-yyyy", endDate));
                SingletoneUser.setStartDate(sdate);
                SingletoneUser.setEndDate(edate);
                SingletoneUser.setTypeFilter(3);
                SingletoneUser.setCustom_type(custom_type);
               SingletoneUser.setCustom_name("intervallo di date");

            }
        });
        // Focusable popup sized to its content, shown centred and shifted 120 px down.
        popupWindowTime = new PopupWindow(popUpView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowTime.showAtLocation(v, Gravity.CENTER, 0, 120);
        btn_set_date.setOnClickListener(v1 -> {
            popupWindowTime.dismiss();
        });
        popupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // No default custom name is filled in here; the refresh uses whatever
                // SingletoneUser holds.
                Utils.refreshView(context, fragment, activityName, tv_custom);
            }
        });

        btn_clear_dates.setOnClickListener(v12 -> {
            // Clears only the calendar's selection; values written by an earlier range pick are
            // not rolled back before the refresh.
            calendar.resetAllSelectedViews();
            popupWindowTime.dismiss();

        });
    }
}
