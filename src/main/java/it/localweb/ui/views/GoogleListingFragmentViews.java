/*
 * Shows a single total-views number for the site's Google listing over the chosen period, with the
 * same header, period selector and navigation popup as the ads screen. onCreateView binds the
 * widgets, hands them to FilterTimeHeader, then starts getTotalViews. That task enqueues one
 * getViews request for the SingletoneUser period, and on a reply without an error body it writes
 * the first entry's visualisation count into total_views. Here the popup offers total views and
 * Google Ads.
 */
package it.localweb.ui.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import it.localweb.R;
import it.localweb.model.AfterVisualizationResponse;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleListingFragmentViews extends Fragment {

    private NavController navController;
    public AppCompatImageView ic_fragment;
    public TextView fragment_title;
    public AppCompatImageView ic_drawer, ic_down;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public LinearLayout layout_this_month, layout_3_months, layout_custom;
    public AppCompatImageView ic_custom, ic_3_month, ic_this_month;
    public TextView tv_custom, total_views;
    public String token;
    /**
     * Static, so the menu items always dismiss the popup most recently created by any instance of
     * this class.
     */
    public static PopupWindow pw;

    /**
     * Both string arguments are ignored, and the fragment is created without an arguments Bundle.
     */
    public static GoogleListingFragmentViews newInstance(String ciao, String ciao1) {
        return new GoogleListingFragmentViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_google_listing_fragment_views, container, false);
        ic_drawer = root.findViewById(R.id.ic_drawer);
        ic_fragment = root.findViewById(R.id.ic_fragment);
        ic_down = root.findViewById(R.id.ic_down);
        fragment_title = root.findViewById(R.id.fragment_title);
        total_views = root.findViewById(R.id.total_views);
        fragment_title.setText(R.string.txt_google_listing);
        ic_fragment.setImageResource(R.drawable.ic_view);
        ic_fragment.setVisibility(View.VISIBLE);
        layout_loading = root.findViewById(R.id.layout_loading);
        image_loading = root.findViewById(R.id.image_loading);
        layout_this_month = root.findViewById(R.id.layout_this_month);
        layout_3_months = root.findViewById(R.id.layout_3_months);
        layout_custom = root.findViewById(R.id.layout_custom);
        tv_custom = root.findViewById(R.id.tv_custom);
        ic_custom = root.findViewById(R.id.ic_custom);
        ic_3_month = root.findViewById(R.id.ic_3_month);
        ic_this_month = root.findViewById(R.id.ic_this_month);
        // Resolves the controller of the host activity's fragment_home container for the popup;
        // Navigation throws an IllegalStateException if none is found.
        navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        filterPart();
        new getTotalViews().execute();


        // Opens DrawerActivity as a separate activity on top of this screen.
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });
        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v, getActivity());

            }
        });
        return root;
    }

    /**
     * Builds a new menu on each call and shows it 150 px left of and 20 px below the anchor; a
     * touch outside closes it because the popup is focusable. Each item navigates and then
     * dismisses the static pw.
     */
    public void showPopUp(View view, FragmentActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View popUpRoot = inflater.inflate(R.layout.pop_up_header_layout, null);
        TextView tv_first, tv_second;

        tv_first = popUpRoot.findViewById(R.id.tv_first);
        tv_second = popUpRoot.findViewById(R.id.tv_second);

        tv_first.setText(R.string.txt_total_view);
        tv_first.setTextColor(activity.getResources().getColor(R.color.color_border_profile));
        tv_second.setTextColor(activity.getResources().getColor(R.color.color_border_profile));
        tv_second.setText(R.string.txt_google_ads);
        tv_first.setOnClickListener(view1 -> {
            navController.navigate(R.id.navigation_total_views);
            pw.dismiss();
        });
        tv_second.setOnClickListener(view1 -> {
            navController.navigate(R.id.navigation_google_ads_views);
            pw.dismiss();
        });
        pw = new PopupWindow(popUpRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.showAsDropDown(view, -150, 20);
    }

    /**
     * Passes the widgets and a newly created GoogleListingFragmentViews to FilterTimeHeader, once
     * to attach the period handlers with the tag "ViewsActivity" and once to set the selector's
     * shown state. It needs the widgets bound first, as onCreateView ensures.
     */
    public void filterPart() {

        GoogleListingFragmentViews listingViewsFragment = new GoogleListingFragmentViews();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, listingViewsFragment, "ViewsActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, listingViewsFragment, tv_custom, null);


    }

    /**
     * doInBackground only enqueues the request and returns at once. The spinner starts in
     * onPreExecute and stops in the Retrofit callbacks, which arrive on the Android main thread.
     */
    private class getTotalViews extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);


        }

        @Override
        protected String doInBackground(String... strings) {
            token = DbActions.getUserToken(getContext());


            PostService post = ApiCalls.getService(token);
            String idSite = DbActions.getLastContactId(getActivity());
            Call<AfterVisualizationResponse> call = post.getViews(new IdStartEndDateModel(idSite, SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), ""));
            call.enqueue(new Callback<AfterVisualizationResponse>() {
                @Override
                public void onResponse(Call<AfterVisualizationResponse> call, Response<AfterVisualizationResponse> response) {
                    System.out.println(response.body());

                        // The spinner is stopped before the check, so it disappears on both
                        // branches; with an error body, total_views keeps its earlier text.
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        if (Utils.isNullOrEmpty(response.errorBody())) {


                            // Starts at 0.0, so a null or empty list shows "0": BigDecimal of 0.0
                            // with trailing zeros stripped prints as "0".
                            Double totalViews=0.0;
                            // the first entry carries the overall total
                            if(!Utils.isNullOrEmpty(response.body().getVisualisationarrayItemModels())){
                                totalViews = response.body().getVisualisationarrayItemModels().get(0).getVisualisationNo();
                            }
                            // Shown without exponent or trailing zeros, e.g. 1234.0 as "1234" and
                            // 12.5 as "12.5".
                            total_views.setText(BigDecimal.valueOf(totalViews).stripTrailingZeros().toPlainString());


                        }
                }

                @Override
                public void onFailure(Call<AfterVisualizationResponse> call, Throwable t) {
                    // A failure only stops the spinner; no toast is shown and total_views is left
                    // unchanged.
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();


                }
            });


            // The result is ignored because onPostExecute does nothing with it.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
