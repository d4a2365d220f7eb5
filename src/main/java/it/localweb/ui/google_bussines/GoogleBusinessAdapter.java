/*
 * Lists plain strings, one per row of recycle_call_play_layout, writing each into the call-number
 * text view held by GoogleBusinessViewModel. The constructor stores the given list itself, so
 * changes to it appear only after the adapter is notified.
 */
package it.localweb.ui.google_bussines;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

import java.util.List;

public class GoogleBusinessAdapter extends RecyclerView.Adapter<GoogleBusinessViewModel> {

    private Context mContext ;
    private List<String> viewItemList ;

    public GoogleBusinessAdapter(List<String> viewItemList) {
        this.viewItemList = viewItemList ;
    }

    @NonNull
    @Override
    public GoogleBusinessViewModel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_call_play_layout, parent, false);
        return new GoogleBusinessViewModel(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GoogleBusinessViewModel holder, int position) {
        // A null entry is skipped, so a recycled row keeps the text from the position it last
        // showed.
        if (viewItemList!=null) {
            if (viewItemList.get(position)!=null) {
                holder.getCallNumber().setText(viewItemList.get(position));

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
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        if(viewItemList!=null)
            return viewItemList.size();

        return 0;
    }
}
