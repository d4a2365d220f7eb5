/*
 * ArrayAdapter that shows one keyword and its click count per list row using row_clicks. The list
 * passed in goes both to ArrayAdapter, which sizes the list from it, and is read directly in
 * getView.
 */
package it.localweb.ui.clicks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.localweb.R;
import it.localweb.model.ClicksarrayItemModel;

import java.util.ArrayList;

public class ClicksAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<ClicksarrayItemModel> clicksarrayItemModel;
    public ClicksarrayItemModel itemModel;

    private TextView tv_keywords, value_clicks;

    public ClicksAdapter(Context context, ArrayList<ClicksarrayItemModel> clicksarrayItemModel) {
        super(context, R.layout.row_clicks, clicksarrayItemModel);
        this.context = context;
        this.clicksarrayItemModel = clicksarrayItemModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused. itemModel and the
        // two TextView fields end up pointing at the most recently bound row.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemModel = clicksarrayItemModel.get(position);

        View v = inflater.inflate(R.layout.row_clicks, parent, false);
        tv_keywords = v.findViewById(R.id.tv_keywords);
        value_clicks = v.findViewById(R.id.value_clicks);

        tv_keywords.setText(clicksarrayItemModel.get(position).getKeywords());
        // Text such as 12.0 is shown as 12.
        String value = String.valueOf(clicksarrayItemModel.get(position).getClicksNo()).replace(".0", "");

        value_clicks.setText(value);


        return v;
    }
}
