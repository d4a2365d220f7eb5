/*
 * Shows one chat conversation and lets the user write in it. onCreate reads the chat id from the
 * intent, and fullNeededData then chooses one of two paths. A live client chat is read from and
 * written to Firebase Realtime Database under a shared "chatroom/chatclienti" node. A closed chat
 * has its history fetched once from the server through Retrofit, with the write bar hidden. For
 * live chats the activity streams messages into ChatAdapter with date headers, marks incoming
 * messages seen, and exchanges a typing counter under "chatsignal" to show a one-second typing
 * indicator. A listener on the chat's "lastTime" closes the input once the last activity is too
 * old. fullNeededData must run before intitView, because the adapter is built with the company
 * name kept in entityNeededForChat.
 */
package it.localweb.ui.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.model.AfterChatByIdResponse;
import it.localweb.model.ChatByIdModel;
import it.localweb.model.ChatRoomListObject;
import it.localweb.model.UserClient;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.StartChatRoom;
import it.localweb.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    /**
     * Intent extra key for a JSON-encoded ChatRoomListObject, which fullNeededData reads to tell a
     * server-side closed chat from a live one.
     */
    public static final String CHAT = "CHAT" ;
    private DatabaseReference reference ;
    private SharedPreferences sharedPreferences ;
    public CountDownTimer countDownTimer ;
    public RelativeLayout test ;
    public RelativeLayout form_header;
    public ImageView typing, ic_close ;
    public RelativeLayout write ;
    public TextView userChat ;
    public ImageView go ;
    public UserClient otherUserData;
    public String chatNotification ;
    public String chatIdFromIntent ;
    public RecyclerView recyclerView  ;
    public EditText writeTochat ;
    public Query messagesQuery;
    public TextView text;
    public String value_chat;
    public String current ;
    /**
     * Formats for date-header text (day and abbreviated month). The choice between them follows
     * SingletoneUser.getLanguage(): "en" selects English, anything else Italian.
     */
    public SimpleDateFormat simpleDateFormat_en = new SimpleDateFormat("dd MMM",Locale.ENGLISH);
    public SimpleDateFormat simpleDateFormat_it = new SimpleDateFormat("dd MMM",Locale.ITALIAN);

    /**
     * Used to format "lastTime" and parse it back, which drops seconds and milliseconds so the
     * open/closed check works at minute precision in the default locale and time zone.
     */
    SimpleDateFormat dasimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * Header text of the most recently inserted date row; a post whose formatted day differs from
     * it gets a new header first.
     */
    public String lastDate = "" ;
    /**
     * Scratch list for server history; it is filled in full and then copied into the adapter with
     * setData.
     */
    public ArrayList<SimplePost> arrayList = new ArrayList<>() ;
    public ChatAdapter chatAdapter ;
    public String token ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_chat);
        userChat = findViewById(R.id.userChat) ;
        typing = findViewById(R.id.typing) ;
        writeTochat = findViewById(R.id.write) ;
        ic_close = findViewById(R.id.ic_close) ;
        go = findViewById(R.id.go) ;
        recyclerView = findViewById(R.id.rv) ;
        write = (RelativeLayout) findViewById(R.id.writeBar) ;
        test = findViewById(R.id.test) ;
        form_header = findViewById(R.id.form_header) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels ;
        // Required: fullNeededData and the room listener below call methods on this id, so a
        // missing "CHAT_ID" extra fails here.
        chatIdFromIntent = getIntent().getStringExtra("CHAT_ID") ;
        value_chat = getIntent().getStringExtra("value_chat") ;
        chatNotification = getIntent().getStringExtra("notification") ;

        // Must be assigned before fullNeededData, which resets the unread counter through it.
        sharedPreferences = getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, MODE_PRIVATE);
        StartChatRoom.authenticateWithFirebase();
        fullNeededData();
        intitView();
        // onChildAdded fires once for each existing child of "clienti/<chat id>" and again for
        // later ones; only the "lastTime" child is acted on.
        roomListener = FirebaseDatabase.getInstance().getReference().child("clienti").child(chatIdFromIntent).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                System.out.println("");

                if (snapshot.getKey().equalsIgnoreCase("lastTime")){
                    // SimpleDateFormat.format(Object) takes a Number as epoch milliseconds or a
                    // Date, so "lastTime" must be stored as one of these or this call throws.
                    String value_c = dasimpleDateFormat.format(snapshot.getValue());
                    Date  date_c = null;
                    try {
                        date_c = dasimpleDateFormat.parse(value_c);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date dateT = Calendar.getInstance().getTime() ;
                    Utils.printDifference(date_c,dateT,SingletoneUser.getLanguage());
                     // Worked example: lastTime 10:00 and now 10:11 gives elapsedMinutes 11, which
                     // is over 10, so the chat is "closed"; at 10:10 it stays "open".
                     value_chat = tipeChat(date_c,dateT);
                    if (value_chat.equalsIgnoreCase("closed")) {

                        // Same view swap as withoutLocalweb: input bar gone, "finished" panel
                        // shown.
                        RelativeLayout  writeBar = findViewById(R.id.writeBar) ;
                        writeBar.setVisibility(View.GONE);
                        RelativeLayout finished = findViewById(R.id.finished) ;
                        finished.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                System.out.println("");
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                System.out.println("");

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                System.out.println("");

            }

            @Override
            public void onCancelled(DatabaseError error) {
                System.out.println("");

            }
        });

        // Moves the header down by a 450 px top margin while the soft keyboard is open and back to
        // 10 px when it closes; these margins are raw pixels, not dp.
        KeyboardVisibilityEvent.setEventListener(ChatActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    form_header.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.setMargins(0, 450, 0, 0);
                    form_header.setLayoutParams(layout);

                } else {
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.setMargins(0, 10, 0, 0);
                    form_header.setLayoutParams(layout);
                    form_header.setVisibility(View.VISIBLE);

                }

            }

        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is ignored, but the text is sent untrimmed.
                if (!writeTochat.getText().toString().trim().equals("")) {
                    // The message is only pushed to Firebase; it reaches the list when
                    // messagesQuery reports it back through childEventListener.
                    chatSubmit(entityNeededForChat.getCompanyName(),writeTochat.getText().toString(),null);
                    writeTochat.getText().clear();
                    // The adapter clears this flag again when it binds the last row.
                    chatAdapter.shouldAnimate = true;
                }
                }
        });

        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened from a notification (extra "notification" equal to "si", any case), close
                // starts DashboardActivity instead of finishing this activity.
                if ("si".equalsIgnoreCase(chatNotification)){
                    Intent intent = new Intent(ChatActivity.this, DashboardActivity.class);
                    startActivity(intent);

                }else{
                    finish();
                }

            }
        });




    }
    /**
     * Picks the Firebase nodes for this chat, decides client versus server mode, builds
     * entityNeededForChat, and attaches live listeners only in client mode. The result is also
     * stored in the field.
     */
    private EntityNeededForChat fullNeededData() {
        reference = FirebaseDatabase.getInstance().getReference();
        try {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // The chat id doubles as the notification id; for a non-numeric id such as "localweb"
            // parseInt throws and the exception is swallowed, so nothing is cancelled.
            notificationManager.cancel(Integer.parseInt(chatIdFromIntent));
        }
        catch (Exception ignored){
        }
        String user = StartChatRoom.readyStringForfirebase(DbActions.getCompanyName(getApplicationContext()));
        String piva = DbActions.getPiva(getApplicationContext()) ;
        String usr1;
        // A row of the server's closed chats (no nameId) is read from the server, not Firebase.
        ChatRoomListObject row = new Gson().fromJson(getIntent().getStringExtra(CHAT), ChatRoomListObject.class);
        // Gson returns null for a missing CHAT extra. Example: id "12" with no extra is a client
        // chat; id "12" with a row whose nameId is null goes to the server path.
        boolean client = !chatIdFromIntent.equals("localweb") && (row == null || row.getNameId() != null);
        if (client){
            usr1 = chatIdFromIntent ;
            // Opening a client chat resets the stored unread-chat count to 0.
            sharedPreferences.edit().putInt(LocalWebShared.CHATCOUNT,0).commit();
            // All client chats share this node; the sessionId query in intiListeners separates
            // them.
            chatRoomDatabaseReference = reference.child("chatroom").child("chatclienti") ;}
        else{
            try{
                // Integer.valueOf inside requstChatFromServer throws for "localweb" before any
                // request is made, so withoutLocalweb is skipped and the catch sets the reference
                // instead. For a numeric id, the write bar is hidden and chatRoomDatabaseReference
                // is left unset.
                requstChatFromServer(chatIdFromIntent);
                withoutLocalweb();
                
            }
            catch (Exception ex){
                ex.printStackTrace();
                chatRoomDatabaseReference = reference.child("chatroom").child(user).child(chatIdFromIntent) ;
            }
            usr1 = chatIdFromIntent ;
        }
        // Typing counters for this chat live at "chatsignal/<chat id>", one child per participant.
        signalDatabaseReference = reference.child("chatsignal").child(usr1) ;
        // Strips the user's piva from the chat id, e.g. "IT123abc" with piva "IT123" gives "abc".
        String usr2 = usr1.replace(piva, "");
        entityNeededForChat = new EntityNeededForChat(usr1, usr2, usr1, user);
        // Only client chats attach message, title and typing listeners, so messagesQuery stays
        // null for "localweb".
        if (client)
            intiListeners();
        
        return entityNeededForChat ;
    }


    /**
     * Asks the server for a chat by contacts id and numeric chat id. On Android, Retrofit runs the
     * callback on the main thread, so chatAdapter exists by the time it updates the list.
     */
    public void requstChatFromServer(String id){
        token = DbActions.getUserToken(getApplicationContext()) ;
        PostService postService = ApiCalls.getService(token) ;
        String p_iva = DbActions.getContactsId(getApplicationContext()) ;
        postService.getChatById(new ChatByIdModel(p_iva,Integer.valueOf(id))).enqueue(new Callback<AfterChatByIdResponse>() {
            @Override
            public void onResponse(Call<AfterChatByIdResponse> call, Response<AfterChatByIdResponse> response) {
                System.out.println(response.body());
                if (!Utils.isNullOrEmpty(response.body())){
                    arrayList.clear();
                    // This local variable shadows the field, so the header tracking used by the
                    // live listener is not touched.
                    String lastDate = "";


                    for (SimplePost chats : response.body().getChats()){
                        if (SingletoneUser.getLanguage().equalsIgnoreCase("en"))
                            current = simpleDateFormat_en.format(chats.getTimestamp()*1000L);
                        else
                            current = simpleDateFormat_it.format(chats.getTimestamp()*1000L);

                        // Example: posts on 5, 5 and 6 March build "05 Mar", post, post, "06 Mar",
                        // post.
                        if (!lastDate.equals(current)) {
                            lastDate = current;
                            arrayList.add(new SimplePost(current));
                        }
                        // The server sends seconds; ChatAdapter shows the time as milliseconds.
                        chats.setTimestamp(chats.getTimestamp() * 1000L);
                        arrayList.add(chats) ;

                    }
                    chatAdapter.setData(arrayList);
                }
            }

            @Override
            public void onFailure(Call<AfterChatByIdResponse> call, Throwable t) {
                // On failure nothing is shown and the list stays as it was.
                System.out.println("test");

            }
        });

    }

    private  DatabaseReference chatRoomDatabaseReference ;
    private  DatabaseReference signalDatabaseReference ;
    private EntityNeededForChat entityNeededForChat  ;

    private void withoutLocalweb() {

        RelativeLayout  writeBar = findViewById(R.id.writeBar) ;
        writeBar.setVisibility(View.GONE);
        RelativeLayout  finished = findViewById(R.id.finished) ;
        finished.setVisibility(View.VISIBLE);

    }


    /**
     * Attaches the title, typing and message listeners for a client chat; signalDatabaseReference
     * and chatRoomDatabaseReference must already be set.
     */
    private void intiListeners() {
        titleListener = this.reference.child("clienti").child(entityNeededForChat.getChatRoomId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.e("eeeee",snapshot.toString());
                try {
                UserClient userClient = snapshot.getValue(UserClient.class);
                    afterOtherUserIsReady(userClient);
                }
                catch (Exception e){
                    Log.d("eeeee","eee");
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        });
        // One-shot 1 s timer that hides the typing indicator. It is started once here, and each
        // signal change restarts it, so the indicator stays up only while changes arrive less than
        // a second apart.
        countDownTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                typing.setVisibility(View.GONE);
                chatAdapter.typing = false ;
                chatAdapter.notifyDataSetChanged();
            }


        };
        countDownTimer.start() ;
        // Each local keystroke bumps the typing counter that the other side listens to.
        writeTochat.addTextChangedListener(forTypingTextWatcher) ;
        // Only changes count: the first counter write of either side creates its child and arrives
        // as onChildAdded, which is ignored.
        signalListener = signalDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {}
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                // Counters written under other keys, including this user's own pIVA key, do not
                // trigger the indicator.
                if (snapshot.getKey().equals(entityNeededForChat.getOtherPiva())){
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    typing.setVisibility(View.VISIBLE);
                    chatAdapter.typing = true ;
                    chatAdapter.notifyDataSetChanged();
                    countDownTimer.start();

                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) { }
            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {}
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        });

        // Selects this chat's messages from the shared node by sessionId equal to the chat room
        // id.
        this.messagesQuery =
                chatRoomDatabaseReference
                        .orderByChild("sessionId")
                        .equalTo(entityNeededForChat.getChatRoomId())
                ;
        // The same listener instance is removed in onPause and attached again in onResume.
        messagesQuery.addChildEventListener(childEventListener);
    }


    public static Intent getLocalWebIntent(Context context){
        Gson gson = new Gson() ;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("CHAT_ID","localweb");
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing ChatActivity in the task
        // instead of stacking another one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return  intent ;
    }
    public static Intent getChatClientiIntent(Context context, String key){
        Gson gson = new Gson() ;
        Intent intent = new Intent(context, ChatActivity.class);
        // Concatenating with "" turns a null key into the text "null".
        intent.putExtra("CHAT_ID","" + key);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return  intent ;
    }
    /**
     * Shows the other party's nameId in the header. If userClient is null, the caught exception
     * falls back to the raw chat id; a null nameId instead prints "null".
     */
    private void afterOtherUserIsReady(UserClient userClient) {
        otherUserData = userClient ;
        try{
            userChat.setText(Html.fromHtml("<small>"+otherUserData.getNameId()+"</small>") );
        }catch (Exception e){
            userChat.setText(Html.fromHtml("<small>" + chatIdFromIntent + "</small>"));
        }
    }

    private void intitView() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom; this replaces the layout
        // manager set in onCreate.
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        chatAdapter = new ChatAdapter(entityNeededForChat.getCompanyName()) ;
        recyclerView.setAdapter(chatAdapter);
    }


    @Override
    protected void onPause() {
        // Stops receiving messages while paused; onResume attaches the listener again. The
        // NullPointerException when no listener was attached is swallowed.
        try{  messagesQuery.removeEventListener(childEventListener);
        }catch(Exception ignored){}
        // Only read by onResume, to skip reattaching on the first resume after onCreate, which
        // already attached the listener.
        paused = true;
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Lifecycle", "onResume");
        // The listener attached again replays every message, so the list starts over.
        if (paused && messagesQuery != null) {
            // Resets header tracking so the replayed messages get their date headers again.
            lastDate = "";
            chatAdapter.setData(new ArrayList<>());
            messagesQuery.addChildEventListener(childEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the room listener, which is attached on every path; the title and signal
        // listeners exist only when intiListeners ran.
        reference.child("clienti").child(chatIdFromIntent).removeEventListener(roomListener);
        if (titleListener != null) {
            reference.child("clienti").child(entityNeededForChat.getChatRoomId()).removeEventListener(titleListener);
            signalDatabaseReference.removeEventListener(signalListener);
        }
        super.onDestroy();
    }


    /**
     * Only text is sent; any non-null imageURL sends nothing. push() adds the message under a new
     * unique, time-ordered key.
     */
    private void chatSubmit(String role, String message, Uri imageURL) {
        //Check if the user has requested an image

            if (imageURL == null) {
                //If the user has not requested a image, then the message is pushed as a text
                chatRoomDatabaseReference.push().setValue(SimplePost.getMapValue(entityNeededForChat, message));
            }
    }


    /**
     * Receives every existing and new message that matches messagesQuery; the first attach
     * delivers the whole history in order.
     */
    ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            SimplePost post = snapshot.getValue(SimplePost.class);

            // Messages from the other party are marked seen in Firebase, which reaches the sender
            // as onChildChanged and shows their tick.
            if (!post.username.equals(entityNeededForChat.getCompanyName())) {
                Log.e("Timestamp",post.username+ " "+entityNeededForChat.getCompanyName()) ;
                chatRoomDatabaseReference.child(snapshot.getKey()).child("seen").setValue(true) ;
            }

            //Parse the date and time
            Log.e("Timestamp",post.getTimestamp()+ "") ;
            if (SingletoneUser.getLanguage().equalsIgnoreCase("en")){

                // Live timestamps are already milliseconds, unlike server history, which is
                // converted in requstChatFromServer.
                current = simpleDateFormat_en.format(post.getTimestamp());
            }else{

                current = simpleDateFormat_it.format(post.getTimestamp());
            }
            Log.e("Timestamp",current+"   "+lastDate);

            //If a new date is encountered then add it in the list
            if (!lastDate.equals(current)) {
                lastDate = current;
                chatAdapter.add(new SimplePost(current));
                Log.e("SHFAQEN",current);
            }
            chatAdapter.add(post);
            chatAdapter.notifyAdapterDataSetChanged();
            // Keeps the newest row in view after each addition.
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);


        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            SimplePost post = snapshot.getValue(SimplePost.class);
            Log.e("CHANGED","CHANGED1");

            // Only the user's own messages need their seen flag updated. They are matched by
            // clientTime rather than by key, so every own post with the same clientTime is
            // updated.
            if (post.username.equals(entityNeededForChat.getCompanyName())) {
                Log.e("CHANGED","CHANGED2");
                for ( SimplePost p : chatAdapter.getArrayList()) {
                    Log.e("CHANGED"+post.clientTime,"CHANGED2"+p.clientTime);

                    if (post.clientTime == p.clientTime){
                        Log.e("CHANGED","CHANGED3");

                        p.seen = post.seen ;
                    }
                }
            }
            chatAdapter.notifyAdapterDataSetChanged();

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    /**
     * Returns "open" when either date is missing, otherwise "closed" once d2 is an hour or more
     * past d1 or more than 10 minutes past it.
     */
    private String tipeChat(Date d1,Date d2) {
        if (!Utils.isNullOrEmpty(d2))
            if (!Utils.isNullOrEmpty(d1))
            {
        long difference = d2.getTime() - d1.getTime();
        // 86,400,000 ms; each smaller unit is derived from it, and each step keeps only the
        // remainder for the next.
        long daysInMilli = 1000 * 60 * 60 * 24;
        long hoursInMilli = daysInMilli / 24;
        long minutesInMilli = hoursInMilli / 60;
        long secondsInMilli = minutesInMilli / 60;

        long elapsedDays = difference / daysInMilli;
        difference = difference % daysInMilli;

        long elapsedHours = difference / hoursInMilli;
        difference = difference % hoursInMilli;

        long elapsedMinutes = difference / minutesInMilli;
        difference = difference % minutesInMilli;

        long elapsedSeconds = difference / secondsInMilli;
        // Examples: 25 minutes gives elapsedMinutes 25, so "closed"; 10 minutes 59 seconds gives
        // 10, so "open". A negative gap (lastTime after now) yields negative parts and "open".
        if (elapsedDays>=1||elapsedHours>=1)
            return "closed";
        if (elapsedMinutes>10)
            return "closed";
        else
            return "open";

    }
        return "open";

    }

    /**
     * Each text change writes the incremented counter under this user's pIVA key; since the value
     * always differs, the other device's onChildChanged fires for every keystroke.
     */
    TextWatcher forTypingTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                kot++;

                signalDatabaseReference.child(entityNeededForChat.getpIVA()).setValue(""+kot);

        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Starts at 1, so the first keystroke writes "2".
     */
    public int kot = 1 ;
    int height ;
    boolean paused ;
    /**
     * Kept so onDestroy can detach the exact listener instances.
     */
    ChildEventListener roomListener, signalListener ;
    ValueEventListener titleListener ;

}
