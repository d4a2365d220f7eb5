/*
 * Builds the home screen from three sources: dashboard cards filled by a Retrofit request, a live
 * list of chat rooms read from Firebase, and a notification badge with a popup. onCreateView binds
 * the views and sets up both RecyclerViews. It then starts the Firebase listener, seeds the cards
 * with empty values, requests notifications and runs the dashboard task, whose callback replaces
 * the placeholder cards. The start and end dates held by SingletoneUser drive both the chat
 * filtering and the dashboard request. getTotalChats registers the Firebase listener and stores it
 * in totalChatsQuery and totalChatsListener, and onDestroyView removes it, so getTotalChats must
 * have run before the view is destroyed.
 */
package it.localweb.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import it.localweb.R;
import it.localweb.adapter.HomeCardsAdapter;
import it.localweb.model.AfterAdwordsCampainResponse;
import it.localweb.model.ChatRoomListObject;
import it.localweb.model.DashboardCallData;
import it.localweb.model.DashboardData;
import it.localweb.model.Filter;
import it.localweb.model.NotificationData;
import it.localweb.model.NotificationItem;
import it.localweb.model.ResponseNotification;
import it.localweb.service.PostService;
import it.localweb.ui.chat.ChatRoomAdapter;
import it.localweb.ui.chat.RoomFBResponse;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.nikartm.support.ImageBadgeView;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    public RecyclerView recyclerView_values, first_chats;
    public HomeCardsAdapter homeCardsAdapter;
    public ChatRoomAdapter chatRoomAdapter;
    /**
     * Backing list of homeCardsAdapter, shared by reference; both onCreateView and the dashboard
     * callback fill it with three entries in call, view, click order.
     */
    public ArrayList<DashboardData> listDashboard = new ArrayList<>();
    public RelativeLayout header_chat, chat_in_active, chat_active, layout_loading, layout_error;
    public AppCompatImageView ic_drawer;
    /**
     * List shown by chatRoomAdapter, holding at most the first three entries of firebase after
     * sorting.
     */
    public ArrayList<ChatRoomListObject> chatroom = new ArrayList<>();
    public ArrayList<ChatRoomListObject> oldChats = new ArrayList<>();
    /**
     * Every chat room whose datetime falls inside the selected period, rebuilt from scratch on
     * each Firebase update.
     */
    public ArrayList<ChatRoomListObject> firebase = new ArrayList<>();
    public TextView total_chats;
    public String token, value_total_chats;
    public LinearLayout layout_this_month, layout_3_months, layout_custom;
    public TextView tv_custom;
    public AppCompatImageView ic_custom, ic_3_month, ic_this_month;
    public ImageView image_loading;
    /**
     * These three start empty and are only overwritten by non-empty response values, so a field
     * missing from a later response keeps showing the previous number, or "" if none arrived yet.
     */
    public String calls_value = "";
    public String views_value = "";
    public String clicks_value = "";
    public ImageBadgeView ic_notificatio;
    public Button btn_refresh;
    /**
     * Kept so onDestroyView can detach exactly the listener that getTotalChats registered.
     */
    private Query totalChatsQuery;
    private ValueEventListener totalChatsListener;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView_values = root.findViewById(R.id.recycle_values);
        ic_drawer = root.findViewById(R.id.ic_drawer);
        header_chat = root.findViewById(R.id.header_chat);
        chat_in_active = root.findViewById(R.id.chat_in_active);
        chat_active = root.findViewById(R.id.chat_active);
        total_chats = root.findViewById(R.id.total_chats);
        first_chats = root.findViewById(R.id.first_chats);
        ic_notificatio = root.findViewById(R.id.ic_notificatio);
        ic_notificatio.setVisibility(View.VISIBLE);


        layout_loading = root.findViewById(R.id.layout_loading);
        image_loading = root.findViewById(R.id.image_loading);
        layout_error = root.findViewById(R.id.layout_error);
        btn_refresh = root.findViewById(R.id.btn_refresh);


        layout_this_month = root.findViewById(R.id.layout_this_month);
        layout_3_months = root.findViewById(R.id.layout_3_months);
        layout_custom = root.findViewById(R.id.layout_custom);
        tv_custom = root.findViewById(R.id.tv_custom);
        ic_custom = root.findViewById(R.id.ic_custom);
        ic_3_month = root.findViewById(R.id.ic_3_month);
        ic_this_month = root.findViewById(R.id.ic_this_month);


        // The controller is looked up through the activity's host view, and it serves the card
        // callback and every click listener below.
        NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        HomeFragment fragment = new HomeFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, fragment, "DashboardActivity", tv_custom);

        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, fragment, tv_custom, null);

        // Horizontal, so the three dashboard cards scroll sideways, while first_chats below uses a
        // vertical manager.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_values.setLayoutManager(horizontalLayoutManagaer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        first_chats.setLayoutManager(layoutManager);
        // The adapter holds the chatroom list itself, so the Firebase callback only has to refill
        // chatroom and call notifyDataSetChanged.
        chatRoomAdapter = new ChatRoomAdapter(getContext(), chatroom, "home");
        first_chats.setAdapter(chatRoomAdapter);

        // Called after chatRoomAdapter exists, because the first onDataChange notifies that
        // adapter.
        getTotalChats();

        // Placeholder cards with empty values, so the titles render before the dashboard request
        // returns.
        DashboardData dashboardData_1 = new DashboardData(getResources().getString(R.string.txt_total_call_home), "");

        DashboardData dashboardData_2 = new DashboardData(getResources().getString(R.string.txt_total_view_home), "");

        DashboardData dashboardData_3 = new DashboardData(getResources().getString(R.string.txt_total_clicks_home), "");


        listDashboard.add(dashboardData_1);
        listDashboard.add(dashboardData_2);
        listDashboard.add(dashboardData_3);

        getNotifications();

        // Chooses the destination by comparing the clicked card's title with the same localized
        // strings used to build the cards; a title matching none of the three does nothing.
        homeCardsAdapter = new HomeCardsAdapter(getContext(), listDashboard, type_dashboard -> {
            if (type_dashboard.equals(getResources().getString(R.string.txt_total_call_home)))
                navController.navigate(R.id.navigation_total_calls);
            else if (type_dashboard.equals(getResources().getString(R.string.txt_total_view_home)))
                navController.navigate(R.id.navigation_total_views);
            else if (type_dashboard.equals(getResources().getString(R.string.txt_total_clicks_home)))
                navController.navigate(R.id.navigation_total_clicks);
        });
        recyclerView_values.setAdapter(homeCardsAdapter);
        // The task only enqueues the request, and the card values arrive later in its Retrofit
        // callback.
        new HomeFragment.getDashboardData().execute();

        ic_notificatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the overlay without the spinning image and hands the overlay view to the
                // notifications popup.
                layout_loading.setVisibility(View.VISIBLE);
                image_loading.setVisibility(View.GONE);
                ShowPopUp_Toast.showPopUpNotifications(view, getContext(), layout_loading);
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries by navigating to the home destination again rather than re-running the
                // request in place.
                navController.navigate(R.id.navigation_home);
            }
        });
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DrawerActivity.class);
                startActivity(intent);
            }
        });

        // The header and the active-chat block both open the live chat screen; chat_in_active gets
        // no listener.
        header_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_live_chat);
            }
        });
        chat_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_live_chat);
            }
        });


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops Firebase callbacks from touching this fragment's views once they are gone; this
        // relies on totalChatsQuery having been set by getTotalChats in onCreateView.
        totalChatsQuery.removeEventListener(totalChatsListener);
    }

    /**
     * Requests the notification list for the current piva and language, with both Filter flags set
     * to "false". A successful non-empty reply sets the badge to the item count and shows the last
     * item in a popup.
     */
    public void getNotifications() {

        String id = DbActions.getPiva(getContext());
        String lang = SingletoneUser.getLanguage();
        String token = DbActions.getUserToken(getContext());

        PostService userService = ApiCalls.getService(token);
        Filter filter = new Filter("false", "false");
        NotificationData notificationData = new NotificationData(id, lang, filter);
        userService.getListNotifications(notificationData).enqueue(new Callback<ResponseNotification>() {
            @Override
            public void onResponse(Call<ResponseNotification> call, Response<ResponseNotification> response) {
                ResponseNotification result = response.body();
                // Retrofit returns a null body for non-2xx responses, and those are ignored here,
                // so the badge stays unset.
                if (result != null) {//response beetwen 200-300
                    List<NotificationItem> notifications = result.getData();
                    if (!Utils.isNullOrEmpty(notifications)) {
                        ic_notificatio.setBadgeValue(notifications.size());
                        int count = notifications.size();
                        if (count > 0) {
                            // The last element is the one shown; with 5 items that is index 4.
                            NotificationItem lastItem = notifications.get(notifications.size() - 1);
                            ShowPopUp_Toast.showPopUpLastNotifications(getView(), lastItem);
                        }
                    }
                }


            }


            @Override
            public void onFailure(Call<ResponseNotification> call, Throwable t) {
                // On failure only a line is printed, and the badge and popup are left untouched.
                System.out.println("test");

            }
        });
    }

    /**
     * Listens on every "clienti" child whose piva equals the stored one. It keeps the rooms inside
     * the selected period, sorts them, and shows the total count plus up to three rows, or the
     * inactive block when none match.
     */
    public void getTotalChats() {
        String piva = DbActions.getPiva(getContext());
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        Query result = mDatabase.child("clienti").orderByChild("piva").equalTo(piva);
        // addValueEventListener stays registered until the view is destroyed, so onDataChange runs
        // again on every change to the matching rooms and on each run the lists are rebuilt.
        totalChatsQuery = result;
        totalChatsListener = result.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The dates are parsed on each update, so a period changed in SingletoneUser
                // applies at the next data change.
                Date startDate = null, EndDate = null;
                // Cleared first because the listener fires repeatedly; without this, rooms would
                // be appended again on every update.
                firebase.clear();
                String start_date = SingletoneUser.getStartDate();
                String end_date = SingletoneUser.getEndDate();


                // Period strings are expected as day/month/year; if parsing fails the exception is
                // swallowed and both dates stay null when passed to isWithinTimePeriod.
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    startDate = myFormat.parse(start_date);
                    EndDate = myFormat.parse(end_date);
                } catch (Exception e) {
                }
                for (DataSnapshot npsnapshot : dataSnapshot.getChildren()) {
                    RoomFBResponse item = npsnapshot.getValue(RoomFBResponse.class);
                    if (Utils.isWithinTimePeriod(item.getDatetime(), startDate, EndDate))
                        firebase.add(new ChatRoomListObject(item.getSessionid(), item.getSessionid(), item.getLastTime(), item.getLastMsg(), item.getNotSeen(), item.getNameId(), item.getLastMessage(), item.getOldChatsDate(), item.getTypeNameId()));

                }
                // Sorting happens before the first three are taken, so the order set by Utils.sort
                // decides which rooms appear.
                Utils.sort(firebase);
                // The count covers every room in range, not just the shown rows; for example, 7
                // matching rooms display "7" above three rows.
                value_total_chats = String.valueOf(firebase.size());

                if (firebase.size() > 0) {
                    chat_active.setVisibility(View.VISIBLE);
                    chat_in_active.setVisibility(View.GONE);
                    total_chats.setText(value_total_chats);
                    // show at most the first three chats
                    chatroom.clear();
                    for (int i = 0; i < firebase.size(); i++) {
                        // i <= 2 admits indices 0, 1 and 2, and the loop breaks at the fourth
                        // room.
                        if (i <= 2)
                            chatroom.add(firebase.get(i));
                        else break;
                    }
                    chatRoomAdapter.notifyDataSetChanged();
                } else {
                    // With no matching rooms only the visibility switches; total_chats and
                    // chatroom keep whatever they held before.
                    chat_active.setVisibility(View.GONE);
                    chat_in_active.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A cancelled query is only logged, and the chat area keeps its last state.
                Log.d("errror", "mut");
            }
        });

    }

    /**
     * Shows the loading overlay on the main thread, then uses doInBackground only to enqueue the
     * dashboard request. The overlay is cleared in the Retrofit callbacks, not in onPostExecute,
     * because onPostExecute runs once the call is enqueued, usually before the reply arrives.
     */
    private class getDashboardData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stores the token in the token field before building the service with it.
            token = DbActions.getUserToken(getContext());
            PostService userService = ApiCalls.getService(token);
            String paramsUser = DbActions.getContactsId(getActivity());
            // The body carries the selected period from SingletoneUser, the contacts id, an empty
            // fourth value and the "dashboardTotals" tag.
            DashboardCallData body = new DashboardCallData(SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), paramsUser, "", "dashboardTotals");
            userService.getDashboard(body).enqueue(new Callback<AfterAdwordsCampainResponse>() {
                @Override
                public void onResponse(Call<AfterAdwordsCampainResponse> call, Response<AfterAdwordsCampainResponse> response) {
                    // The reply can arrive after the fragment is detached; returning here avoids
                    // getResources, which needs an attached fragment.
                    if (getContext() == null)
                        return;
                    // A non-empty errorBody means a non-2xx reply: the overlay is hidden, the
                    // error layout shown, and the old cards stay as they were.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        layout_error.setVisibility(View.VISIBLE);
                    } else {
                        layout_loading.setVisibility(View.GONE);
                        layout_error.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        // The list is cleared, then the three cards are rebuilt in the same order
                        // as in onCreateView, so the click callback keeps mapping titles to
                        // destinations.
                        listDashboard.clear();
                        // On the success branch the body is used directly for all three values.
                        if (!Utils.isNullOrEmpty(response.body().getCalls()))
                            calls_value = String.valueOf(response.body().getCalls());
                        if (!Utils.isNullOrEmpty(response.body().getViews()))
                            views_value = String.valueOf(response.body().getViews());
                        if (!Utils.isNullOrEmpty(response.body().getClicks()))
                            clicks_value = String.valueOf(response.body().getClicks());

                        Resources resources = getResources();
                        DashboardData dashboardData_1 = new DashboardData(resources.getString(R.string.txt_total_call_home), calls_value);
                        DashboardData dashboardData_2 = new DashboardData(resources.getString(R.string.txt_total_view_home), views_value);
                        DashboardData dashboardData_3 = new DashboardData(resources.getString(R.string.txt_total_clicks_home), clicks_value);


                        listDashboard.add(dashboardData_1);
                        listDashboard.add(dashboardData_2);
                        listDashboard.add(dashboardData_3);


                        // The adapter is notified once, after all three cards are back in the
                        // list.
                        homeCardsAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onFailure(Call<AfterAdwordsCampainResponse> call, Throwable t) {
                    System.out.println("test");
                    // A network failure shows the error layout, and Utils.firebaseLogs records the
                    // "requestCampaignsAllSources" label.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    layout_error.setVisibility(View.VISIBLE);
                    Utils.firebaseLogs(getActivity(), "requestCampaignsAllSources");

                }
            });
            // The result is unused, since onPostExecute only calls the superclass method.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }


}
