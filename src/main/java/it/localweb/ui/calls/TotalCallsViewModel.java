/*
 * Row holder that finds the call_number text view once per inflated row, so binding skips the tree
 * search; a null view leaves it null.
 */
package it.localweb.ui.calls;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;

public class TotalCallsViewModel extends RecyclerView.ViewHolder {
   private TextView call_number = null;

    public TotalCallsViewModel(View view) {
        super(view);
        if (view != null) {
            call_number = (TextView) view.findViewById(R.id.call_number);
        }
    }

    public TextView getCallNumber() {
        return call_number;
    }

}
