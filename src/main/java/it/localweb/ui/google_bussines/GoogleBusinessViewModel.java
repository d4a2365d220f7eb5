/*
 * Holds the views of one call-list row. The constructor looks up the number and date texts, a star
 * icon, a call icon and a call-type container once, and the getters return them so an adapter can
 * fill each row without searching the view tree again.
 */
package it.localweb.ui.google_bussines;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class GoogleBusinessViewModel extends RecyclerView.ViewHolder {
    private TextView call_number, call_date;
    public ImageView ic_star_rate;
    public AppCompatImageView ic_call;
    public RelativeLayout layout_call_type;

    public GoogleBusinessViewModel(View itemView) {
        super(itemView);
        if (itemView != null){
        this.call_number = itemView.findViewById(R.id.call_number);
        this.call_date = itemView.findViewById(R.id.call_date);
        this.ic_star_rate = itemView.findViewById(R.id.ic_star_rate);
        this.ic_call = itemView.findViewById(R.id.ic_call);
        this.layout_call_type = itemView.findViewById(R.id.layout_call_type);
        }
    }

    /**
     * call_number and call_date are private, so they can be reached only through their getters;
     * the other three views are public fields as well.
     */
    public TextView getCallNumber() {
        return call_number;
    }

    public TextView getCall_date() {
        return call_date;
    }

    public ImageView getIc_star_rate() {
        return ic_star_rate;
    }

    public AppCompatImageView getIc_call() {
        return ic_call;
    }

    public RelativeLayout getLayout_call_type() {
        return layout_call_type;
    }
}
