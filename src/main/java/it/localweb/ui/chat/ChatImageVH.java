/*
 * Caches the time label, text label and seen indicator of one chat row, so an adapter can fill
 * them without repeated findViewById lookups; a field is null if the row layout lacks that id.
 */
package it.localweb.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class ChatImageVH extends RecyclerView.ViewHolder {

    public TextView time, text;
    public ImageView seen;

    public ChatImageVH(@NonNull View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.time);
        text = itemView.findViewById(R.id.text);
        seen = itemView.findViewById(R.id.seen);
    }
}
