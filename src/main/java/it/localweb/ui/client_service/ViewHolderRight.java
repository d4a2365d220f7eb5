/*
 * Holds the text, time and container views of a chat message row, looked up by id once when the
 * holder is built; SupportAdapter uses it for both message layouts.
 */
package it.localweb.ui.client_service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class ViewHolderRight extends RecyclerView.ViewHolder {

    public TextView user_txt, user_time;
    public RelativeLayout layout_chat;

    public ViewHolderRight(View itemView) {
        super(itemView);

        user_txt = itemView.findViewById(R.id.user_txt);
        user_time =  itemView.findViewById(R.id.user_time);
        layout_chat = itemView.findViewById(R.id.layout_chat);
    }

}
