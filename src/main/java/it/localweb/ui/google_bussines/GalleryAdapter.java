/*
 * Shows photos as a strip of thumbnails and opens them at full size. Each row uses gallery_layout
 * through GalleryViewHolder, and position 3 also shows a shadow and a "view all" link to
 * GalleryActivity. Tapping any thumbnail inflates pop_up_image into a full-screen PopupWindow. Its
 * horizontal RecyclerView uses a ShowImageAdapter over the same list, scrolled to the tapped
 * photo. The window is kept in the static popupWindowTime so its close icon can dismiss it.
 */
package it.localweb.ui.google_bussines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.model.Photosarray;
import it.localweb.ui.gallery.GalleryActivity;
import it.localweb.ui.gallery.ShowImageAdapter;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    public Photosarray photosarray ;
    public TextView tv_view_all ;
    private List<Photosarray> viewItemList ;
    private Context mContext ;
    /**
     * Static, so it is shared by every GalleryAdapter. Each tap overwrites it with the newest
     * pop-up, and a close icon dismisses whichever window it holds at that moment.
     */
    public static PopupWindow popupWindowTime ;

    public GalleryAdapter(Context context , List<Photosarray> viewItemList) {
        this.viewItemList = viewItemList ;
        this.mContext =context ;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_layout, parent, false);
        return new GalleryViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        if (viewItemList!=null) {
            if (viewItemList.get(position)!=null) {

                // the fourth item carries the "view all" overlay
                if (position == 3){
                    holder.getTv_view_all().setVisibility(View.VISIBLE);
                    holder.getTv_view_all().setOnClickListener(view -> mContext.startActivity(new Intent(mContext, GalleryActivity.class)));
                    holder.getImage_shadow().setVisibility(View.VISIBLE);
                }else {
                    holder.getTv_view_all().setVisibility(View.GONE);
                    holder.getImage_shadow().setVisibility(View.GONE);
                }

                // Every "=s0" is replaced, so "x/p=s0" becomes "x/p=s180".
                String thumbnailUrl = viewItemList.get(position).getPhotourl().replace("=s0","=s180") ;
                Glide.with(mContext).load(thumbnailUrl).into(holder.getImage_gallery());
                holder.getTv_view_all().setPaintFlags(holder.getTv_view_all().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.getTv_view_all().getPaint().setUnderlineText(true);

                // position is the one captured at bind time. The listener is replaced on each
                // rebind, so it matches the holder's current item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LayoutInflater inflater = (LayoutInflater) mContext
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View layout = inflater.inflate(R.layout.pop_up_image,
                                null);

                        RecyclerView image_shown_gallery = layout.findViewById(R.id.image_shown_gallery) ;
                        AppCompatImageView ic_close = layout.findViewById(R.id.ic_close) ;

                        String photoUrl = viewItemList.get(position).getPhotourl().replace("=s0","=s1600") ;

                        LinearLayoutManager horizontalLayoutManagaer  = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        image_shown_gallery.setLayoutManager(horizontalLayoutManagaer);

                        // MATCH_PARENT on both sides makes the pop-up cover the screen, and the
                        // final true makes it focusable, so it takes touch and key input while
                        // open. It is shown centered in the tapped view's window, shifted 100
                        // pixels down.
                        popupWindowTime = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindowTime.showAtLocation(v, Gravity.CENTER, 0, 100);

                        // The pop-up gets its own adapter over the same list object, so page i of
                        // the viewer is thumbnail i here.
                        ShowImageAdapter gridAdapter = new ShowImageAdapter(mContext ,viewItemList);
                        image_shown_gallery.setAdapter(gridAdapter);

                        // Runs after setAdapter so the tapped photo is the first page shown; the
                        // user can still swipe to the others.
                        image_shown_gallery.scrollToPosition(position);

                        ic_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindowTime.dismiss();
                            }
                        });
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount()
    {
        if(viewItemList!=null)
            return viewItemList.size();

        return 0;
    }
}
