/*
 * Side menu that sends taps on its rows to the dashboard, profile, services, bring-a-friend, help,
 * support chat and reputation screens, and that can log out or switch the app language. The bold
 * language label comes from SingletoneUser at creation and is kept in currentLanguage. A tap on a
 * language label goes through setLocale, which updates the resource configuration, stores the
 * choice, records the device token with its language in Firebase and restarts DashboardActivity.
 * The back icon simply finishes this activity.
 */
package it.localweb.ui.drawer;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import it.localweb.DashboardActivity;
import it.localweb.R;
import it.localweb.model.UserToken;
import it.localweb.ui.bing_friend.BringFriendActivity;
import it.localweb.ui.client_service.SupportoChatActivity;
import it.localweb.ui.help.HelpCenterActivity;
import it.localweb.ui.profile.ProfileActivity;
import it.localweb.ui.service.ServiceActivity;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.Locale;

public class DrawerActivity extends AppCompatActivity {

    public AppCompatImageView ic_drawer,eclipse_form_drawer;
    public RelativeLayout layout_dashboard,layout_friend,layout_profile,layout_service;
    public LinearLayout layout_logout,layout_help,layout_support;
    public RelativeLayout layout_my_reputation;
    public TextView lng_english,lng_italian;
    public Locale myLocale;
    /**
     * Read once in onCreate; setLocale compares against this value but never changes it.
     */
    public String currentLanguage = "";
    public String currentLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        eclipse_form_drawer=findViewById(R.id.eclipse_form_drawer);
        ic_drawer=findViewById(R.id.ic_drawer);
        layout_dashboard=findViewById(R.id.layout_dashboard);
        layout_friend=findViewById(R.id.layout_friend);
        layout_logout=findViewById(R.id.layout_logout);
        layout_profile=findViewById(R.id.layout_profile);
        layout_service=findViewById(R.id.layout_service);
        layout_help=findViewById(R.id.layout_help);
        layout_support=findViewById(R.id.layout_support);
        layout_my_reputation=findViewById(R.id.layout_my_reputation);
        lng_english=findViewById(R.id.lng_english);
        lng_italian=findViewById(R.id.lng_italian);

        currentLanguage = SingletoneUser.getLanguage();

        // Both fonts are loaded once and declared final so the language listeners can capture them
        // and swap the bold and regular weights without loading them again.
        final Typeface face_regular = ResourcesCompat.getFont(getApplicationContext(), R.font.bw_nista_geometric);
        final Typeface face_bold = ResourcesCompat.getFont(getApplicationContext(), R.font.bw_nista_geometric_bold);

        // Any stored language other than "it", "en" included, makes English the bold label.
        if (SingletoneUser.getLanguage().equals("it")) {
            lng_italian.setTypeface(face_bold);
            lng_english.setTypeface(face_regular);
        }
        else{
            lng_english.setTypeface(face_bold);
            lng_italian.setTypeface(face_regular);
        }

        lng_italian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setLocale("it");

                    // The fonts are swapped even when setLocale does nothing because Italian is
                    // already the current language.
                    lng_italian.setTypeface(face_bold);
                    lng_english.setTypeface(face_regular);

            }

        });

        lng_english.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setLocale("en");

                    lng_english.setTypeface(face_bold);
                    lng_italian.setTypeface(face_regular);

            }

        });

        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DrawerActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
        layout_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.logoutAndRedirectToSignIn(DrawerActivity.this);

            }
        });

        layout_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DrawerActivity.this, BringFriendActivity.class);
                startActivity(intent);
            }
        });

        layout_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(DrawerActivity.this,HelpCenterActivity.class);
                // Only this row adds FLAG_ACTIVITY_NEW_TASK; the other rows start their screens
                // with plain intents.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);

            }
        });

        layout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DrawerActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        layout_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DrawerActivity.this, ServiceActivity.class);
                startActivity(intent);
            }
        });

        layout_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DrawerActivity.this, SupportoChatActivity.class);
                startActivity(intent);
            }
        });

        layout_my_reputation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(DashboardActivity.Redirection.MY_REPUTATION
                        .createIntent(DrawerActivity.this));
            }
        });

    }

    /**
     * Acts only when lang differs from currentLanguage. For example, with currentLanguage "it",
     * setLocale("it") does nothing, while setLocale("en") sets the locale, saves "en", writes the
     * token record and restarts the dashboard.
     */
    public void setLocale(String lang) {

        if (!lang.equals(currentLanguage)) {

            myLocale = new Locale(lang);

            Resources res = getResources();

            DisplayMetrics dm = res.getDisplayMetrics();

            Configuration conf = res.getConfiguration();

            conf.locale = myLocale;

            // After this update, resources loaded through this Resources object, such as the
            // restarted dashboard's strings, resolve in the new locale.
            res.updateConfiguration(conf, dm);

            Intent refresh = new Intent(DrawerActivity.this, DashboardActivity.class);

            refresh.putExtra(currentLang, lang);

            // Saved here so the next drawer reads it into currentLanguage and makes the matching
            // label bold.
            SingletoneUser.setLanguage(lang);

            String piva = SingletoneUser.getPiva();

            // The record path is users/<piva>/regId/<token>. For example, a piva of 123 and
            // token abc write to users/123/regId/abc.
            DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("users/" + piva + "/regId");

            String token = FirebaseInstanceId.getInstance().getToken();

            // Without a token the Firebase record is skipped, but the locale change and the
            // dashboard restart still happen.
            if (!Utils.isNullOrEmpty(token)) {

                // The child is keyed by the token, so a later write from the same device
                // overwrites its entry with the new language instead of adding a second one.
                mDatabase.child(token).setValue(new UserToken(token, "android", lang));

            }

            // FLAG_ACTIVITY_NO_HISTORY means the restarted dashboard is not kept in the history
            // stack once the user navigates away from it.
            refresh.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(refresh);

        }

    }

}
