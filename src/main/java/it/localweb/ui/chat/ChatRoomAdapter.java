/*
 * Binds each ChatRoomListObject in a shared list to a chat-room row, showing a name, a relative
 * timestamp, a last-message preview and an unseen-count badge. A row takes one of two shapes,
 * chosen by whether getNameId is set: with a name id it reads getDatetime and getLastMsg,
 * otherwise getOldChatsDate and getLastMessage. While binding, it works out whether the chat is
 * "open" or "closed" and writes that back onto the item, so a later tap can pass it to
 * ChatActivity. A tap either navigates to the live-chat destination, when value is "home", or
 * starts ChatActivity with the item serialised as JSON.
 */
package it.localweb.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import it.localweb.R;
import it.localweb.model.ChatRoomListObject;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomVH> {

    private Context mContext;
    /**
     * The constructor replaces this list with the caller's own reference, so items the caller adds
     * or clears show up once it calls a notify method.
     */
    ArrayList<ChatRoomListObject> arrayList = new ArrayList<>();
    /**
     * Formats and parses at minute precision; old-chat date strings must match "dd/MM/yyyy HH:mm"
     * or parsing fails.
     */
    SimpleDateFormat dasimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat oraFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Selects the tap action: "home" navigates inside the home navigation graph and any other
     * value opens ChatActivity; a null here throws on tap, because equals is called on it.
     */
    public String value;
    OnRoomClickListener onRoomClickListener;
    /**
     * Overwritten on each bind with the state of the row just bound; the tap reads the copy stored
     * on the item, not this field.
     */
    public String value_chat = "open";

    public ChatRoomAdapter(Context context, ArrayList<ChatRoomListObject> chatroom, String value) {
        this.arrayList = chatroom;
        this.mContext = context;
        this.value = value;
    }

    @NonNull
    @Override
    public ChatRoomVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself while still applying
        // the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_rooms, parent, false);
        // The holder receives onRoomClickListener, but onBindViewHolder later sets its own click
        // listener on the same item view, and that replaces the holder's.
        return new ChatRoomVH(view, onRoomClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatRoomVH holder, final int position) {


        // A non-null name id marks a live room; otherwise the row shows the other party's uid and
        // reads the old-chat fields.
        if (arrayList.get(position).getNameId() != null) {
            holder.emri.setText(arrayList.get(position).getNameId());
            // Formatting and then parsing back drops seconds and milliseconds, so 14:05:42.300
            // becomes 14:05:00 and both the difference and the open/closed check work at minute
            // precision; if parsing fails, date stays null and tipeChat reports "open".
            String firebase_strDate_new = dasimpleDateFormat.format(arrayList.get(position).getDatetime());
            Date date = null;
            try {
                date = dasimpleDateFormat.parse(firebase_strDate_new);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currenttime  = Calendar.getInstance().getTime();
            String timeDiff = Utils.printDifference(date, currenttime,SingletoneUser.getLanguage());
            this.value_chat = tipeChat(date,currenttime);
            // The state is stored on the item so the click listener sends the value computed at
            // bind time.
            arrayList.get(position).setValue_chat(this.value_chat);
            holder.timestamps.setText(timeDiff);

            // Every "&nbsp;" sequence is removed from the preview text.
            if (arrayList.get(position).getLastMsg().contains("&nbsp;")) {
                holder.lastchat.setText(arrayList.get(position).getLastMsg().replace("&nbsp;", ""));
            } else {
                holder.lastchat.setText(arrayList.get(position).getLastMsg());

            }
            holder.notSeen.setText(arrayList.get(position).getNotSeen() + "");

            // A count of zero hides the badge and greys the preview; any other count shows the
            // badge and colours the preview blue.
            if (arrayList.get(position).getNotSeen() == 0) {
                holder.notSeen.setVisibility(View.GONE);
                holder.lastchat.setTextColor(mContext.getResources().getColor(R.color.txt_hint_light));
            } else {
                holder.notSeen.setVisibility(View.VISIBLE);
                holder.lastchat.setTextColor(mContext.getResources().getColor(R.color.colorBlue_light));
            }
        } else {

            holder.emri.setText(arrayList.get(position).getOdherUid());


            Date date = null;
            try {
                // Old-chat dates arrive as strings; any shape other than "dd/MM/yyyy HH:mm" leaves
                // date null.
                date = dasimpleDateFormat.parse(arrayList.get(position).getOldChatsDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currenttime = Calendar.getInstance().getTime();
            String timeDiff = Utils.printDifference(date, currenttime, SingletoneUser.getLanguage());
            this.value_chat = tipeChat(date, currenttime);
            arrayList.get(position).setValue_chat(this.value_chat);


            if (date != null && dasimpleDateFormat.format(date).equals(dasimpleDateFormat.format(System.currentTimeMillis()))) {
                oraFormat.format(arrayList.get(position).getDatetime());
            }
            holder.timestamps.setText(timeDiff);


            holder.lastchat.setText(arrayList.get(position).getLastMessage());
            holder.notSeen.setText(arrayList.get(position).getNotSeen() + "");

            if (arrayList.get(position).getNotSeen() == 0) {
                holder.notSeen.setVisibility(View.GONE);
                holder.lastchat.setTextColor(mContext.getResources().getColor(R.color.txt_hint_light));
            } else {
                holder.notSeen.setVisibility(View.VISIBLE);
                holder.lastchat.setTextColor(mContext.getResources().getColor(R.color.colorBlue_light));
            }
        }


        // position is the one captured at this bind, so the tap acts on whatever item sat at that
        // index when the row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (value.equals("home")) {
                    // The cast requires the adapter's Context to be a FragmentActivity that hosts
                    // fragment_home; any other context throws ClassCastException here.
                    NavController navController = Navigation.findNavController((FragmentActivity) mContext, R.id.fragment_home);
                    navController.navigate(R.id.navigation_live_chat);

                } else {


                    // The whole item goes as a JSON extra, and its chat id and open/closed state
                    // are also copied into separate extras, so ChatActivity can read them without
                    // deserialising.
                    String chat_string = new Gson().toJson(arrayList.get(position));
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("CHAT", chat_string);
                    intent.putExtra("CHAT_ID", arrayList.get(position).getChatId());
                    intent.putExtra("notification", "no");
                    intent.putExtra("value_chat", arrayList.get(position).getValue_chat());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    mContext.startActivity(intent);


                }

            }
        });

    }

    // A chat counts as closed once more than ten minutes have passed since its date
    private String tipeChat(Date firebaseDate, Date currentime){

        // If either date is null, the method falls through to "open".
        if (!Utils.isNullOrEmpty(currentime) && !Utils.isNullOrEmpty(firebaseDate)) {
            long difference = currentime.getTime() - firebaseDate.getTime();

            // The millisecond gap is split into whole days, leftover hours and leftover minutes;
            // for example, 1 h 5 min is 3,900,000 ms, which gives days 0, hours 1, minutes 5 and
            // returns "closed" at the hours check. A negative gap, from a date in the future,
            // leaves every part at zero or below and ends as "open".
            long days = difference / (24 * 60 * 60 * 1000);
            long hours = (difference % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minutes = (difference % (60 * 60 * 1000)) / (60 * 1000);
            long seconds = (difference % (60 * 1000)) / 1000;

            if (days >= 1) {
                return "closed";
            }

            if (hours >= 1) {
                return "closed";
            }
            // This is reached only when the gap is under an hour, and minutes counts whole
            // minutes: 10 min 59 s gives 10 and stays "open", while 11 min 0 s gives 11 and
            // returns "closed".
            if (minutes >= 1) {
                if (minutes > 10){
                    return "closed";
                }
            }
        }
        return "open";
    }


    @Override
    public int getItemCount() {
        // Counts the shared list, so it reflects the caller's changes as soon as they are made.
        return arrayList.size();
    }
}
