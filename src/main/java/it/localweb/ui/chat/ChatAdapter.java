/*
 * Turns the activity's list of SimplePost rows into chat bubbles and date headers. getItemViewType
 * sorts each row into one of three types: 3 for a header (non-empty headerDate), 1 for an incoming
 * "web" or "localweb" message shown with item_chat, and 2 for everything else shown with
 * item_chat_sender. Binding fills text, the HH:mm time and a seen tick that appears only on the
 * user's own seen posts. The activity changes the typing and shouldAnimate flags and feeds rows
 * through add and setData.
 */
package it.localweb.ui.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;


public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getArrayList returns this same list, so edits the activity makes to its rows, such as seen
     * flags, show after the next notify.
     */
    ArrayList<SimplePost>  arrayList = new ArrayList<>();
    Animation  animation;
    String myUsername ;
    /**
     * Expects timestamps in milliseconds; formatted in the default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm") ;
    public boolean shouldAnimate = false;
    public boolean typing = false ;

    /**
     * Loads the animation on first use and reuses it after that.
     */
    public Animation getAnimation(Context context) {
        if (animation == null)
          animation = AnimationUtils.loadAnimation(context,R.anim.up_from_bottom) ;
        return animation;
    }

    public ChatAdapter(String username) {
        myUsername = username ;
    }

    /**
     * Keeps the caller's list as given, so both sides share it.
     */
    public ChatAdapter(ArrayList<SimplePost> arrayList, String myUsername , Context context) {
        this.arrayList = arrayList;
        this.myUsername = myUsername ;
        animation = AnimationUtils.loadAnimation(context,R.anim.up_from_bottom) ;
    }

    /**
     * Swaps the list and username without notifying; the caller must call notify afterwards.
     */
    public void intit(ArrayList<SimplePost> arrayList, String myUsername){
        this.arrayList = arrayList;
        this.myUsername = myUsername ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         getAnimation(parent.getContext());
        if (viewType == 1){
            View chatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
            return new ChatImageVH(chatView);
        }else {
            if (viewType == 3){
            View chatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_chat, parent, false);
            return new TimeViewHolder(chatView);
            }
            View chatView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_sender, parent, false);
            return new ChatVH(chatView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SimplePost currentChat = arrayList.get(position);
        if (holder instanceof ChatImageVH) {
            ChatImageVH chatVH = (ChatImageVH) holder;
            // The "&nbsp;" strip is written back into the model, so it runs only once per row.
            if (currentChat.text.contains("&nbsp;"))
                currentChat.text = currentChat.text.replace("&nbsp;","") ;
            chatVH.text.setText(currentChat.text);
            Log.e("CONTOL",currentChat.username+"   "+myUsername);
            // The tick shows only on the user's own posts that are marked seen.
            if (currentChat.username.equals(myUsername)){
                if (currentChat.seen)
                    chatVH.seen.setVisibility(View.VISIBLE);
                else
                    chatVH.seen.setVisibility(View.GONE);
            }
            else
                chatVH.seen.setVisibility(View.GONE);


            LinearLayout.LayoutParams lp;
            if (position == arrayList.size() - 1 && typing) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, 100);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(14, 14, 14, 14);
            }
            String time = simpleDateFormat.format(currentChat.getTimestamp());
            chatVH.time.setText(time);
        } else {
            if (holder instanceof TimeViewHolder) {
                ((TimeViewHolder) holder).date.setText(currentChat.getHeaderDate());
            }else
            {
                ChatVH chatVH = (ChatVH) holder;
                if (currentChat.text.contains("&nbsp;"))
                    currentChat.text = currentChat.text.replace("&nbsp;","") ;
                chatVH.text.setText(currentChat.text);

                // Clears the flag set by the send button once the last row is bound.
                if (position == arrayList.size() - 1 && shouldAnimate) {
                    shouldAnimate = false;
                }
                if (currentChat.seen && myUsername.equals(currentChat.username))
                    chatVH.seen.setVisibility(View.VISIBLE);
                else
                    chatVH.seen.setVisibility(View.GONE);
                String time = simpleDateFormat.format(currentChat.getTimestamp());
                chatVH.time.setText(time);
            }
        }
    }

    public void  notifyAdapterDataSetChanged(){
        notifyDataSetChanged();


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are checked first, so getHeaderDate must return "" rather than null for
        // message rows.
        if (!arrayList.get(position).getHeaderDate().equals("")) return 3;
        else{
       // Example with myUsername "ACME": "web" or "localweb" gives 1; "ACME", "Io" or any other
       // name gives 2.
       if (!arrayList.get(position).username.equals(myUsername )) {
            if (!arrayList.get(position).username.equals( "Io" ))
                if (arrayList.get(position).username.equals( "web" ) || arrayList.get(position).username.equals( "localweb" ))
                return  1 ;
        }
        return 2 ;
        }
    }


    /**
     * Copies into the adapter's own list; passing getArrayList() itself empties it, because the
     * list is cleared before copying.
     */
    public void setData(ArrayList<SimplePost> arrayList){
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
        
    }
    /**
     * Notifies the whole set, so callers do not need a separate refresh.
     */
    public void add(SimplePost text){
        this.arrayList.add(text);
        notifyDataSetChanged();

    }

    public ArrayList<SimplePost> getArrayList() {
        return arrayList;
    }
}
