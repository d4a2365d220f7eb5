/*
 * Binds a list of ReviewsItem objects to rows of recycle_reviews_layout through
 * TotalReviewsViewModel holders. Each row shows the user name, the comment, the date and stars,
 * styled in one of three states: not replayable (grey), in evaluation (placeholder text,
 * underlined) or normal. Tapping the row, or the reply link that appears only when no reply
 * exists, puts the review into a Bundle and passes it to the ClickHandler, which the owning
 * fragment implements to navigate.
 */
package it.localweb.ui.my_reputation;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.ReviewsItem;
import it.localweb.utils.Utils;

import java.util.List;

public class UnansweredReviewsAdapter extends RecyclerView.Adapter<TotalReviewsViewModel> {

    private List<ReviewsItem> viewItemList;
    private Context mContext;
    private String value;
    private ClickHandler clickHandler;

    public UnansweredReviewsAdapter(List<ReviewsItem> itemList, Context mContext, String value, ClickHandler clickHandler) {
        this.viewItemList = itemList;
        this.mContext = mContext;
        this.value = value;
        this.clickHandler = clickHandler;
    }

    @Override
    public TotalReviewsViewModel onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_reviews_layout, viewGroup,
                false);
        return new TotalReviewsViewModel(view);
    }


    @Override
    public void onBindViewHolder(TotalReviewsViewModel holder, final int position) {
        if (viewItemList != null) {
            final ReviewsItem reviewsItem = viewItemList.get(position);
            if (reviewsItem != null) {
                holder.getTv_userName().setText(reviewsItem.getUsername());
                // String.split treats its argument as a regex, so the parentheses form a group and
                // the split happens on the bare words. For "Ottimo\n(Translated by
                // Google)\nGreat", words are "Ottimo\n(" and ")\nGreat"; removing "(" leaves
                // "Ottimo\n" as the displayed text.
                if (reviewsItem.getComment().contains("(Translated by Google)")) {
                    String comment = reviewsItem.getComment();
                    String originalText = null;
                    String translatedText = null;
                    String[] words = comment.split("(Translated by Google)");
                    originalText = words[0];
                    originalText = originalText.replace("(", "");
                    translatedText = words[1];
                    translatedText = translatedText.replace(")\n", "");

                    originalText = originalText.replace("(\n", "");
                    originalText = originalText.replace("\n(", "");

                    holder.getText_description().setText(originalText);
                } else {
                    holder.getText_description().setText(reviewsItem.getComment());
                }


                // Both calls set the underline on the reply link for every row.
                holder.getTv_replay().setPaintFlags(holder.getTv_replay().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.getTv_replay().getPaint().setUnderlineText(true);


                holder.getTv_date().setText(reviewsItem.getDatetime());
                // The underline is cleared here because only the in-evaluation branch sets it.
                holder.getText_description().setPaintFlags(holder.getText_description().getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                // Non-replayable is checked first, so it wins over in-evaluation; in-evaluation
                // rows replace the comment with the evaluation text.
                if (viewItemList.get(position).isreplayable == false) {
                    holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                    holder.getIc_image_user().setImageResource(R.drawable.circle_image_grey);

                } else if (viewItemList.get(position).isInEvaluation()) {

                    holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.color_purple_light));
                    holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    holder.getIc_image_user().setImageResource(R.drawable.circle_image);
                    holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.color_yellow_second));
                    holder.getText_description().setText(mContext.getResources().getString(R.string.txt_inEvaluation));
                    holder.getText_description().setPaintFlags(holder.getText_description().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    holder.getTv_replay().setTextColor(mContext.getResources().getColor(R.color.color_purple_light));
                    holder.getText_description().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    holder.getTv_userName().setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    holder.getIc_image_user().setImageResource(R.drawable.circle_image);
                }
                // The reply link is shown only when the review has no reply comment.
                if (Utils.isNullOrEmpty(viewItemList.get(position).getReplycomment())) {

                    holder.getTv_replay().setVisibility(View.VISIBLE);
                    // The listener reads the item at the position captured when the row was bound.
                    holder.getTv_replay().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("date", viewItemList.get(position));
                            bundle.putString("class", "unanswered");
                            clickHandler.navigateToReplayFragment(bundle);
                        }
                    });
                } else {
                    holder.getTv_replay().setVisibility(View.GONE);

                }

                // The stars get the rating and the replayable flag, so grey rows can be styled the
                // same way.
                Utils.setRaiting(reviewsItem.getRate(), holder.getIc_first_star(), holder.getIc_second_star()
                        , holder.getIc_third_star(), holder.getIc_forth_star(), holder.getIc_five_star(), viewItemList.get(position).isreplayable);
                // A tap anywhere on the row sends the same bundle as the reply link, even when the
                // link is hidden.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("date", viewItemList.get(position));
                        bundle.putString("class", "unanswered");
                        clickHandler.navigateToReplayFragment(bundle);

                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != viewItemList ? viewItemList.size() : 0);
    }

    /**
     * Lets the adapter trigger navigation without holding a NavController; implementers receive
     * the bundle with the "date" and "class" keys.
     */
    public interface ClickHandler {
        void navigateToReplayFragment(Bundle bundle);
    }
}
