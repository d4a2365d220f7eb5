/*
 * Holds the three views a gallery row needs, looked up once when the holder is created. It serves
 * both GalleryAdapter and ShowImageAdapter, which inflate different layouts. findViewById returns
 * null for an id the inflated layout lacks, so any getter can return null, and tv_view_all stays
 * null if itemView is null.
 */
package it.localweb.ui.google_bussines;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_view_all = null ;
    public ImageView image_shadow ;
    public ImageView image_gallery  ;

    public GalleryViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView!=null) {
            tv_view_all = itemView.findViewById(R.id.tv_view_all);
            image_shadow = itemView.findViewById(R.id.image_shadow);
            image_gallery = itemView.findViewById(R.id.image_gallery);
        }
    }

    public TextView getTv_view_all() {
        return tv_view_all;
    }

    public ImageView getImage_shadow() {
        return image_shadow;
    }

    public ImageView getImage_gallery() {
        return image_gallery;
    }
}
