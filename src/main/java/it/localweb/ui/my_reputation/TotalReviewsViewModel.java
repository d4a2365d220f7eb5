/*
 * A RecyclerView ViewHolder for one review row. The constructor finds each child view once and
 * keeps it in fields, so TotalReviewsAdapter can refill the row on every bind through the getters
 * without searching the layout again. It holds no data of its own; all text, colours and images
 * are set by the adapter.
 */
package it.localweb.ui.my_reputation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class TotalReviewsViewModel extends RecyclerView.ViewHolder {

    private TextView tv_userName = null;
    private TextView tv_replay = null;
    public AppCompatImageView ic_image_user;
    public ImageView ic_first_star,ic_second_star,ic_third_star,ic_forth_star,ic_five_star;
    private TextView text_description;
    private TextView tv_date;
    public RelativeLayout replay_bg;





    public TotalReviewsViewModel(@NonNull View itemView) {
        super(itemView);

        // The lookups run only when a view is given. Otherwise every field stays null, and the
        // adapter's calls on the getters would fail.
        if (itemView != null) {
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_replay = (TextView) itemView.findViewById(R.id.tv_replay);
            ic_image_user = (AppCompatImageView) itemView.findViewById(R.id.ic_image_user);
                // The five star views are passed together to Utils.setRaiting, so their order
                // here, from first to fifth, is the order the rating is drawn in.
                ic_first_star=(ImageView)itemView.findViewById(R.id.ic_first_star);
                ic_second_star=(ImageView)itemView.findViewById(R.id.ic_second_star);
                ic_third_star=(ImageView)itemView.findViewById(R.id.ic_third_star);
                ic_forth_star=(ImageView)itemView.findViewById(R.id.ic_forth_star);
                ic_five_star=(ImageView)itemView.findViewById(R.id.ic_five_star);
            text_description = (TextView) itemView.findViewById(R.id.text_description);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            replay_bg=(RelativeLayout)itemView.findViewById(R.id.replay_bg);



        }
    }

    /**
     * These getters return the cached views. Some of the fields are also public, so callers can
     * reach those views either way.
     */
    public TextView getTv_userName() {
        return tv_userName;
    }

    public TextView getTv_replay() {
        return tv_replay;
    }

    public TextView getText_description() {
        return text_description;
    }

    public TextView getTv_date() {
        return tv_date;
    }

    public ImageView getIc_first_star() {
        return ic_first_star;
    }

    public ImageView getIc_second_star() {
        return ic_second_star;
    }

    public ImageView getIc_third_star() {
        return ic_third_star;
    }

    public ImageView getIc_forth_star() {
        return ic_forth_star;
    }

    public ImageView getIc_five_star() {
        return ic_five_star;
    }


    /**
     * Returns the background layout found in the constructor. TotalReviewsAdapter's bind code does
     * not call it.
     */
    public RelativeLayout getReplay_bg() {
        return replay_bg;
    }

    public AppCompatImageView getIc_image_user() {
        return ic_image_user;
    }
}
