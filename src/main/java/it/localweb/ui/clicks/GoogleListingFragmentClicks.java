/*
 * Shows a clicks total for the last stored contact and the date range held in SingletoneUser,
 * under the title from txt_google_listing. onCreateView binds the header, the loading overlay and
 * the time-filter views, hands the filter views to FilterTimeHeader, then starts getTotalClicks.
 * The Retrofit callback of that task hides the overlay and writes the first returned count into
 * total_views. The header arrow opens a popup, held in the static pw, that navigates to the
 * total-clicks or Google Ads click destinations, and the drawer icon starts DrawerActivity.
 */
package it.localweb.ui.clicks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import it.localweb.model.AfterClicksResponse;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleListingFragmentClicks extends Fragment {
    /**
     * Static, so one popup reference is shared by every instance of this class; the option
     * handlers dismiss whichever popup showPopUp created last.
     */
    public static PopupWindow pw;
    public TextView fragment_title,total_views;
    public AppCompatImageView ic_drawer,ic_fragment,ic_down;
    public AppCompatImageView ic_custom, ic_3_month, ic_this_month;
    public TextView tv_custom;
    /**
     * Re-read from DbActions on every run of getTotalClicks and used to build the API service for
     * that run.
     */
    public String token;
    public RelativeLayout layout_loading;
    public ImageView image_loading;

    public static GoogleListingFragmentClicks newInstance(String param1, String param2) {
        GoogleListingFragmentClicks fragment = new GoogleListingFragmentClicks();
        return fragment;
    }

    public GoogleListingFragmentClicks() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view field used by filterPart and getTotalClicks is bound from this layout before
        // either of them runs.
        View vi = inflater.inflate(R.layout.fragment_google_listing_fragment_clicks, container, false);
        ic_drawer=vi.findViewById(R.id.ic_drawer);
        ic_fragment=vi.findViewById(R.id.ic_fragment);
        ic_down=vi.findViewById(R.id.ic_down);
        fragment_title=vi.findViewById(R.id.fragment_title);
        total_views=vi.findViewById(R.id.total_views);
        fragment_title.setText(R.string.txt_google_listing);
        layout_loading=vi.findViewById(R.id.layout_loading);
        image_loading=vi.findViewById(R.id.image_loading);

        layout_this_month = (LinearLayout) vi.findViewById(R.id.layout_this_month);
        layout_3_months = (LinearLayout) vi.findViewById(R.id.layout_3_months);
        layout_custom = (LinearLayout) vi.findViewById(R.id.layout_custom);
        tv_custom = (TextView) vi.findViewById(R.id.tv_custom);

        ic_custom = (AppCompatImageView) vi.findViewById(R.id.ic_custom);
        ic_3_month = (AppCompatImageView) vi.findViewById(R.id.ic_3_month);
        ic_this_month = (AppCompatImageView) vi.findViewById(R.id.ic_this_month);
        // Runs only after the three filter rows, their icons and tv_custom are assigned, because
        // it passes those fields on to FilterTimeHeader.
        filterPart();

// execute() runs onPreExecute at once on this thread, so layout_loading and image_loading must
// already be bound, as they are above.
new getTotalClicks().execute();
        ic_fragment.setVisibility(View.VISIBLE);
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });
        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v, getActivity());
            }
        });
        return vi;
    }

    /**
     * Builds a two-option menu from pop_up_header_layout and shows it below the anchor, shifted
     * 150 px left and 20 px down; each option navigates and then dismisses the popup through pw.
     */
    public void showPopUp(View view, FragmentActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_up_header_layout,null);
        TextView firstText=layout.findViewById(R.id.tv_first);
        TextView secondText=layout.findViewById(R.id.tv_second);
        firstText.setText(R.string.txt_total_clicks);
        firstText.setTextColor(activity.getResources().getColor(R.color.color_green));
        secondText.setTextColor(activity.getResources().getColor(R.color.color_green));
        secondText.setText(R.string.txt_google_ads);
        // Looked up through the activity's view with id fragment_home, so this throws if no
        // navigation host is attached there.
        NavController navController= Navigation.findNavController(getActivity(),R.id.fragment_home);
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_total_clicks);
                pw.dismiss();
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_ads_clicks);
                pw.dismiss();
            }
        });
        // The final true makes the window focusable; pw is assigned only after the listeners are
        // attached, but before any click can reach them.
        pw = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pw.showAsDropDown(view, -150,20);
    }

    /**
     * doInBackground only enqueues a Retrofit call, so the task ends almost at once and the result
     * arrives later through the callback, which is also what hides the loading overlay.
     */
    private class getTotalClicks extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }


        @Override
        protected String doInBackground(String... urls) {
            // getContext() and getActivity() are read here on the worker thread and return null
            // once the fragment is detached.
            token = DbActions.getUserToken(getContext());

            final PostService getDataService = ApiCalls.getService(token);
            String idAcc=DbActions.getLastContactId(getActivity());
            // The request uses the last stored contact id and the global start and end dates, so a
            // filter change alters what the next run fetches; the fourth argument is always empty
            // here.
            IdStartEndDateModel idStartEndDateModel =new IdStartEndDateModel(idAcc, SingletoneUser.getStartDate(),SingletoneUser.getEndDate(),"");
            Call<AfterClicksResponse> call = getDataService.getClicks(idStartEndDateModel);
            // enqueue returns at once; on Android Retrofit delivers these callbacks on the main
            // thread, which lets them touch the views.
            call.enqueue(new Callback<AfterClicksResponse>() {
                @Override
                public void onResponse(Call<AfterClicksResponse> call, Response<AfterClicksResponse> response) {
                    System.out.println(response.body());
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    // Only an absent error body counts as success; an error response leaves
                    // total_views showing its earlier text.
                    if(Utils.isNullOrEmpty(response.errorBody())) {
                        if(!Utils.isNullOrEmpty(response.body().getClicksarrayItemModels())) {
                            Double clicks= Double.valueOf(0);
                            // Only the first item's count is shown. A count of 42.0 turns into
                            // "42.0" through String.valueOf, and removing ".0" leaves "42".
                            clicks=response.body().getClicksarrayItemModels().get(0).getClicksNo();
                            total_views.setText(String.valueOf(clicks).replace(".0",""));
                        }
                    }

                }


                // A network failure only hides the overlay; total_views keeps its earlier text.
                @Override
                public void onFailure(Call<AfterClicksResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                }
            });

            // The return value is ignored, and onPostExecute does nothing beyond the base call.
            return " ";
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
    public LinearLayout layout_this_month, layout_3_months, layout_custom;

    /**
     * Passes the filter views, the loading overlay and the activity's local class name to
     * FilterTimeHeader. getLocalClassName drops the app package, and the "ui.views." prefix is
     * removed as well, so an activity at ui.views.X yields "X". The fragment argument is a newly
     * constructed instance, not this one.
     */
    public void filterPart() {
        String classs = getActivity().getLocalClassName();
        classs = classs.replace("ui.views.", "");
        GoogleListingFragmentClicks googleListingClicks = new GoogleListingFragmentClicks();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, googleListingClicks, classs, tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, googleListingClicks, tv_custom, null);
    }
  
}
