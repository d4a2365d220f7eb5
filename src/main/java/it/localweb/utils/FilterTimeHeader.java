/*
 * Wires and restores the three date-range filter buttons shared by screens: custom, last three
 * months and this month. filterTime attaches click handlers that show one of the three tick icons.
 * The preset handlers store a filter code and start and end dates in SingletoneUser and then call
 * Utils.refreshView, while the custom handler hands off to a popup. setFilterView reads the stored
 * code back to show the matching icon when a screen is rebuilt.
 */
package it.localweb.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import java.util.Date;

public class FilterTimeHeader {
    public static void filterTime(LinearLayout custom_layout, LinearLayout threemonth_layout, LinearLayout thismonth_layout, RelativeLayout layout_loading, ImageView image_loading, Context context, AppCompatImageView ic_custom, AppCompatImageView ic_3_month, AppCompatImageView ic_this_month, Fragment fragment, String valueActivity, TextView tv_custom) {
        custom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one of the three tick icons is visible after each click.
                ic_custom.setVisibility(View.VISIBLE);
                ic_3_month.setVisibility(View.GONE);
                ic_this_month.setVisibility(View.GONE);
                // Shows the loading overlay and hides its image before the popup opens; the popup
                // receives layout_loading so it can control it from there.
                layout_loading.setVisibility(View.VISIBLE);
                image_loading.setVisibility(View.GONE);
                ShowPopUp_Toast.showPopUpFilter(v, context, layout_loading, fragment, valueActivity, tv_custom);
            }
        });

        threemonth_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_custom.setVisibility(View.GONE);
                ic_3_month.setVisibility(View.VISIBLE);
                ic_this_month.setVisibility(View.GONE);
                // The range runs from the date Utils.getFistLast3 returns up to today, formatted
                // as dd/MM/yyyy to match the other stored dates.
                String FistLast3 = Utils.getFistLast3();
                String to_date = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                // Code 2 marks the three-month filter; setFilterView uses the same codes, 1 for
                // this month and 3 or more for custom.
                SingletoneUser.setTypeFilter(2);
                SingletoneUser.setStartDate(FistLast3);
                SingletoneUser.setEndDate(to_date);
                // Refresh happens after the SingletoneUser values are set, so the reloaded view
                // reads the new range.
                Utils.refreshView(context, fragment, valueActivity, tv_custom);
            }
        });

        thismonth_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ic_custom.setVisibility(View.GONE);
                ic_3_month.setVisibility(View.GONE);
                ic_this_month.setVisibility(View.VISIBLE);
                String FirstDay = Utils.getFirstDay();
                String LastDay = Utils.getLastDay();
                SingletoneUser.setTypeFilter(1);
                SingletoneUser.setStartDate(FirstDay);
                SingletoneUser.setEndDate(LastDay);
                Utils.refreshView(context, fragment, valueActivity, tv_custom);
            }
        });
    }

    public static void setFilterView(LinearLayout custom_layout, LinearLayout threemonth_layout, LinearLayout thismonth_layout, RelativeLayout selecteddate_layout, ImageView image_custom, Context context, AppCompatImageView ic_custom, AppCompatImageView ic_3_month, AppCompatImageView ic_this_month, Fragment fragment, TextView tv_custom, RelativeLayout layout_loading) {
        // Codes of 3 or above count as custom and also show the selected-date row with the saved
        // custom name; codes below 1 leave all views unchanged.
        if (SingletoneUser.getTypeFilter() >= 3) {
            ic_custom.setVisibility(View.VISIBLE);
            ic_3_month.setVisibility(View.GONE);
            ic_this_month.setVisibility(View.GONE);
            selecteddate_layout.setVisibility(View.VISIBLE);
            image_custom.setVisibility(View.VISIBLE);
            tv_custom.setText(SingletoneUser.getCustom_name());
        } else if (SingletoneUser.getTypeFilter() == 2) {
            ic_custom.setVisibility(View.GONE);
            ic_3_month.setVisibility(View.VISIBLE);
            ic_this_month.setVisibility(View.GONE);
        } else if (SingletoneUser.getTypeFilter() == 1) {
            ic_custom.setVisibility(View.GONE);
            ic_3_month.setVisibility(View.GONE);
            ic_this_month.setVisibility(View.VISIBLE);
        }
    }

}
