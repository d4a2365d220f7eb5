/*
 * Shows the app's toast, pop-ups and dialogs. showPopUpFilter turns a tap on a preset date range
 * into shared filter state on SingletoneUser: type, preset index, start and end dates as
 * dd/MM/yyyy strings, and a label. It then calls Utils.refreshView so the screen reloads with that
 * state. showPopUpNotifications puts its popup on screen at once, fetches notifications through
 * Retrofit and fills the popup when the callback arrives. Both dropdowns take a layout_loading
 * overlay that their dismiss listener hides, which is why each filter choice dismisses first and
 * shows the overlay afterwards.
 */
package it.localweb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.adapter.AdapterFilterList;
import it.localweb.model.Filter;
import it.localweb.model.FilterValues;
import it.localweb.model.NotificationData;
import it.localweb.model.NotificationItem;
import it.localweb.model.ResponseNotification;
import it.localweb.service.PostService;
import it.localweb.ui.notification_view.AdapterNotification;
import it.localweb.ui.notification_view.NotificationActivity;
import it.localweb.ui.notification_view.NotificationDetailActivity;
import it.localweb.ui.service.ServiceActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowPopUp_Toast {

    /**
     * Long toast with the app's purple background and white 14sp text, placed bottom-centre and
     * lifted 60 pixels. The shadow layer is zeroed so the white text has no halo.
     */
    public static void toastView(Activity activity, String mytitle) {
        Toast toast;
        toast = Toast.makeText(activity, mytitle, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        toastView.setBackgroundColor(Color.parseColor("#5F4EC9"));
        TextView toastMessage = toastView.findViewById(android.R.id.message);
        toastMessage.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        toastMessage.setTextColor(Color.WHITE);
        toastMessage.setTextSize(14);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 60);
        toast.show();
    }

    /**
     * view anchors the popup. fragment, valueActivity and tvdatefilter are only forwarded, to
     * Utils.refreshView or to AdapterFilterList.showPopUpTime.
     */
    public static void showPopUpFilter(View view, Context activity, RelativeLayout layout_loading, Fragment fragment, String valueActivity, TextView tvdatefilter) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_up_filter_layout, null);
        ListView listView = customView.findViewById(R.id.list_filter_data);
        // Rows come from FilterValues.getListFilter(). The click handler below treats indexes 0 to
        // 8 as fixed presets, so reordering that list changes which range each row applies.
        AdapterFilterList adapterFilterList = new AdapterFilterList(activity, FilterValues.getListFilter());
        listView.setAdapter(adapterFilterList);
        // The width is a fixed 690 pixels, not scaled by density; the last argument makes the
        // popup focusable.
        PopupWindow pw = new PopupWindow(
                customView,
                690,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        // Each position selects a predefined date range; position 8 opens the custom range picker
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Custom range: no dates are set here. The preset number 8 is stored first, and
                // showPopUpTime receives the overlay and the position to carry on from there.
                if (position == 8) {
                    // Dismissing runs the listener set below, which hides layout_loading, so the
                    // overlay is made visible only after dismissing; swapping the two lines would
                    // hide it again.
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(8);
                    AdapterFilterList.showPopUpTime(view, activity, fragment, layout_loading, position, valueActivity, tvdatefilter);
                } else if (position == 7) {
                    pw.dismiss();
                    Calendar calendar = Calendar.getInstance();
                    // The end date is one day after today, whereas the other dated presets end
                    // today or at a Utils-provided day.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    String nextDate = String.valueOf(DateFormat.format("dd/MM/yyyy", calendar.getTime()));
                    layout_loading.setVisibility(View.VISIBLE);
                    SingletoneUser.setStartDate(SingletoneUser.getFirstContractDate());
                    SingletoneUser.setEndDate(nextDate);
                    // Every preset stores typeFilter 3 and a custom_type equal to its row index.
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(7);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_beginning));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);

                } else if (position == 6) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // Start comes from Utils.getFistLast3 and end is today.
                    String firstDat = Utils.getFistLast3();
                    String lastDay = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(6);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_last_3_month));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 5) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // Previous month: both ends come from Utils, not from today's date.
                    String firstDat = Utils.getFirstDayPasedMonth();
                    String lastDay = Utils.getLastDayPassedMonth();
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(5);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_past_month));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 4) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // Current month: the bounds come from Utils.getFirstDay and Utils.getLastDay.
                    String firstDat = Utils.getFirstDay();
                    String lastDay = Utils.getLastDay();
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(4);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_this_month_filter));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 3) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // 30 days with today: from 29 days ago up to today's date.
                    String firstDat = Utils.daysAgo(29);
                    String lastDay = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(3);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_30_days));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 2) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // Start comes from Utils.getLast7 and end is today.
                    String firstDat = Utils.getLast7();
                    String lastDay = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(2);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_7_days));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 1) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // The yesterday preset spans two days: it starts yesterday and ends today.
                    String firstDat = Utils.getYesterdayDateString();
                    String lastDay = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(1);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(lastDay);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_yesterday));
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                } else if (position == 0) {
                    pw.dismiss();
                    layout_loading.setVisibility(View.VISIBLE);
                    // Today preset: start and end are the same dd/MM/yyyy string.
                    String firstDat = String.valueOf(DateFormat.format("dd/MM/yyyy", new Date()));
                    SingletoneUser.setTypeFilter(3);
                    SingletoneUser.setCustom_type(0);
                    SingletoneUser.setStartDate(firstDat);
                    SingletoneUser.setEndDate(firstDat);
                    SingletoneUser.setCustom_name(activity.getResources().getString(R.string.txt_today));
                    // Row indexes above 8 fall through every branch, so the popup stays open and
                    // nothing is stored.
                    Utils.refreshView(activity, fragment, valueActivity, tvdatefilter);
                }


            }
        });
        pw.showAsDropDown(view, 0, 0);
        pw.showAtLocation(view, Gravity.RIGHT, 40, -60);
        // The listener is set after showing but before any row can be tapped, so every later
        // dismissal clears the overlay.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layout_loading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Full-width popup that requests the notifications for the stored piva and language with an
     * empty filter. It previews the two most recent and links to the full list.
     */
    public static void showPopUpNotifications(View view, Context activity, RelativeLayout layout_loading) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_up_notification_layout, null);
        ListView listView = customView.findViewById(R.id.list_notification);
        ImageView image_loading = customView.findViewById(R.id.image_loading);
        TextView tv_no_data = customView.findViewById(R.id.tv_no_data);
        TextView tv_see_more = customView.findViewById(R.id.tv_see_more);
        // The spinner runs until an answer with a list, even an empty one, arrives or the request fails.
        Utils.startAnimation(image_loading);
        // Full width and content height, focusable like the filter popup.
        PopupWindow pw = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // The user token from DbActions configures the service built by ApiCalls, while the piva
        // and the language go in the request body.
        String piva = DbActions.getPiva(activity);
        String lang = SingletoneUser.getLanguage();
        String hash_key = DbActions.getUserToken(activity);
        PostService postService = ApiCalls.getService(hash_key);
        Filter filter = new Filter("", "");
        NotificationData notificationData = new NotificationData(piva, lang, filter);
        Call<ResponseNotification> listNotificationCall = postService.getListNotifications(notificationData);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers both
        // callbacks on the main thread, so they may touch the popup's views directly.
        listNotificationCall.enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                // Retrofit fills errorBody for a non-success status; the no-data text then
                // replaces the list and the link.
                if (!Utils.isNullOrEmpty(response.errorBody())) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    tv_see_more.setVisibility(View.GONE);
                } else {
                    // Reached with a successful response; getData gives the notifications in the
                    // order the server sent them.
                    List<NotificationItem> list = response.body().getData();
                    // A null or empty list stops the spinner and shows the no-data text.
                    if (Utils.isNullOrEmpty(list) || list.size() == 0) {
                        image_loading.clearAnimation();
                        image_loading.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tv_see_more.setVisibility(View.GONE);
                    } else {
                        // The see-more link appears only when at least one notification exists.
                        tv_see_more.setVisibility(View.VISIBLE);
                        // Math.max keeps the preview inside the list, so subList does not throw
                        // when only one notification exists.
                        image_loading.clearAnimation();
                        image_loading.setVisibility(View.GONE);
                        // Only the two most recent notifications are previewed, newest first; the
                        // list arrives oldest first
                        List<NotificationItem> preview = new ArrayList<>(list.subList(Math.max(0, list.size() - 2), list.size()));
                        // For example, five notifications give subList(3, 5), the last two, which
                        // are reversed to put the fifth first; one notification gives subList(0,
                        // 1). Copying into a new ArrayList keeps the reversal off the response
                        // list, since subList is a view over it.
                        Collections.reverse(preview);
                        AdapterNotification adapterNotification = new AdapterNotification(activity, preview);
                        listView.setAdapter(adapterNotification);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                // A network or parsing failure ends in the same state as an empty list.
                image_loading.clearAnimation();
                image_loading.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                tv_see_more.setVisibility(View.GONE);
            }
        });
        pw.showAsDropDown(view, 0, 0);
        pw.showAtLocation(view, Gravity.CENTER, 20, -50);
        // Any dismissal, including the see-more tap, hides the caller's loading overlay.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                layout_loading.setVisibility(View.GONE);
            }
        });

        tv_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first hides the overlay before NotificationActivity starts.
                pw.dismiss();
                Intent intent = new Intent(activity, NotificationActivity.class);
                activity.startActivity(intent);
            }
        });

    }


    /**
     * Modal dialog built from alert_dialog_service. It is shown before its listeners are attached,
     * which works because clicks can only arrive later on the same thread.
     */
    public static void showPopUpService(Activity activity) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
        View mView = activity.getLayoutInflater().inflate(R.layout.alert_dialog_service, null);
        AppCompatImageView close_dialog = mView.findViewById(R.id.ic_close_dialog);

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon cancels the dialog.
                dialog.cancel();
            }
        });

        Button btnClose = mView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_close starts ServiceActivity; this button does not close the dialog.
                Intent intent = new Intent(activity, ServiceActivity.class);
                activity.startActivity(intent);
            }
        });
    }


    public static void showPopUpLastNotifications(View view, NotificationItem item) {
        // Everything uses the view's context, and view must be attached to a window for
        // showAtLocation to work.
        final Context context = view.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.pop_up_last_notification_layout, null);
        // Fills the screen; the last argument false leaves the popup non-focusable.
        PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        View closePopupIcon = customView.findViewById(R.id.ic_close_popup);
        View tv_ok = customView.findViewById(R.id.tv_ok);
        View tv_see_more = customView.findViewById(R.id.tv_see_more);

        // The close icon only dismisses.
        closePopupIcon.setOnClickListener(view1 -> popupWindow.dismiss());
        tv_ok.setOnClickListener(view1 ->
        {
            // Opens the detail screen with the item under "data" and "from" set to "view", without
            // dismissing the popup. putExtra requires NotificationItem to be Serializable or
            // Parcelable.
            Intent intent = new Intent(context, NotificationDetailActivity.class);
            intent.putExtra("data", item);
            intent.putExtra("from", "view");
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        tv_see_more.setOnClickListener(view1 ->
        {
            // See more dismisses first, then opens the full list.
            popupWindow.dismiss();
            Intent intent = new Intent(context, NotificationActivity.class);
            context.startActivity(intent);
        });

        ImageView imageView = customView.findViewById(R.id.image_icon);
        // Glide.with(view) ties the image load to the view's lifecycle, with item.getImage as the
        // load source.
        Glide.with(view).load(item.getImage()).into(imageView);

        TextView tv_notification_title = customView.findViewById(R.id.tv_notification_title);
        TextView tv_notification_content = customView.findViewById(R.id.tv_notification_content);

        // Title and body are set directly from the item, with no fallback for missing text.
        tv_notification_title.setText(item.getTitle());
        tv_notification_content.setText(item.getBody());

        // show the popup window, anchored to the attached view for its window token
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
