/*
 * A RecyclerView adapter that shows a list of reviews in the row layout held by
 * TotalReviewsViewModel. onBindViewHolder fills the reviewer name, comment, date, photo and star
 * rating. It then colours the row in one of three states: not replayable, in evaluation, or
 * normal. Tapping the reply link or the whole row packs the review into a Bundle and passes it to
 * the ClickHandler, which the hosting fragment implements to navigate. A null list is treated as
 * empty.
 */
package it.localweb.ui.my_reputation;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import it.localweb.R;
import it.localweb.model.ReviewsItem;
import it.localweb.utils.Utils;

import java.util.List;

public class TotalReviewsAdapter extends RecyclerView.Adapter<TotalReviewsViewModel> {

    private List<ReviewsItem> viewItemList;
    private Context mContext;
    private ClickHandler clickHandler;
    private String value;

    public TotalReviewsAdapter(List<ReviewsItem> viewItemList, Context context,String value,ClickHandler clickHandler) {
        this.viewItemList = viewItemList;
        this.mContext=context;
        this.value=value;
    this.clickHandler=clickHandler;
    }
    @NonNull
    @Override
    public TotalReviewsViewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_reviews_layout, parent, false);
        return new TotalReviewsViewModel(v);
    }
    @Override
    public void onBindViewHolder(@NonNull TotalReviewsViewModel holder, final int position) {
        // Because getItemCount reports 0 for a null list, this guard only matters if the list is
        // cleared to null while a bind is already under way.
        if (this.viewItemList != null) {
            final ReviewsItem reviewsItem = viewItemList.get(position);
            if (reviewsItem != null) {
                holder.getTv_userName().setText(reviewsItem.getUsername());
                if (viewItemList.get(position).getComment().contains("(Translated by Google)")){
                    // split takes a regular expression, so the parentheses form a group and the
                    // match is the bare phrase. For "Great place (Translated by Google) Ottimo",
                    // str[0] is "Great place (". The replace below strips its trailing "(", giving
                    // "Great place ".
                    String[] str=reviewsItem.getComment().split("(Translated by Google)");
                    String textWithTranslation=str[0];
                    str[1].replace(")\n","");

                    textWithTranslation=textWithTranslation.replace("(","");
                    textWithTranslation=textWithTranslation.replace("(\n","");
                    textWithTranslation=textWithTranslation.replace("\n(","");

                    holder.getText_description().setText(textWithTranslation);
                }else {
                    holder.getText_description().setText(reviewsItem.getComment());
                }

                // The reply link is underlined through both the paint flags and the Paint itself.
                holder.getTv_replay().setPaintFlags(holder.getTv_replay().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.getTv_replay().getPaint().setUnderlineText(true);

                holder.getTv_date().setText(reviewsItem.getDatetime());
                // The underline is cleared on every bind because the in-evaluation branch adds it,
                // and holders are reused across positions.
                holder.getText_description().setPaintFlags(holder.getText_description().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                if(!Utils.isNullOrEmpty(viewItemList.get(position).getUserphoto())){
                    // The photo is centre-cropped first and then given corners with a radius of 33
                    // pixels.
                    RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(33));
                    Glide.with(mContext).load(viewItemList.get(position).getUserphoto()).apply(RequestOptions.skipMemoryCacheOf(true)).apply(requestOptions).into(holder.getIc_image_user());
                } else {
                    // A recycled row drops the earlier reviewer's photo that may still be loading.
                    Glide.with(mContext).clear(holder.getIc_image_user());
                }

                // Non-replayable reviews turn grey throughout, including the placeholder image.
                // Replayable ones split on isInEvaluation.
                if (!viewItemList.get(position).isreplayable){
                    holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getIc_image_user().setImageResource(R.drawable.circle_image_grey);
                }else {
                    if (viewItemList.get(position).isInEvaluation()){
                        holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.color_purple_light));
                        holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        holder.getIc_image_user().setImageResource(R.drawable.circle_image);
                        holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.color_yellow_second));
                        // In this state the reviewer's comment set above is replaced by the
                        // in-evaluation string, which is coloured yellow and underlined.
                        holder.getText_description().setText( mContext.getResources().getString(R.string.txt_inEvaluation));
                        holder.getText_description().setPaintFlags(holder.getText_description().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    }else {
                        holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.color_purple_light));
                        holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        holder.getIc_image_user().setImageResource(R.drawable.circle_image);
                    }
                }



                // The reply link appears only while the review has no reply comment. Otherwise it
                // is hidden, and the listener set on an earlier bind stays attached to the hidden
                // view.
                if (Utils.isNullOrEmpty(viewItemList.get(position).getReplycomment())){

                    holder.getTv_replay().setVisibility(View.VISIBLE);
                    holder.getTv_replay().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // The item is looked up by the position captured at bind time.
                            bundle.putSerializable("date",viewItemList.get(position));
                            bundle.putString("class","allReviews");
                            clickHandler.navigateToReplayFragment(bundle);

                        }
                    });
                }else {
                    holder.getTv_replay().setVisibility(View.GONE);
                }

                // The replayable flag goes to setRaiting with the stars, so the rating display can
                // follow the same grey state as the rest of the row.
                Utils.setRaiting(reviewsItem.getRate(),holder.getIc_first_star(), holder.getIc_second_star(), holder.getIc_third_star(), holder.getIc_forth_star(),holder.getIc_five_star(),viewItemList.get(position).isreplayable);


                // The whole row opens the same reply screen with the same Bundle, whether or not a
                // reply already exists.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("date", viewItemList.get(position));
                        bundle.putString("class", "allReviews");
                        clickHandler.navigateToReplayFragment(bundle);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no binds.
        int size = 0;
        if (this.viewItemList != null) {
            size = this.viewItemList.size();
        }

        return size;
    }

    /**
     * The adapter delegates navigation through this callback so that it never touches the
     * NavController itself.
     */
    public interface ClickHandler {
        void navigateToReplayFragment(Bundle bundle);
    }


}
