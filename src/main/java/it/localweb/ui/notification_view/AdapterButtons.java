/*
 * Turns a notification's button list into rounded buttons, each tinted with its entry's colour
 * when one is given. A click is dispatched on the entry's lowercased type. Every handled type
 * first calls the owning NotificationDetailActivity's navigateToDashboard. It then opens an in-app
 * screen, opens an external URI, or only reports back, and reports go through sendBackPost with
 * the notificationId given at construction. The btn_value and btnColor fields are overwritten on
 * every getView call, so they hold whatever the last built row set.
 */
package it.localweb.ui.notification_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.model.ButtonList;
import it.localweb.model.ResponseNotification;
import it.localweb.model.SendBackPostData;
import it.localweb.service.PostService;
import it.localweb.ui.bing_friend.BringFriendActivity;
import it.localweb.ui.client_service.SupportoChatActivity;
import it.localweb.ui.website.WebsiteActivity;
import it.localweb.ui.wim.WIMActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterButtons extends ArrayAdapter {
    private NotificationDetailActivity activity;
    private List<ButtonList> listButtons;
    private Button btn_value;
    private String notificationId;
    private String btnColor;

    public AdapterButtons(@NonNull NotificationDetailActivity activity, @NonNull List<ButtonList> listButtons, String notificationId) {
        super(activity, R.layout.row_button, listButtons);
        this.activity = activity;
        this.listButtons = listButtons;
        this.notificationId = notificationId;

    }

    /**
     * Inflates a fresh row_button for each position and binds the ButtonList there. The click
     * listener closes over that entry, so later rows overwriting btn_value do not change what an
     * earlier button does.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.row_button, parent, false);

        ButtonList list = listButtons.get(position);

        btn_value = (Button) rowView.findViewById(R.id.btn_value);

        btn_value.setText(list.getTitle());

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(30.0f);

        // A custom background is set only when a colour is given; otherwise the layout's own
        // background stays.
        if (!Utils.isNullOrEmpty(list.getBtnColor())) {
            btnColor = list.getBtnColor();

            // Tabs are stripped before parsing, so a tab followed by #FF0000 becomes #FF0000.
            // Color.parseColor throws IllegalArgumentException on a string it does not recognise.
            if (btnColor.contains("\t"))
                btnColor = btnColor.replace("\t", "");

            shape.setColor(Color.parseColor(btnColor));
            btn_value.setBackground(shape);

        }

        btn_value.setOnClickListener(view -> {
            // Types are compared after lowercasing, so POSTBACK and Postback both reach the
            // postback case; any other type makes the click do nothing.
            switch (list.getType().toLowerCase()) {
                case REDIRECT_IN_APP:
                    activity.navigateToDashboard();
                    handleInAppRedirect(list.getAction(), list.getTitle());
                    break;
                case REDIRECT_EXTERNAL:
                    activity.navigateToDashboard();
                    handleExternalRedirect(list.getAction(), list.getTitle());
                    break;
                case POSTBACK:
                    activity.navigateToDashboard();
                    // The last argument becomes the done flag of SendBackPostData, so only a
                    // postback reports done, and it sends the button's own action.
                    sendBackPost(list.getAction(), list.getTitle(), true);
                    break;
            }
        });
        return rowView;
    }

    /**
     * Action strings are matched case-sensitively. An unknown action returns early, so it neither
     * navigates nor reports; a known one reports with a blank action and done false.
     */
    private void handleInAppRedirect(String action, String title) {
        switch (action) {
            case "viewwim":
                navigateActivity(WIMActivity.class);
                break;
            case "viewimpressions":
                navigateFragment(DashboardActivity.Redirection.TOTAL_VIEWS);
                break;
            case "viewclicks":
                navigateFragment(DashboardActivity.Redirection.TOTAL_CLICKS);
                break;
            case "viewcalls":
                navigateFragment(DashboardActivity.Redirection.TOTAL_CALLS);
                break;
            case "respondreview":
                navigateFragment(DashboardActivity.Redirection.TOTAL_REVIEW);
                break;
            case "requestreview":
                navigateFragment(DashboardActivity.Redirection.REQUEST_REVIEW);
                break;
            case "viewgmbstats":
                navigateFragment(DashboardActivity.Redirection.GOOGLE_MY_BUSINESS_DASHBOARD);
                break;
            case "viewwebsite":
                navigateActivity(WebsiteActivity.class);

                break;
            case "supportchat":
                navigateActivity(SupportoChatActivity.class);
                break;
            case "myreputation":
                navigateFragment(DashboardActivity.Redirection.MY_REPUTATION);
                break;
            case "bringafriend":
                navigateActivity(BringFriendActivity.class);
                break;
            default:
                return;
        }
        sendBackPost(" ", title, false);
    }

    /**
     * The click is reported with a blank action, so the server receives the title but not the URL
     * that was opened.
     */
    private void handleExternalRedirect(String action, String title) {
        openURI(action);
        sendBackPost(" ", title, false);
    }

    private void navigateActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    /**
     * setFlags replaces any flags the intent from createIntent carried. CLEAR_TOP closes
     * activities above an existing DashboardActivity in the task instead of stacking a new one.
     */
    private void navigateFragment(DashboardActivity.Redirection redirectionType) {
        Intent intent = redirectionType.createIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void openURI(String url) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(viewIntent);
    }

    /**
     * Both callbacks are empty, so success, server errors and network failures are all ignored and
     * nothing waits on the call.
     */
    private void sendBackPost(String action, String title, boolean fromPostback) {
        PostService apiService =
                ApiCalls.getService(DbActions.getUserToken(activity));
        Call<ResponseNotification> listCall = apiService.sendBackPost(
                new SendBackPostData(notificationId, action, title, true, fromPostback));

        listCall.enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
            }

            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
            }
        });
    }

    /**
     * Expected values of ButtonList.getType, already lowercase because the incoming type is
     * lowercased before the switch.
     */
    private static final String REDIRECT_IN_APP = "redirect_in";
    private static final String REDIRECT_EXTERNAL = "redirect_external";
    private static final String POSTBACK = "postback";
}
