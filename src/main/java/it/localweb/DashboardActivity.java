/*
 * Hosts the bottom-navigation dashboard and lets other screens open it on a chosen tab. A caller
 * builds the launch intent with Redirection.createIntent, which stores the constant's name as an
 * extra. onCreate wires the navigation bar to the nav host and reads that name back. It then
 * navigates to the mapped destination and finally requests config data with the stored user token.
 */
package it.localweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.localweb.ui.my_reputation.ReputationFragment;
import it.localweb.utils.DbActions;
import it.localweb.utils.Methods;

public class DashboardActivity extends AppCompatActivity {

    private static final String REDIRECTION = "redirection";

    /**
     * Static so other classes can reach the bar; it is reassigned each time onCreate runs.
     */
    public static BottomNavigationView navView;

    public enum Redirection {
        MY_REPUTATION(R.id.navigation_my_reputation),
        TOTAL_VIEWS(R.id.navigation_total_views),
        TOTAL_CLICKS(R.id.navigation_total_clicks),
        TOTAL_CALLS(R.id.navigation_total_calls),
        TOTAL_REVIEW(R.id.navigation_total_reviews),
        /**
         * Shares the reputation destination with MY_REPUTATION; onCreate tells the two apart by
         * passing the request-review bundle only for this constant.
         */
        REQUEST_REVIEW(R.id.navigation_my_reputation),
        GOOGLE_MY_BUSINESS_DASHBOARD(R.id.navigation_google_business);

        private final int destination;

        Redirection(int destination) {
            this.destination = destination;
        }

        public Intent createIntent(Context context) {
            return new Intent(context, DashboardActivity.class).putExtra(REDIRECTION, name());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        navView = findViewById(R.id.nav_view);
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_home)).getNavController();
        NavigationUI.setupWithNavController(navView, navController);
        String redirection = getIntent().getStringExtra(REDIRECTION);
        if (redirection != null) {
            // valueOf throws on a name that matches no constant, so the extra has to come from
            // createIntent.
            Redirection target = Redirection.valueOf(redirection);
            navController.navigate(target.destination, target == Redirection.REQUEST_REVIEW
                    ? ReputationFragment.getRequestReviewTriggerBundle() : null);
        }
        Methods.getConfigData(DbActions.getUserToken(this), this);
    }
}
