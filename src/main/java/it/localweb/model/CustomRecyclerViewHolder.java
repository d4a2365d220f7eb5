/*
 * Looks up four child views of a list item once, in the constructor, and keeps them so a
 * RecyclerView adapter can fill the row without searching the view tree again; the getters return
 * the cached views.
 */
package it.localweb.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class CustomRecyclerViewHolder extends RecyclerView.ViewHolder {
    private TextView txt_name;
    private TextView tv_value;
    public ImageView ic_mode;
    public ImageView img_details;

    public CustomRecyclerViewHolder(View view) {
        super(view);
        // A null view skips every lookup and leaves all four fields null; findViewById also
        // returns null for any id that is absent from the inflated layout.
        if(view != null) {
            txt_name = view.findViewById(R.id.txt_name);
            tv_value = view.findViewById(R.id.tv_value);
            ic_mode = view.findViewById(R.id.ic_mode);
            img_details = view.findViewById(R.id.img_details);
        }
    }

    public TextView getTxt_name() {
        return txt_name;
    }

    public TextView getTv_value() {
        return tv_value;
    }

    public ImageView getIc_mode() {
        return ic_mode;
    }

    public ImageView getImg_details() {
        return img_details;
    }
}
