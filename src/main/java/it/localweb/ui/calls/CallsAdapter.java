/*
 * Binds call records to RecyclerView rows built from recycle_call_play_layout. Each row shows the
 * caller number or a fixed label, the date time, a red star when the rate parses to a non-zero
 * number, and a call icon chosen from the callback flag and outcome text. Tapping a row starts
 * CallDetailsActivity with that record.
 */
package it.localweb.ui.calls;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.CallsarrayItemModel;
import it.localweb.ui.google_bussines.GoogleBusinessViewModel;
import it.localweb.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class CallsAdapter extends RecyclerView.Adapter<GoogleBusinessViewModel> {

	private ArrayList<CallsarrayItemModel> viewItemList;
	private Context mContext;
	/**
	 * This field is shared across all binds. It is reset to 0.0 on every bind, so a row without a
	 * rate never inherits the previous row's value.
	 */
	public Double rateValue =0.0;

	public CallsAdapter(ArrayList<CallsarrayItemModel> viewItemList, Context mContext) {
		this.viewItemList = viewItemList;
		this.mContext = mContext;
	}

	@Override
	public GoogleBusinessViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_call_play_layout, parent, false);
		GoogleBusinessViewModel viewHolder = new GoogleBusinessViewModel(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(GoogleBusinessViewModel holder, final int position) {
		// The star and call icon are set only in some branches and are never reset. A reused view
		// could therefore show the previous record's icons, so non-recyclable holders start each
		// bind from the layout defaults.
		holder.setIsRecyclable(false);
		if (viewItemList != null) {
			final CallsarrayItemModel itemModel = viewItemList.get(position);
			if (itemModel != null) {

				// Calls without a caller number come from the Google listing
				if ("Anonimo".equalsIgnoreCase(viewItemList.get(position).getPhone())){
					holder.getCallNumber().setText("Scheda Google");
 				}else {
					holder.getCallNumber().setText(viewItemList.get(position).getPhone());
				}
				holder.getCall_date().setText(itemModel.getDateTime());
				rateValue = 0.0;
				if (!Utils.isNullOrEmpty(itemModel.getRate())){
					// For example, a rate of "3" gives 3.0 and the red star, while "0" gives 0.0
					// and leaves the layout's default image. A non-numeric string throws
					// NumberFormatException here.
					rateValue = Double.valueOf(itemModel.rate);
				}
				if (rateValue!=0.0){
					holder.getIc_star_rate().setImageResource(R.drawable.ic_star_red);
				}

				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position captured at bind time picks the record. mContext must be
						// able to start an activity, and both fragments pass getActivity().
						Intent intent = new Intent(mContext, CallDetailsActivity.class);
						intent.putExtra("data_call", (Serializable) viewItemList.get(position));
						mContext.startActivity(intent);
					}
				});

				if (!Utils.isNullOrEmpty(itemModel)){
					// Only the exact lowercase string "true" counts as called back. With a null or
					// empty flag the icon stays as the layout sets it. For example, flag "false"
					// with outcome "missed call" gives ic_call_missed.
					if (!Utils.isNullOrEmpty(itemModel.getUserWasCalled())){
						if (itemModel.getUserWasCalled().equals("true")){
							holder.getIc_call().setImageResource(R.drawable.ic_call_user);
						}
						else {
							// A call with no outcome text gets the anonymous icon below.
							if ("Number Busy".equalsIgnoreCase(itemModel.getMesag_esito()) ||
									"Missed Call".equalsIgnoreCase(itemModel.getMesag_esito()) ||
									"Call Not Available".equalsIgnoreCase(itemModel.getMesag_esito())){
								holder.getIc_call().setImageResource(R.drawable.ic_call_missed);
							}
							else {
								if (" ".equalsIgnoreCase(itemModel.getMesag_esito()) || (Utils.isNullOrEmpty(itemModel.getMesag_esito())))
								{
									holder.getIc_call().setImageResource(R.drawable.ic_call_anonymouse);
								}else {
									holder.getIc_call().setImageResource(R.drawable.ic_call_play);
								}
							}
						}
					}
				}

			}
		}

	}

	@Override
	public int getItemCount() {
		if (viewItemList != null) {
			return viewItemList.size();
		}
		return 0;
	}

}
