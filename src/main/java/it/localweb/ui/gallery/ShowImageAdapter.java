/*
 * Feeds the horizontal pop-up viewer that GalleryAdapter opens when a thumbnail is tapped. It
 * receives the same photo list as that adapter and inflates gallery_layout_image for each page
 * through the shared GalleryViewHolder. Glide then loads each photo at the larger "=s1600" size.
 */
package it.localweb.ui.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.model.Photosarray;
import it.localweb.ui.google_bussines.GalleryViewHolder;

import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    public Photosarray photosarray ;
    public TextView tv_view_all ;
    private List<Photosarray> viewItemList ;
    private Context mContext ;
    public static PopupWindow popupWindowTime ;

    public ShowImageAdapter(Context context , List<Photosarray> viewItemList) {
        this.viewItemList = viewItemList ;
        this.mContext =context ;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_layout_image, parent, false);
        return new GalleryViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        // A null list makes getItemCount return zero, so binding never happens. A null entry is
        // skipped, leaving the holder's image as it was last bound.
        if (viewItemList!=null) {
            if (viewItemList.get(position)!=null) {

                // This is the same rewrite as the thumbnails, but to the large size: "x/p=s0"
                // becomes "x/p=s1600".
                String photoUrl = viewItemList.get(position).getPhotourl().replace("=s0","=s1600") ;
                Glide.with(mContext).load(photoUrl).into(holder.getImage_gallery());
                // The underline is set two ways, through the view's paint flags and through its
                // Paint. getTv_view_all must not return null here, so gallery_layout_image needs a
                // tv_view_all view.
                holder.getTv_view_all().setPaintFlags(holder.getTv_view_all().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.getTv_view_all().getPaint().setUnderlineText(true);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 for a null list, so the RecyclerView shows nothing instead of calling
        // onBindViewHolder.
        if(viewItemList!=null)
            return viewItemList.size();

        return 0;
    }
}
