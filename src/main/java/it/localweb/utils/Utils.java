/*
 * Collects stateless helpers shared across screens: input and connectivity checks, keyboard and
 * animation control, and dd/MM/yyyy date strings for the filter ranges. It also builds
 * relative-time labels, sets rating stars, refreshes fragments and logs out. Every date helper
 * goes through dayOfMonth or daysAgo, which start from the current device time and format with
 * format(). That gives all range strings the one pattern that isWithinTimePeriod parses back.
 */
package it.localweb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.model.ChatRoomListObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class Utils {

    /**
     * A whitespace-only string counts as empty; other non-null types, such as arrays or maps, are
     * never empty here.
     */
    public static boolean isNullOrEmpty(Object o) {
        return o == null || (o instanceof String && ((String) o).trim().isEmpty())
                || (o instanceof Collection && ((Collection<?>) o).isEmpty());
    }

    /**
     * Takes the result of getSystemService(CONNECTIVITY_SERVICE) untyped and casts it, so any
     * other object throws ClassCastException.
     */
    public static boolean isOnline(Object connectivityService) {
        NetworkInfo info = ((ConnectivityManager) connectivityService).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboardFrom(activity, activity.getWindow().getDecorView());
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void startAnimation(ImageView imageView) {
        // The pivot is at half width and half height, so the image spins about its centre, one
        // turn per second, until the animation is cleared.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    // Day of the month `months` away from this one; day 0 means its last day.
    private static String dayOfMonth(int months, int day) {
        Calendar c = Calendar.getInstance();
        // Example on 15 March: dayOfMonth(-1, 0) moves to 1 March, then to 1 February, then to
        // that month's actual last day, giving 28/02 or 29/02 in a leap year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day == 0 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : day);
        return format(c);
    }

    public static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries across year ends, so daysAgo(1) on 1 January gives 31/12
        // of the previous year.
        c.add(Calendar.DAY_OF_YEAR, -days);
        return format(c);
    }

    public static String getFirstDay() {
        return dayOfMonth(0, 1);
    }

    public static String getLastDay() {
        return dayOfMonth(0, 0);
    }

    public static String getFistLast3() {
        // Two months back plus the current month make three calendar months; for example, in March
        // it returns 01/01.
        return dayOfMonth(-2, 1);
    }

    public static String getFirstDayPasedMonth() {
        return dayOfMonth(-1, 1);
    }

    public static String getLastDayPassedMonth() {
        return dayOfMonth(-1, 0);
    }

    public static String getLast7() {
        // Six days back plus today gives a seven-day span.
        return daysAgo(6);
    }

    public static String getYesterdayDateString() {
        return daysAgo(1);
    }

    // Reloads the screen on show: the dashboard's current destination, or else the activity.
    // Callers pass a new instance of their fragment, so the shown one is looked up instead.
    public static void refreshView(Context context, Fragment fragment, String activityName, TextView tv_custom) {
        if (tv_custom != null) {
            tv_custom.setText(SingletoneUser.getCustom_name());
        }
        // Only a FragmentActivity whose layout holds the fragment_home host is refreshed in place;
        // any other context is cast to Activity and recreated.
        Fragment host = context instanceof FragmentActivity
                ? ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_home) : null;
        if (host == null) {
            ((Activity) context).recreate();
            return;
        }
        FragmentManager fm = host.getChildFragmentManager();
        Fragment current = fm.getPrimaryNavigationFragment();
        // Detach and attach rebuild the current fragment's view, and setting it as the primary
        // navigation fragment again keeps back handling on it. commitAllowingStateLoss lets this
        // run even after state is saved.
        fm.beginTransaction().detach(current).attach(current).setPrimaryNavigationFragment(current).commitAllowingStateLoss();
    }

    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false right after asking; the user's answer arrives later in the activity's
        // onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
        return false;
    }

    public static String printDifference(Date startDate, Date endDate, String lang) {
        if (startDate == null) {
            return "";
        }
        // Any language other than en, including null, gets the Italian labels.
        boolean it = !"en".equalsIgnoreCase(lang);
        // Counts whole minutes, rounded down: 150 minutes gives "2 h", 3000 minutes gives 2 days.
        // endDate must be non-null, and a negative span falls through to now.
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        if (minutes >= 24 * 60) {
            return minutes / (24 * 60) + (it ? " g fa" : " d ago");
        } else if (minutes >= 60) {
            return minutes / 60 + (it ? " h fa" : " h ago");
        } else if (minutes >= 1) {
            return minutes + (it ? " min fa" : " min ago");
        }
        return it ? "ora" : "now";
    }

    // date is "dd/MM/yyyy"; a null bound leaves that side open.
    public static boolean isWithinTimePeriod(String date, Date startDate, Date endDate) {
        try {
            // Both bounds are inclusive, so a date equal to either end passes; the parser is
            // lenient, so a day 32 rolls into the next month instead of failing.
            Date d = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            return (startDate == null || !d.before(startDate)) && (endDate == null || !d.after(endDate));
        } catch (ParseException e) {
            return false;
        }
    }

    public static void sort(ArrayList<ChatRoomListObject> list) {
        // Newest first, because comparing b to a reverses the natural order of getDatetime.
        Collections.sort(list, (a, b) -> Long.compare(b.getDatetime(), a.getDatetime()));
    }

    // Full stars up to the rounded rating; a review that cannot be replied to is shown faded.
    public static void setRaiting(double rating, ImageView first, ImageView second, ImageView third, ImageView forth,
                                  ImageView five, boolean replayable) {
        ImageView[] stars = {first, second, third, forth, five};
        for (int i = 0; i < stars.length; i++) {
            // Math.round rounds half up, so a rating of 3.5 fills four stars and 3.4 fills three.
            stars[i].setImageResource(i < Math.round(rating) ? R.drawable.ic_star_selected : R.drawable.ic_star);
            stars[i].setAlpha(replayable ? 1f : 0.4f);
        }
    }

    public static boolean validateNumber(EditText editText) {
        // After trimming, accepts an optional leading plus followed by 6 to 15 digits, with no
        // spaces or dashes; for example, +123456 passes and 12345 fails.
        return editText.getText().toString().trim().matches("\\+?[0-9]{6,15}");
    }

    public static void firebaseLogs(Activity activity, String event) {
        Log.d("firebaseLogs", event);
    }

    public static void logoutAndRedirectToSignIn(Activity activity) {
        // The stored user is removed first so the login screen finds no saved account; the flags
        // clear the task so back cannot return to signed-in screens.
        DbActions.deleteUser(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
