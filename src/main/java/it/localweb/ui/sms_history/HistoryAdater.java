/*
 * Binds each DataHistorySms record in a list to one row of the SMS history screen, showing its
 * number, sent date, whether its link was clicked and a delivery status icon. Rows are inflated
 * here and their views are looked up once by HistoryViewModel, then onBindViewHolder fills them.
 * Tapping a row's failure icon writes that record's number and text into static views of
 * SmsHistoryFragment and shows its message panel, so the fragment's view must already exist.
 */
package it.localweb.ui.sms_history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.DataHistorySms;
import it.localweb.utils.Utils;

import java.util.List;

public class HistoryAdater extends RecyclerView.Adapter<HistoryViewModel> {

    private List<DataHistorySms> viewItemList;
    private Context mContext;
    public Double rateValue = 0.0;

    public HistoryAdater(List<DataHistorySms> viewItemList, Context mContext) {
        this.viewItemList = viewItemList;
        this.mContext = mContext;
    }


    @Override
    public HistoryViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_history_row, parent, false);

        return new HistoryViewModel(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewModel holder, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it for another
        // position, so the ic_failed visibility and click listener set below stay tied to this
        // row.
        holder.setIsRecyclable(false);
        if (this.viewItemList != null) {
            final DataHistorySms current = this.viewItemList.get(position);
            if (current != null) {
                holder.getCallNumber().setText(this.viewItemList.get(position).getNumber());
                holder.getCall_date().setText(current.getSentDate());

                // Only the string "true", in any letter case, counts as clicked; null, empty or
                // any other value gets the not-clicked text and icon.
                if (!Utils.isNullOrEmpty(current.getUrl_clicked()) && current.getUrl_clicked().equalsIgnoreCase("true"))
                {
                    holder.getTxt_url().setText(mContext.getResources().getString(R.string.txt_link_scheda_clicked));
                    holder.getIc_url_link().setImageResource(R.drawable.ic_url_clicked);
                }
                else {
                    holder.getTxt_url().setText(mContext.getResources().getString(R.string.txt_link_scheda_not_clicked));
                    holder.getIc_url_link().setImageResource(R.drawable.ic_url_not_clicked);
                }

                // Status must equal "success" exactly, case included; any other non-empty value
                // shows the failure icon and the tappable ic_failed. A null or empty status leaves
                // both icons as the layout set them.
                if (!Utils.isNullOrEmpty(current) && !Utils.isNullOrEmpty(current.getStatus())) {
                    if (current.getStatus().equals("success"))
                    {
                        holder.getIc_status().setImageResource(R.drawable.ic_sms_sent_suc);
                        holder.ic_failed.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.getIc_status().setImageResource(R.drawable.ic_sms_send_failed);
                        holder.ic_failed.setVisibility(View.VISIBLE);
                    }
                }



                // The listener reads the list when tapped, using the position captured at bind
                // time, and fills the fragment's panel with that record's number and message text.
                holder.ic_failed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SmsHistoryFragment.layout_response_message.setVisibility(View.VISIBLE);
                        SmsHistoryFragment.txt_number_value.setText(viewItemList.get(position).getNumber());
                        SmsHistoryFragment.txt_failed.setText(viewItemList.get(position).getText());                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows.
        return this.viewItemList != null ? this.viewItemList.size() : 0;
    }
}
