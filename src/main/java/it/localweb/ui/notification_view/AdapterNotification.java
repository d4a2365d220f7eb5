/*
 * Lists notifications as rows showing title, body and the first ten characters of the date.
 * Tapping a row opens NotificationDetailActivity with that item in the "data" extra and "from" set
 * to "view". That makes the detail screen show the item directly instead of fetching it by id.
 */
package it.localweb.ui.notification_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.localweb.R;
import it.localweb.model.NotificationItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterNotification extends ArrayAdapter {
    private Context context;
    private List<NotificationItem> arrayListNotification;
    private TextView tv_title_notification, tv_body_notification,tv_time;

    public AdapterNotification(@NonNull Context mContext, @NonNull List<NotificationItem> arrayListNotification) {

        super(mContext, R.layout.row_notification_detagli, arrayListNotification);
        this.context = mContext;
        this.arrayListNotification = arrayListNotification;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        NotificationItem datumValue = arrayListNotification.get(position);


        View rowView = inflater.inflate(R.layout.row_notification_detagli, parent, false);


        tv_title_notification = (TextView) rowView.findViewById(R.id.tv_title_notification);
        tv_body_notification = (TextView) rowView.findViewById(R.id.tv_body_notification);
        tv_time = (TextView) rowView.findViewById(R.id.tv_time);

        tv_title_notification.setText(arrayListNotification.get(position).getTitle());
        tv_body_notification.setText(arrayListNotification.get(position).getBody());


        String dateAdded = arrayListNotification.get(position).getDate();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The parsed Date is only printed; a ParseException is logged and the row is still built.
        try {
            Date date = formatter.parse(dateAdded);
            System.out.println(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The shown text is cut from the raw string, not the parsed Date. For the yyyy-MM-dd
        // HH:mm:ss form this keeps just the yyyy-MM-dd part, and a string shorter than ten
        // characters makes substring throw.
        tv_time.setText(dateAdded.substring(0,10));

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NotificationDetailActivity.class);
                intent.putExtra("data", arrayListNotification.get(position));
                intent.putExtra("from", "view");
                // NEW_TASK lets the stored Context start the activity even when that Context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return rowView;
    }
}
