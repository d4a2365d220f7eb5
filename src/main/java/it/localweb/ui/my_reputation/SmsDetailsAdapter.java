/*
 * A BaseAdapter for a list of SMS send results. getView builds one row per entry, showing the
 * phone number and a status label. Sent entries read "Delivered" in the light colour and hide the
 * failure icon. Others read "Failed" in the accent colour and show the icon. The row count is the
 * size of the list passed to the constructor.
 */
package it.localweb.ui.my_reputation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.localweb.R;
import it.localweb.model.SmsDetail;

import java.util.ArrayList;

public class SmsDetailsAdapter extends BaseAdapter {
    Context context;
    /**
     * These view fields hold only the row that getView built most recently, because every call
     * reassigns them.
     */
    TextView phoneValue,phoneStatus;
    public AppCompatImageView ic_status_failed;
    ArrayList<SmsDetail> listSms;
    LayoutInflater inflter;
    public SmsDetailsAdapter(Context context, ArrayList<SmsDetail> listSms) {
        this.context=context;
        this.listSms=listSms;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return listSms.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view,ViewGroup viewGroup) {
        // A fresh row is inflated on every call with no parent, so the recycled view passed in is
        // not reused.
        View sv = inflter.inflate(R.layout.row_sms_details, null);
        phoneValue=(TextView)sv.findViewById(R.id.phoneValue);
        phoneStatus=(TextView)sv.findViewById(R.id.phoneStatus);
        ic_status_failed=(AppCompatImageView)sv.findViewById(R.id.ic_status_failed);

        phoneValue.setText(listSms.get(i).getPhonenumber());

        // Each branch sets the label text, its colour and the icon visibility together, so a row
        // always shows one consistent state.
        if (listSms.get(i).getSent()){
            phoneStatus.setText("Delivered");
            phoneStatus.setTextColor( context.getResources().getColor(R.color.color_light));
            ic_status_failed.setVisibility(View.GONE);
        }else{
            phoneStatus.setText("Failed");
            phoneStatus.setTextColor( context.getResources().getColor(R.color.colorAccent));
            ic_status_failed.setVisibility(View.VISIBLE);
        }

        return sv;
    }

}
