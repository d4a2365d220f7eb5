/*
 * Binds dashboard entries to cards in a RecyclerView, showing each entry's name and value. The
 * icon, detail image and value colour are picked by comparing the entry name with two localized
 * string resources. A tap on a card reports that card's name to the ClickHandler given to the
 * constructor.
 */
package it.localweb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.CustomRecyclerViewHolder;
import it.localweb.model.DashboardData;

import java.util.ArrayList;

public class HomeCardsAdapter extends RecyclerView.Adapter<CustomRecyclerViewHolder> {


    private ArrayList<DashboardData> viewItemList;
    private Context mContext;
    private ClickHandler clickHandler;

    /**
     * The list is kept by reference, so changes made to it by the caller show up after the adapter
     * is notified.
     */
    public HomeCardsAdapter(Context context, ArrayList<DashboardData> viewItemList, ClickHandler handler) {
        this.viewItemList = viewItemList;
        this.mContext = context;
        this.clickHandler = handler;
    }

    @NonNull
    @Override
    public CustomRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_data_layout, parent, false);
        return new CustomRecyclerViewHolder(view);
    }

    @SuppressLint({"NewApi", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull CustomRecyclerViewHolder holder, int position) {

        // Null list or null entries leave the holder unbound; getItemCount returns 0 for a null
        // list, so binding is not normally reached then.
        if (viewItemList != null) {
            DashboardData listData = viewItemList.get(position);
            if (listData != null) {

                holder.getTxt_name().setText(listData.getName());
                holder.getTv_value().setText(listData.getValue());
                // An entry whose name matches neither string keeps the images and colour the
                // recycled holder already had.
                if (listData.getName().equals(mContext.getResources().getString(R.string.txt_total_view_home))) {

                    holder.getIc_mode().setImageResource(R.drawable.ic_views);
                    holder.getImg_details().setImageResource(R.drawable.total_views_listening);
                    // Resources.getColor without a theme needs the NewApi suppression above.
                    holder.getTv_value().setTextColor(mContext.getResources().getColor(R.color.color_blue));

                }
                if (listData.getName().equals(mContext.getResources().getString(R.string.txt_total_clicks_home))) {

                    holder.getIc_mode().setImageResource(R.drawable.ic_clicks_green);
                    holder.getImg_details().setImageResource(R.drawable.total_clicks_listening);
                    holder.getTv_value().setTextColor(mContext.getResources().getColor(R.color.color_green));

                }

                // The name string is what identifies the tapped card to the handler.
                holder.itemView.setOnClickListener(v -> clickHandler.onClick(listData.getName()));


            }
        }

    }

    @Override
    public int getItemCount() {
        return viewItemList != null ? viewItemList.size() : 0;
    }

    /**
     * Implemented by the screen hosting the cards to react to taps by card name.
     */
    public interface ClickHandler {

        void onClick(String title);
    }


}
