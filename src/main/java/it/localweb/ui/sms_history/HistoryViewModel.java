/*
 * Holds the views of one sms_history_row, each found by id once when the holder is built, so
 * binding does not search the layout again. HistoryAdater reads them through the getters and also
 * reaches ic_failed directly through its public field.
 */
package it.localweb.ui.sms_history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class HistoryViewModel extends RecyclerView.ViewHolder {

    private TextView call_number, txt_url, call_date;
    public ImageView ic_failed;
    public AppCompatImageView ic_url_link,ic_status;

    public HistoryViewModel(View itemView) {
        super(itemView);
        // With a null itemView every view field would stay null and each getter would return null.
        if (itemView != null) {
            call_number = itemView.findViewById(R.id.call_number);
            call_date = itemView.findViewById(R.id.call_date);
            ic_failed = itemView.findViewById(R.id.ic_failed);
            ic_status = itemView.findViewById(R.id.ic_status);
            txt_url = itemView.findViewById(R.id.txt_url);
            ic_url_link = itemView.findViewById(R.id.ic_url_link);
        }
    }

    public TextView getCallNumber() {
        return call_number;
    }
    public TextView getCall_date() {
        return call_date;
    }
    public TextView getTxt_url() {
        return txt_url;
    }
    public ImageView getIc_failed() {
        return ic_failed;
    }
    public AppCompatImageView getIc_status() {
        return ic_status;
    }
    public AppCompatImageView getIc_url_link() {
        return ic_url_link;
    }

}
