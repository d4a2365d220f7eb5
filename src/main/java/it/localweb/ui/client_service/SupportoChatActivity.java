/*
 * Runs the support chat between the user and the "localweb" account over Firebase Realtime
 * Database. onCreate binds the views, starts a one-second timer that hides the typing indicator
 * and calls fullNeededData. That method builds the chat room id from "localweb" plus the stored
 * pIVA, listens on chatsignal for typing signals and then calls intiListeners, which streams the
 * matching messages from chatroom/localweb into simplePostArrayList. Typing in the input bumps a
 * counter under this user's signal key, the send button pushes a new message map into
 * chatroom/localweb, and onDestroy detaches both listeners.
 */
package it.localweb.ui.client_service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import it.localweb.R;
import it.localweb.ui.chat.EntityNeededForChat;
import it.localweb.ui.chat.SimplePost;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.DbActions;
import it.localweb.utils.LocalWebShared;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.StartChatRoom;
import it.localweb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SupportoChatActivity extends AppCompatActivity {

    public AppCompatImageView ic_close_service;
    public RecyclerView recyclerViewService;
    private SharedPreferences sharedPreferences;
    public String chatIdFromIntent;
    private DatabaseReference reference, signalDatabaseReference;
    /**
     * Grows only through appends from the message listener: a day header before the first message
     * of each new date, then the message itself.
     */
    public ArrayList<SimplePost> simplePostArrayList = new ArrayList<>();
    /**
     * Starts empty, so the first message always produces a header.
     */
    public String lastDate = "";
    public SupportAdapter serviceAdapter;
    public String current;
    private Query messagesQuery, offersQuery;
    private ChildEventListener signalListener, messagesListener;
    private EntityNeededForChat entityNeededForChat;
    /**
     * Each typing signal from support restarts this single timer, so the indicator hides only
     * after a full second passes without another signal.
     */
    public CountDownTimer countDownTimer;
    public AppCompatImageView ic_send_txt;
    public EditText writeTochat;
    private DatabaseReference chatRoomDatabaseReference;
    public RelativeLayout layout_write, header_layout;
    public ImageView typing;
    public LinearLayout layout_typing;
    TextWatcher forTypingTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Changing the signal value tells the other side that this user is typing
            kot += 1;
            // The written value only has to differ from the previous one for a change event to
            // fire on the other side; kot starts at 1, so the first keystroke writes "2".
            signalDatabaseReference.child(entityNeededForChat.getpIVA()).setValue(kot + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supporto_chat);
        ic_close_service = findViewById(R.id.ic_close_service);
        recyclerViewService = findViewById(R.id.recyclerViewService);
        writeTochat = findViewById(R.id.chat_input);
        ic_send_txt = findViewById(R.id.ic_send_txt);
        typing = findViewById(R.id.typing);
        layout_typing = findViewById(R.id.layout_typing);
        layout_write = findViewById(R.id.layout_write);
        header_layout = findViewById(R.id.header_layout);


        // The row count changes with every message.
        recyclerViewService.setHasFixedSize(false);
        recyclerViewService.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        writeTochat.addTextChangedListener(forTypingTextWatcher);

        sharedPreferences = getSharedPreferences(LocalWebShared.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        // Must be set before fullNeededData, which reads it both for the notification id and for
        // the chat room id.
        chatIdFromIntent = "localweb";
        StartChatRoom.authenticateWithFirebase();
        // Also assigns entityNeededForChat and signalDatabaseReference, which the typing watcher
        // and the send button use, so it has to run before the user can type or click; the
        // returned entity is already stored in the field.
        fullNeededData();
        // Started right away, so countDownTimer is set before any signal arrives and the indicator
        // is hidden one second after opening; with 1000 ms for both total and interval, onTick
        // does no work.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                typing.setVisibility(View.GONE);
                layout_typing.setVisibility(View.GONE);
            }
        }.start();
        ic_close_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts DrawerActivity without finishing this one, so this activity and its
                // listeners stay alive on the back stack.
                Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
                startActivity(intent);

            }


        });

        ic_send_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chatSubmit posts only when the image argument is null, which it is here; empty
                // input is still pushed, and the message listener decides whether it is shown.
                chatSubmit(entityNeededForChat.getCompanyName(), writeTochat.getText().toString(), null);
                writeTochat.getText().clear();
            }
        });
    }

    private EntityNeededForChat fullNeededData() {
        // This root reference serves both the outgoing chatroom path and the signal path.
        reference = FirebaseDatabase.getInstance().getReference();
        try {
            // Cancelling parses chatIdFromIntent as an int; a NumberFormatException or any other
            // failure here is caught and ignored so setup carries on.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(Integer.parseInt(chatIdFromIntent));
        } catch (Exception e) {

        }

        String companyName = StartChatRoom.readyStringForfirebase(DbActions.getCompanyName(getApplicationContext()));
        String pIVA = DbActions.getPiva(getApplicationContext());

        // For example, pIVA 12345 gives "localweb12345", the same value that the message query
        // filters chatRoomId on.
        String chatRoomId = chatIdFromIntent + pIVA;

        // commit() writes the zero count synchronously, before the listeners are attached.
        sharedPreferences.edit().putInt(LocalWebShared.CHATCOUNT, 0).commit();
        // Outgoing messages are pushed under chatroom/localweb, which holds every room; rooms are
        // told apart by each message's chatRoomId child.
        chatRoomDatabaseReference =
                reference
                        .child("chatroom")
                        .child("localweb");
        signalDatabaseReference =
                reference
                        .child("chatsignal")
                        .child(chatRoomId);
        // Only changes are acted on, so values already present when the listener attaches, and the
        // first value written under a new key, never show the indicator.
        signalListener = signalDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // A change of the "localweb" signal means support is typing
                switch (snapshot.getKey()) {
                    case "localweb":
                        // Cancelling and then starting again restarts the full one-second
                        // countdown on every signal.
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        typing.setVisibility(View.VISIBLE);
                        layout_typing.setVisibility(View.VISIBLE);
                        countDownTimer.start();
                        break;

                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        // Must exist before any send or keystroke, since both read it.
        entityNeededForChat = new EntityNeededForChat(chatRoomId, pIVA, chatRoomId, companyName);

        // Message listening starts only after the signal path and the entity are set up.
        intiListeners();
        return entityNeededForChat;

    }

    private void intiListeners() {


        // The filter "localweb" + pIVA matches the room id built in fullNeededData as long as both
        // reads return the same pIVA.
        String pIVA = DbActions.getPiva(getApplicationContext());
        messagesQuery = FirebaseDatabase.getInstance()
                .getReference()
                .child("chatroom").child("localweb")
                .orderByChild("chatRoomId")
                .equalTo("localweb" + pIVA);
        // Firebase calls onChildAdded once for each existing match when the listener is attached,
        // then once per new message, so history and live messages take the same path.
        messagesListener = messagesQuery.addChildEventListener(
                new ChildEventListener() {
                    @Override
                    public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                        System.out.println("");
                        SimplePost chatMessage = snapshot.getValue(SimplePost.class);
                        Log.e("Timestamp", "" + chatMessage.getTimestamp());
                        // The day label follows the app language: "en" gives English month names
                        // and anything else gives Italian, so 5 March becomes "05 Mar" or "05
                        // mar".
                        if (SingletoneUser.getLanguage().equalsIgnoreCase("en"))
                            current = simpleDateFormat_en.format(Long.valueOf(chatMessage.getTimestamp()));
                        else current = simpleDateFormat_it.format(Long.valueOf(chatMessage.getTimestamp()));

                        Log.e("Timestamp", "" + current + "   " + lastDate);
                        // Insert a day header whenever the date changes
                        if (!lastDate.equals(current)) {
                            lastDate = current;
                            simplePostArrayList.add(new SimplePost(current));
                            Log.e("SHFAQEN", "" + current);

                        }
                        // A message with empty text is dropped, but the header for its date may
                        // already have been added above.
                        if (!Utils.isNullOrEmpty(chatMessage.getText()) && chatMessage.getText().toString() != "") {
                            simplePostArrayList.add(chatMessage);
                        }

                        // A new adapter over the same list is built and set for every message, so
                        // the list is redrawn from scratch each time, and serviceAdapter stays
                        // null until the first message arrives.
                        serviceAdapter = new SupportAdapter(getApplicationContext(), simplePostArrayList);
                        recyclerViewService.setAdapter(serviceAdapter);
                        serviceAdapter.notifyDataSetChanged();
                        // With n entries the last row is at index n-1.
                        recyclerViewService.scrollToPosition(serviceAdapter.getItemCount() - 1);
                    }

                    @Override
                    public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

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
                });
    }

    @Override
    protected void onDestroy() {
        // Both listeners have to be removed here, or Firebase keeps calling into the destroyed
        // activity; this relies on fullNeededData having set both fields during onCreate.
        signalDatabaseReference.removeEventListener(signalListener);
        messagesQuery.removeEventListener(messagesListener);
        super.onDestroy();
    }

    /**
     * Both patterns give the day and a short month with no year, so messages exactly a year apart
     * get the same label.
     */
    public SimpleDateFormat simpleDateFormat_en = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
    public SimpleDateFormat simpleDateFormat_it = new SimpleDateFormat("dd MMM", Locale.ITALIAN);
    /**
     * Typing counter, increased before each write.
     */
    public int kot = 1;

    /**
     * push() gives each message its own new child key; the map comes from SimplePost.getMapValue
     * using the entity built in fullNeededData, and nothing is sent when imageUrl is non-null.
     */
    private void chatSubmit(String companyName, String chatMsg, Uri imageUrl) {
        if (imageUrl == null) {
            chatRoomDatabaseReference
                    .push()
                    .setValue(SimplePost.getMapValue(entityNeededForChat, chatMsg));
        }

    }
}
