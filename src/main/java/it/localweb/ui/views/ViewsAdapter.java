/*
 * Fills the keyword list of TotalViewsFragment with one row per item, showing its keywords and its
 * view count. Each getView call inflates a fresh row_views layout without reusing convertView. The
 * count text has every ".0" removed, so 30.0 shows as 30.
 */
package it.localweb.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.localweb.R;
import it.localweb.model.VisualisationarrayItemModel;

import java.util.ArrayList;

public class ViewsAdapter extends ArrayAdapter {
   private Context context;
    private ArrayList<VisualisationarrayItemModel> viewArray;
    private TextView value_clicks;
    private TextView tv_keywords;
    public VisualisationarrayItemModel itemModel;
    public ViewsAdapter(Context context,
                        ArrayList<VisualisationarrayItemModel> viewArray){
        super(context, R.layout.row_views,viewArray);
        this.context=context;
        this.viewArray=viewArray;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // itemModel is overwritten on each call, so it holds the item of the row built most
        // recently.
        itemModel=viewArray.get(position);
        View rowView = inflater.inflate(R.layout.row_views, parent, false);
        tv_keywords= rowView.findViewById(R.id.tv_keywords);
        value_clicks= rowView.findViewById(R.id.value_clicks);
        tv_keywords.setText(viewArray.get(position).getKeywords());
        String views=String.valueOf(viewArray.get(position).getVisualisationNo()).replace(".0","");
        value_clicks.setText(views);
        return rowView;
    }
}
