/*
 * Caches the four text views of a chat-room row and forwards taps on the row to an
 * OnRoomClickListener, passing the holder's adapter position.
 */
package it.localweb.ui.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class ChatRoomVH extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TextView emri, timestamps, lastchat;
    public TextView notSeen;

    OnRoomClickListener onRoomClickListener;

    public ChatRoomVH(View view, OnRoomClickListener onRoomClickListener) {
        super(view);
        this.onRoomClickListener = onRoomClickListener;


        emri = view.findViewById(R.id.text);
        timestamps = view.findViewById(R.id.timestamp);
        lastchat = view.findViewById(R.id.lastchat);
        notSeen = view.findViewById(R.id.not_seen);

        view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being removed
        // or is not yet laid out; a null listener throws here.
        onRoomClickListener.onroomclick(getAdapterPosition());
    }
}
