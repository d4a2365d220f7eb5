/*
 * Shows the user's chat rooms in a list that merges live rooms from Firebase Realtime Database
 * with older chats fetched from a REST service, both limited to the start and end dates held in
 * SingletoneUser. onCreateView wires up the views and starts a value listener on the "clienti"
 * nodes whose piva matches the user's. Each snapshot rebuilds the live list, appends it to the
 * shared chatroom list and then calls getOldChats, whose response clears chatroom and refills it
 * with live and old items sorted together. A search box swaps the main list for a search list, and
 * onDestroyView detaches the Firebase listener.
 */
package it.localweb.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import it.localweb.R;
import it.localweb.model.AfterOldChatResponse;
import it.localweb.model.ChatRoomListObject;
import it.localweb.model.OldChatsModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.QueryFunctions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LiveChatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveChatFragment extends Fragment {

    public ImageView image_loading;
    public RecyclerView recycle_chats, recycle_chats_search;
    public ChatRoomAdapter chatRoomAdapter;
    public SearchAdapter searchAdapter;
    /**
     * Static, so it outlives any one fragment instance; onCreateView replaces it with a new list
     * before handing it to the adapter, which keeps that reference.
     */
    public static ArrayList<ChatRoomListObject> chatroom = new ArrayList<>();
    /**
     * Live rooms from the latest snapshot, kept separate so that getOldChats can rebuild chatroom
     * from them plus the server's old chats.
     */
    public ArrayList<ChatRoomListObject> firebase = new ArrayList<>();
    public static ArrayList<ChatRoomListObject> firebase_chat_list = new ArrayList<>();

    public EditText et_search;
    public LinearLayout layout_this_month;
    public LinearLayout layout_3_months;
    public LinearLayout layout_custom;

    public AppCompatImageView ic_custom;
    public AppCompatImageView ic_this_month;
    public AppCompatImageView ic_3_month;

    public View view;


    public SwipeRefreshLayout swipeLayout;

    public AppCompatImageView ic_drawer;
    public RelativeLayout layout_loading;
    public String token;

    public TextView tv_custom;
    /**
     * Both are kept in fields so that onDestroyView removes the same listener from the same query.
     */
    private Query query;
    private ValueEventListener roomsListener;

    public LiveChatFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment; the parameters are not used.
     *
     * @return A new instance of fragment LiveChatFragment.
     */
    public static LiveChatFragment newInstance(String param1, String param2) {
        LiveChatFragment fragment = new LiveChatFragment();


        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_live_chat, container, false);
        // A new list each time the view is created, so rows from an earlier view do not carry
        // over; this must happen before the adapter below takes the reference.
        chatroom = new ArrayList<>();
        ic_drawer = view.findViewById(R.id.ic_drawer);
        layout_loading = view.findViewById(R.id.layout_loading);
        image_loading = view.findViewById(R.id.image_loading);
        recycle_chats = view.findViewById(R.id.recycle_chats);
        recycle_chats_search = view.findViewById(R.id.recycle_chats_search);
        swipeLayout = view.findViewById(R.id.swipeContainer);
        et_search = view.findViewById(R.id.et_search);
        this.token = DbActions.getUserToken(getContext());

        String piva = DbActions.getPiva(getContext());

        recycle_chats.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle_chats_search.setLayoutManager(new LinearLayoutManager(getContext()));

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        // Selects every child of "clienti" whose piva field equals the piva stored for the user.
        query = databaseReference
                .child("clienti")
                .orderByChild("piva")
                .equalTo(piva);
        // An empty value means every tap opens ChatActivity rather than navigating.
        chatRoomAdapter = new ChatRoomAdapter(getContext(), chatroom, "");
        recycle_chats.setAdapter(chatRoomAdapter);


        layout_this_month = view.findViewById(R.id.layout_this_month);
        layout_3_months = view.findViewById(R.id.layout_3_months);
        layout_custom = view.findViewById(R.id.layout_custom);
        ic_custom = view.findViewById(R.id.ic_custom);
        ic_3_month = view.findViewById(R.id.ic_3_month);
        ic_this_month = view.findViewById(R.id.ic_this_month);
        tv_custom = view.findViewById(R.id.tv_custom);


        getResources().getConfiguration();
        LiveChatFragment liveChatFragment = new LiveChatFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, liveChatFragment, "LiveChat", tv_custom);

        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, liveChatFragment, tv_custom, null);

        // The listener fires once with the current data and again on every change under the query,
        // until onDestroyView removes it.
        roomsListener = query.addValueEventListener(new ValueEventListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // Clearing first makes each snapshot replace the live list rather than extend it.
                firebase.clear();
                layout_loading.setVisibility(View.GONE);

                String startDate = SingletoneUser.getStartDate();
                String endDate = SingletoneUser.getEndDate();

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date startDate_formatted = null;
                Date endDate_formatted = null;
                // If either stored date is missing or not in "dd/MM/yyyy" form, the exception is
                // swallowed and that bound stays null when it is passed to the period check.
                try {
                    startDate_formatted = dateFormat.parse(startDate);
                    endDate_formatted = dateFormat.parse(endDate);

                } catch (Exception e) {

                }

                for (DataSnapshot dataSnapshot: snapshot.getChildren()){

                    // Each child maps to a RoomFBResponse; the period check compares its day
                    // string from getDatetime, derived from lastTime, against the two bounds.
                    RoomFBResponse room = dataSnapshot.getValue(RoomFBResponse.class);
                    if (Utils.isWithinTimePeriod(room.getDatetime(), startDate_formatted, endDate_formatted)) {

                        // The session id fills both of the first two constructor arguments.
                        firebase.add(new ChatRoomListObject(room.getSessionid(),room.getSessionid(), room.getLastTime(),room.getLastMsg(),  room.getNotSeen(), room.getNameId(), room.getLastMessage(), room.getOldChatsDate(), room.getTypeNameId()));

                    }
                }


                Utils.sort(firebase);
                // chatroom is not cleared here, so live rooms are appended to what it already
                // holds; the clear and full rebuild happen in the getOldChats response.
                chatroom.addAll(firebase);
                chatRoomAdapter.notifyDataSetChanged();

                // Each snapshot triggers a new fetch of old chats, so the merged list is rebuilt
                // after every live change.
                getOldChats(getActivity());

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single character does nothing; from two characters on, the main list is hidden
                // and the search runs again on every further change.
                if (s.length() > 0) {

                    if (s.length() > 1) {
                        recycle_chats.setVisibility(View.GONE);
                        QueryFunctions.searchText(s.toString(), getContext(), recycle_chats, recycle_chats_search,chatRoomAdapter,swipeLayout);
                    }
                } else if (s.length() == 0) {
                    recycle_chats.setVisibility(View.VISIBLE);
                    recycle_chats_search.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    Utils.hideKeyboardFrom(getContext(), et_search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DrawerActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep firing after the view is gone and would touch
        // layout_loading and the adapter of a destroyed view.
        query.removeEventListener(roomsListener);
    }

    /**
     * Old chats from the latest non-empty server response, cleared before each refill.
     */
    public ArrayList<ChatRoomListObject> oldChats = new ArrayList<>();

    public void getOldChats(Activity activity) {
        this.token = DbActions.getUserToken(activity);
        PostService apiInterface = ApiCalls.getService(this.token);

        String contact_id = DbActions.getContactsId(getContext());

        Call<AfterOldChatResponse> connection;
        // The request carries the contact id and the same start and end dates that the Firebase
        // filter uses, so both sources cover one period.
        connection = apiInterface.getOldChats(new OldChatsModel(contact_id, SingletoneUser.getStartDate(), SingletoneUser.getEndDate()));
        // enqueue runs the call off the main thread, and on Android Retrofit delivers these
        // callbacks on the main thread, which lets them update the adapter directly.
        connection.enqueue(new Callback<AfterOldChatResponse>() {
            @Override
            public void onResponse(Call<AfterOldChatResponse> call, Response<AfterOldChatResponse> response) {

                System.out.println(response.body());
                // A null or empty body leaves chatroom as the Firebase listener left it.
                if (!Utils.isNullOrEmpty(response.body())) {
                    chatroom.clear();
                    oldChats.clear();
                    try {
                        chatroom.clear();
                        oldChats.clear();
                        if (response.body().getOldChatsModels() != null) {
                            oldChats.addAll(response.body().getOldChatsModels());
                        }

                        chatRoomAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // An exception while refilling old chats is logged under the tag "RTCRA",
                        // and the merge below still runs with whatever oldChats holds.
                        Log.e("RTCRA", e.getLocalizedMessage());
                    }
                    // The rebuild order is: emptied list, then live rooms, then old chats, then
                    // one sort over the combined list, so both sources interleave in Utils.sort's
                    // order.
                    chatroom.addAll(firebase);


                    Utils.sort(firebase);

                    chatroom.addAll(oldChats);


                    Utils.sort(chatroom);
                    chatRoomAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFailure(Call<AfterOldChatResponse> call, Throwable t) {
                // A failed request only prints; the list keeps the live rooms appended by the
                // snapshot.
                System.out.println("test");
            }

        });

    }

} // end class
