/*
 * Renders the support chat as a RecyclerView list of SimplePost entries, with day headers between
 * messages. getItemViewType sorts each entry into header, left or right. onCreateViewHolder builds
 * a TimeViewHolder for headers and a ViewHolderRight for both message layouts, and
 * onBindViewHolder writes either the header date or the message text with its HH:mm time. The list
 * is shared by reference with the caller, and setData and add change it in place before refreshing
 * the whole view.
 */
package it.localweb.ui.client_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.ui.chat.SimplePost;
import it.localweb.ui.chat.TimeViewHolder;
import it.localweb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SupportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;
    public static final int MSG_TYPE__header = 3;
    private Context mContext;
    private List<SimplePost> mServiceData;

    public boolean shouldAnimate = false;
    public boolean typing = false;
    Animation animation;
    String myUsername;

    public SupportAdapter(Context mContext, List<SimplePost> serviceData) {
        this.mServiceData = serviceData;
        this.mContext = mContext;
    }

    public SupportAdapter(String myUsername) {
        this.myUsername = myUsername;
    }

    /**
     * Loads the slide-up animation on the first call and returns the cached instance after that;
     * onCreateViewHolder calls this for every new row, but only the first call loads anything.
     */
    public Animation getAnimation(Context context) {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);

        }
        return animation;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        getAnimation(parent.getContext());
        if (viewType == MSG_TYPE_RIGHT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_service_item_right, parent, false);
            return new ViewHolderRight(view);
        } else if (viewType == MSG_TYPE__header) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_chat, parent, false);
            return new TimeViewHolder(view);
        }else{

            // Left rows, and any type other than right or header, reuse ViewHolderRight, so both
            // message layouts bind through the same fields.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_service_item_left, parent, false);
            return new ViewHolderRight(view);
        }

        }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SimplePost fetchData = mServiceData.get(position);

        // The branch is chosen by holder class rather than by view type, and left rows are
        // ViewHolderRight too, so both kinds of message row take this branch.
        if (holder instanceof ViewHolderRight) {
            ViewHolderRight itemHolder = (ViewHolderRight) holder;
            // This removes the entity from the stored post itself, not just from the shown text.
            // For example "ciao&nbsp;" becomes "ciao" with no space left in its place.
            if(fetchData.text.contains("&nbsp;")){
                fetchData.text= fetchData.text.replace("&nbsp;", "");
            }
            itemHolder.user_txt.setText(mServiceData.get(position).getText());
            // The timestamp becomes a Long read as epoch milliseconds in local time; for example,
            // 45,000,000 ms shows as 12:30 in UTC.
            String mdate = simpleDateFormat.format(Long.valueOf(mServiceData.get(position).getTimestamp()));
            itemHolder.user_time.setText(mdate);
        } else if (holder instanceof TimeViewHolder) {
            ((TimeViewHolder) holder).date.setText(fetchData.getHeaderDate());
        } else {
            ViewHolderRight itemHolder = (ViewHolderRight) holder;
            if(fetchData.text.contains("&nbsp;")){
                fetchData.text= fetchData.text.replace("&nbsp;", "");
            }

            itemHolder.user_txt.setText(mServiceData.get(position).getText());
            String mdate = simpleDateFormat.format(Long.valueOf(mServiceData.get(position).getTimestamp()));
            itemHolder.user_time.setText(mdate);
        }

    }

    /**
     * Rebinds every row; no finer-grained change is reported to the RecyclerView.
     */
    public void notifyAdapterDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mServiceData.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Messages from the "localweb" account are shown on the left
        if (!Utils.isNullOrEmpty(mServiceData.get(position).getHeaderDate())) {
            // Because this branch returns first, an entry with a header date is never compared by
            // username.
            return MSG_TYPE__header;
        } else if (mServiceData.get(position).getUsername().equalsIgnoreCase("localweb")) {
            return MSG_TYPE_LEFT;
        } else {
            return MSG_TYPE_RIGHT;
        }
    }

    /**
     * One formatter is reused for every row; it shows the hour from 0 to 23 and the minutes, with
     * no day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");


    /**
     * Replaces the contents of the shared list rather than the reference, so the caller holding
     * that list sees the same entries. Passing the adapter's own list leaves it empty, because
     * clear() runs before addAll().
     */
    public void setData(ArrayList<SimplePost> arrayLists) {
        mServiceData.clear();
        mServiceData.addAll(arrayLists);
        notifyDataSetChanged();

    }

    /**
     * Appends at the end and redraws the whole list, not just the new row.
     */
    public void add(SimplePost sp) {
        mServiceData.add(sp);
        notifyDataSetChanged();
    }
}
