/*
 * Builds the rows of the notifications screen: title, body, an image loaded by Glide, the date as
 * day plus full month name, and an unread marker. The month name is English when
 * SingletoneUser.getLanguage() is "en" in any case, and Italian otherwise. Tapping a row opens
 * NotificationDetailActivity with the item as "data" and "from" set to "view". The public view and
 * date fields are rewritten by every getView call, so outside it they reflect only the most
 * recently built row.
 */
package it.localweb.ui.notification_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import it.localweb.R;
import it.localweb.model.NotificationItem;
import it.localweb.utils.SingletoneUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterNotificationFragment extends ArrayAdapter {
    private Context context;
    private List<NotificationItem> arrayListNotification;
    private TextView tv_title_notification, tv_body_notification, tv_time;
    public ImageView ic_read, image_notification;
    public View rowView;
    public Date date;
    public SimpleDateFormat sdf2;
    private NotificationItem notificationValue;
    SimpleDateFormat dasimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


    public AdapterNotificationFragment(@NonNull Context mContext, @NonNull List<NotificationItem> arrayListNotification) {

        super(mContext, R.layout.row_notification_detagli, arrayListNotification);
        this.context = mContext;
        this.arrayListNotification = arrayListNotification;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        notificationValue = arrayListNotification.get(position);

        rowView = inflater.inflate(R.layout.row_notification_fragment, parent, false);

        tv_title_notification = (TextView) rowView.findViewById(R.id.tv_title_notification);
        tv_body_notification = (TextView) rowView.findViewById(R.id.tv_body_notification);
        tv_title_notification.setText(arrayListNotification.get(position).getTitle());
        tv_time = (TextView) rowView.findViewById(R.id.tv_time);
        ic_read = (ImageView) rowView.findViewById(R.id.ic_read);
        tv_body_notification.setText(arrayListNotification.get(position).getBody());

        //image
        image_notification = (ImageView) rowView.findViewById(R.id.image_notification);
        Glide.with(context).load(arrayListNotification.get(position).getImage()).into(image_notification);

        String dateAdded = arrayListNotification.get(position).getDate();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // The parse uses 24-hour HH. On failure date is reset to null, because it is a field
            // and would otherwise still hold the previous row's value.
            date = formatter.parse(dateAdded);
            System.out.println(date);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }


        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();

        // For example, day 5 of March prints as "05 March" in English and "05 marzo" in Italian.
        if (SingletoneUser.getLanguage().equalsIgnoreCase("en"))
            sdf2 = new SimpleDateFormat("dd MMMM", Locale.ENGLISH);
        else
            sdf2 = new SimpleDateFormat("dd MMMM", Locale.ITALIAN);

        // A date that does not parse is shown as the server sent it.
        String strDate2 = date == null ? dateAdded : sdf2.format(date);

        tv_time.setText(strDate2);


        // The unread dot shows only when status equals "unread" ignoring case; "read", "done" or
        // any other status hides it.
        if (!arrayListNotification.get(position).getStatus().equalsIgnoreCase("unread")) {
            ic_read.setVisibility(View.GONE);
        } else {
            ic_read.setVisibility(View.VISIBLE);
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NotificationDetailActivity.class);
                intent.putExtra("data", arrayListNotification.get(position));
                intent.putExtra("from", "view");
                // NEW_TASK is needed because NotificationActivity builds this adapter with the
                // application context, which is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return rowView;
    }
}
