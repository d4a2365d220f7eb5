/*
 * Holds a chat-message row's time, text and seen views, and turns a long press on the row into
 * copying the message text to the clipboard, confirmed by a short toast.
 */
package it.localweb.ui.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class ChatVH extends RecyclerView.ViewHolder {


    public TextView time, text;
    public ImageView seen;

    public ChatVH(@NonNull View itemView) {
        super(itemView);

        time = itemView.findViewById(R.id.time);
        text = itemView.findViewById(R.id.text);
        seen = itemView.findViewById(R.id.seen);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    ClipboardManager clipboard = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "cp" is only the clip's label; the copied content is whatever the text view
                    // shows at the moment of the press.
                    ClipData clip = ClipData.newPlainText("cp", text.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(itemView.getContext(), R.string.copied, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, even when copying threw, so no ordinary
                // click follows it.
                return true;
            }
        });

    }
}
