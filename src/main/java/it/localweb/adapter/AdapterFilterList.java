/*
 * Lists the text of each FilterValues entry, and through a static helper opens a date-range
 * calendar popup. The popup writes a picked range into the SingletoneUser store, and dismissing it
 * refreshes the calling screen through Utils.refreshView. The range held before opening is
 * captured, so the clear button can put it back before dismissing. Both popup buttons end in
 * dismissal, so both lead to the refresh.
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

import it.localweb.R;
import it.localweb.model.FilterValues;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;
import it.localweb.utils.calendarLibary.DateRangeCalendarView;
import it.localweb.utils.calendarLibary.DateRangeCalendarViewApi;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterFilterList extends ArrayAdapter {

    public static String date_end;
    /**
     * Holds the most recently opened popup; each showPopUpTime call replaces it, and the button
     * handlers dismiss through this field.
     */
    public static PopupWindow popupWindowTime;
    private Context context;
    private ArrayList<FilterValues> arrayListFilters;
    private TextView tv_description;
    private FilterValues filterVal;

    public AdapterFilterList(Context context, ArrayList<FilterValues> list) {
        super(context, R.layout.row_filter_detagli, list);
        this.context = context;
        // The list reference is kept so getView can read each item's filterValues text by
        // position.
        this.arrayListFilters = list;


    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterVal = arrayListFilters.get(position);
        // A new row is inflated on every call and filled from the item at position; filterVal and
        // tv_description are overwritten each time.
        View view = layoutInflater.inflate(R.layout.row_filter_detagli, parent, false);
        tv_description = view.findViewById(R.id.tv_description);
        tv_description.setText(arrayListFilters.get(position).filterValues);


        return view;
    }


    /**
     * custom_type is stored when a range is picked; context, fragment, activityName and tv_custom
     * are passed on to the refresh after dismissal.
     */
    public static void showPopUpTime(View v, Context context, Fragment fragment, RelativeLayout rl_time_filter, int custom_type, String activityName, TextView tv_custom) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.pop_up_time, null);


        DateRangeCalendarView calendar = popUpView.findViewById(R.id.calendar_range);
        calendar.setNavLeftImage(ContextCompat.getDrawable(context, R.drawable.ic_right_date));
        calendar.setNavRightImage(ContextCompat.getDrawable(context, R.drawable.ic_next_date));
        calendar.setFonts(ResourcesCompat.getFont(context, R.font.bw_nista_geometric));
        Button btn_clear_dates = popUpView.findViewById(R.id.btn_clear_dates);
        Button btn_set_date = popUpView.findViewById(R.id.btn_set_date);
        // The range in force when the calendar opens, which clearing the dates brings back.
        String startBefore = SingletoneUser.getStartDate(), endBefore = SingletoneUser.getEndDate(), nameBefore = SingletoneUser.getCustom_name();
        //Setting the Listener on Calendar so as to get Selected Dates Callbacks
        calendar.setCalendarListener(new DateRangeCalendarViewApi.CalendarListener() {
            // A lone first date is formatted but not stored, so SingletoneUser changes only once
            // both ends of the range are picked.
            @Override public void onFirstDateSelected(Calendar startDate) {
                String sdate = String.valueOf(DateFormat.format("dd/MM/yyyy", startDate));

            }

            @Override public void onDateRangeSelected(Calendar startDate, Calendar endDate) {
                // Both ends are formatted as two-digit day and month and four-digit year,
                // separated by slashes, and written at once with type filter 3 and the localized
                // custom name.
                String sdate = String.valueOf(DateFormat.format("dd/MM/yyyy", startDate));
                String edate = String.valueOf(DateFormat.format("dd/MM/yyyy", endDate));
                SingletoneUser.setStartDate(sdate);
                SingletoneUser.setEndDate(edate);
                SingletoneUser.setTypeFilter(3);
                SingletoneUser.setCustom_type(custom_type);
                SingletoneUser.setCustom_name(context.getResources().getString(R.string.txt_customize));

            }
        });
        // Sized to its content and created focusable; it is shown centred and shifted 100 px down
        // from the anchor view's window.
        popupWindowTime = new PopupWindow(popUpView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowTime.showAtLocation(v, Gravity.CENTER, 0, 100);
        // Only dismisses, because the range was already saved when it was picked; the dismiss
        // listener then does the refresh.
        btn_set_date.setOnClickListener(v1 -> {
            popupWindowTime.dismiss();
        });
        popupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When no custom name is stored, either before opening or after a clear restored
                // an empty one, the name falls back to txt_custom before the refresh.
                if (Utils.isNullOrEmpty(SingletoneUser.getCustom_name()))
                    SingletoneUser.setCustom_name(context.getResources().getString(R.string.txt_custom));

                Utils.refreshView(context, fragment, activityName, tv_custom);
            }
        });
        popupWindowTime.setOutsideTouchable(false);

        popupWindowTime.setFocusable(true);

        // Clears the calendar's selection and puts back the range stored before it was picked;
        // dismissing still triggers the refresh.
        btn_clear_dates.setOnClickListener(v12 -> {
            calendar.resetAllSelectedViews();
            SingletoneUser.setStartDate(startBefore);
            SingletoneUser.setEndDate(endBefore);
            SingletoneUser.setCustom_name(nameBefore);
            popupWindowTime.dismiss();

        });
    }
}
