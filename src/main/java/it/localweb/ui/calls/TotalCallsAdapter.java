/*
 * Binds a list of strings to rows inflated from the call row layout, one row per entry, writing
 * each string into the row's call-number text view held by TotalCallsViewModel.
 */
package it.localweb.ui.calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

import java.util.List;

public class TotalCallsAdapter extends RecyclerView.Adapter<TotalCallsViewModel> {


    private Context mContext;
    private  List<String> viewItemList;



    public TotalCallsAdapter(List<String> viewItemList) {
        this.viewItemList = viewItemList;

    }

    @Override
    public TotalCallsViewModel onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_call_play_layout,parent,false);
       return  new TotalCallsViewModel(view);
    }

    @Override
    public void onBindViewHolder(TotalCallsViewModel holder, int position) {
      // A null list or null entry skips binding, so a recycled row keeps the text it showed
      // before.
      if(viewItemList !=null){
          String itemList=viewItemList.get(position);
          if(itemList!=null){
              holder.getCallNumber().setText(itemList);

              holder. itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
              });
          }
      }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called for it.
        return viewItemList!=null?viewItemList.size():0;
    }
}
