/*
 * RecyclerView row holder that looks up and exposes the date TextView of an inflated row.
 */
package it.localweb.ui.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class TimeViewHolder extends RecyclerView.ViewHolder {
    public TextView date;

    public TimeViewHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.date);
    }
}
