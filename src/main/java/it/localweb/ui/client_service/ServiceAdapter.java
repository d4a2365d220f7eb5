/*
 * Shows a list of SimplePost chat entries in a RecyclerView, with one of three row layouts per
 * position. getItemViewType sorts each entry into header, left or right, and onCreateViewHolder
 * inflates the matching layout into the single ViewHolder type, which looks up its views by id.
 * onBindViewHolder then fills in the message text and an HH:mm time taken from the entry's
 * timestamp. The list passed to the constructor is held by reference, so the item count and the
 * rows follow whatever that list holds when the RecyclerView asks.
 */
package it.localweb.ui.client_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.ui.chat.SimplePost;
import it.localweb.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    public static final int MSG_TYPE_LEFT = 0;
    public static final int MSG_TYPE_RIGHT = 1;
    /**
     * The value 3 only has to differ from the two message types, because any type other than 0 or
     * 1 falls into the last branch of onCreateViewHolder.
     */
    public static final int MSG_TYPE__header = 3;
    private Context mContext;
    private List<SimplePost> mServiceData;
    public int count_select = 0;
    private Date date;

    public ServiceAdapter(Context mContext, List<SimplePost> serviceData) {
        mServiceData = serviceData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type values come from getItemViewType; all three branches build the same ViewHolder
        // class and differ only in the inflated layout, which the RecyclerView attaches later
        // because of the false flag.
        if (viewType == MSG_TYPE_RIGHT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_service_item_right, parent, false);
            return new ViewHolder(view);
        } else if (viewType == MSG_TYPE_LEFT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_service_item_left, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_header_chat, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final SimplePost fetchData = mServiceData.get(position);
        holder.user_txt.setText(mServiceData.get(position).getText());
        // The timestamp becomes a Long and is formatted as epoch milliseconds in the device time
        // zone, so 3,600,000 shows as 01:00 in UTC.
        String mdate = simpleDateFormat.format(Long.valueOf(mServiceData.get(position).getTimestamp()));
        holder.user_time.setText(mdate);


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
     * HH:mm uses a 24-hour clock, 00 to 23, and carries no day.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView selected_color;
        public TextView user_txt, user_time, chat_day;
        public RelativeLayout layout_chat;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each lookup returns null when the inflated layout has no view with that id.
            user_txt = itemView.findViewById(R.id.user_txt);
            user_time = itemView.findViewById(R.id.user_time);
            chat_day = itemView.findViewById(R.id.chat_day);
            layout_chat = itemView.findViewById(R.id.layout_chat);
        }
    }
}
