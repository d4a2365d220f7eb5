/*
 * Shows click figures for the last stored contact and the date range held in SingletoneUser. The
 * first returned item fills a header with its count and keywords, and each later item is listed in
 * list_clicks through ClicksAdapter. onCreateView binds the views, starts getTotalClicks as soon
 * as the loading overlay is bound, and then hands the filter views to FilterTimeHeader. The
 * Retrofit callback hides the overlay and fills the header and list on success, or shows a toast
 * on a network failure. The header arrow opens a popup, held in the static pw, that navigates to
 * the Google Ads or Google listing click destinations.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import it.localweb.R;
import it.localweb.model.AfterClicksResponse;
import it.localweb.model.ClicksarrayItemModel;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalClicksFragment extends Fragment {
    public TextView fragment_title;
    public AppCompatImageView ic_drawer;
    public AppCompatImageView ic_fragment;
    public AppCompatImageView ic_down;

    public String token;
    public AppCompatImageView ic_custom, ic_3_month, ic_this_month;
    public TextView tv_custom,tx_search_name,searches_value;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public LinearLayout layout_this_month, layout_3_months, layout_custom;
    /**
     * Holds only the items after the first; it is filled through clicksAdapter.
     */
    public ListView list_clicks;
    /**
     * Replaced by a new adapter on each successful response with more than one item; otherwise the
     * list keeps its previous adapter.
     */
    public ClicksAdapter clicksAdapter;
    /**
     * Formatted count of the first item; it starts empty and is overwritten on each successful
     * response that has items.
     */
    public String value_search="";
    public static TotalClicksFragment newInstance(String param1, String param2) {
        TotalClicksFragment fragment = new TotalClicksFragment();
        Bundle args = new Bundle();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Static, so one popup reference is shared by every instance; the option handlers dismiss
     * whichever popup was created last.
     */
    public static PopupWindow pw;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_total_clicks, container, false);
        ic_drawer=vi.findViewById(R.id.ic_drawer);
        ic_fragment=vi.findViewById(R.id.ic_fragment);
        ic_down=vi.findViewById(R.id.ic_down);

        fragment_title=vi.findViewById(R.id.fragment_title);
        tx_search_name=vi.findViewById(R.id.tx_search_name);
        searches_value=vi.findViewById(R.id.searches_value);
        list_clicks=vi.findViewById(R.id.list_clicks);
        fragment_title.setText(R.string.txt_total_clicks);
        // The padding is in pixels; on this screen the fragment icon is hidden, while the listing
        // screen shows it.
        fragment_title.setPadding(20,0,0,0);

        ic_fragment.setVisibility(View.GONE);

        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });

        layout_loading=vi.findViewById(R.id.layout_loading);
        image_loading=vi.findViewById(R.id.image_loading);
        // execute() runs onPreExecute at once, so the overlay views bound just above must exist by
        // now. The filter views are bound only afterwards, which works because only filterPart
        // reads them.
        new getTotalClicks().execute();

        layout_this_month = (LinearLayout) vi.findViewById(R.id.layout_this_month);
        layout_3_months = (LinearLayout) vi.findViewById(R.id.layout_3_months);
        layout_custom = (LinearLayout) vi.findViewById(R.id.layout_custom);
        tv_custom = (TextView) vi.findViewById(R.id.tv_custom);

        ic_custom = (AppCompatImageView) vi.findViewById(R.id.ic_custom);
        ic_3_month = (AppCompatImageView) vi.findViewById(R.id.ic_3_month);
        ic_this_month = (AppCompatImageView) vi.findViewById(R.id.ic_this_month);
        // Runs after the filter rows, their icons and tv_custom are assigned, since it passes
        // those fields on.
        filterPart();

        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopUp(v, getActivity());
            }
        });
        return  vi;
    }

    /**
     * Same popup as the listing screen but with different options: the first goes to the Google
     * Ads clicks destination and the second to the Google listing clicks destination, both through
     * the host at fragment_home.
     */
    public void showPopUp(View view, FragmentActivity activity) {


        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_up_header_layout,null);
        TextView firstText=layout.findViewById(R.id.tv_first);
        TextView secondText=layout.findViewById(R.id.tv_second);
        firstText.setText(R.string.txt_google_ads);
        firstText.setTextColor(activity.getResources().getColor(R.color.color_green));
        secondText.setTextColor(activity.getResources().getColor(R.color.color_green));
        secondText.setText(R.string.txt_google_business);
        NavController navController= Navigation.findNavController(getActivity(),R.id.fragment_home);
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_ads_clicks);
                pw.dismiss();
            }
        });
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_listing_clicks);
                pw.dismiss();
            }
        });
        // Focusable window; pw is set after the listeners are attached but before any click can
        // reach them, and then it is shown 150 px left of and 20 px below the anchor.
        pw = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        pw.showAsDropDown(view, -150,20);
    }

    /**
     * doInBackground only enqueues the Retrofit call, so the task finishes almost at once; the
     * callback alone hides the overlay and updates the views.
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
            // getContext() and getActivity() are read on the worker thread and return null once
            // the fragment is detached.
            token = DbActions.getUserToken(getContext());
            final PostService getDataService = ApiCalls.getService(token);
            String idAcc=DbActions.getLastContactId(getActivity());
            // Uses the last stored contact id and the global start and end dates, with the fourth
            // argument always empty, so a filter change affects only the next run.
            IdStartEndDateModel idStartEndDateModel =new IdStartEndDateModel(idAcc, SingletoneUser.getStartDate(),SingletoneUser.getEndDate(),"");
            Call<AfterClicksResponse> call = getDataService.getClicks(idStartEndDateModel);
            // enqueue returns at once; on Android Retrofit runs these callbacks on the main
            // thread, so they may update the views.
            call.enqueue(new Callback<AfterClicksResponse>() {
                @Override
                public void onResponse(Call<AfterClicksResponse> call, Response<AfterClicksResponse> response) {
                    System.out.println(response.body());
                    // A non-empty error body means the server returned an error: only the overlay
                    // is hidden, so the header and list keep their previous content.
                    if(!Utils.isNullOrEmpty(response.errorBody())){
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    }
                    else{

                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        // The empty check and the size check both guard the get(0) below.
                        if(!Utils.isNullOrEmpty(response.body().getClicksarrayItemModels())){
                            if(response.body().getClicksarrayItemModels().size()>0) {
                                // A count of 128.0 turns into "128.0" through String.valueOf, and
                                // removing ".0" leaves "128" for searches_value.
                                value_search = String.valueOf(response.body().getClicksarrayItemModels().get(0).getClicksNo());
                                if(!Utils.isNullOrEmpty(value_search)) {
                                    if (value_search.contains(".0")) {
                                        value_search = value_search.replace(".0", "");
                                    }
                                }
                                searches_value.setText(value_search);
                                tx_search_name.setText(response.body().getClicksarrayItemModels().get(0).getKeywords());
                            }
                        }
                        // The first item is shown in the header, the rest go to the list
                        ArrayList<ClicksarrayItemModel> listClicks=new ArrayList<>();
                        // Copies items from index 1 onward, so a three-item response puts items 1
                        // and 2 in the list, and a one-item response leaves listClicks empty.
                        if(!Utils.isNullOrEmpty(response.body().getClicksarrayItemModels())){
                            for(int i=1;i<response.body().clicksarrayItemModels.size();i++){
                                listClicks.add( response.body().clicksarrayItemModels.get(i));
                            }
                         }

                        // Skipped when listClicks is empty, so list_clicks keeps whatever adapter
                        // it had before.
                        if(listClicks.size()>0){
                            clicksAdapter=new ClicksAdapter( getActivity(),listClicks);
                            list_clicks.setAdapter(clicksAdapter);
                        }
                    }

                }


                @Override
                public void onFailure(Call<AfterClicksResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    // The toast takes its context from the overlay view, not from getActivity().
                    Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();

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



    /**
     * Sends the filter views, the overlay and the activity's local class name, with the
     * "ui.views." prefix removed, to FilterTimeHeader. The fragment argument is a newly
     * constructed TotalClicksFragment, not this instance.
     */
    public void filterPart() {
        String classs = getActivity().getLocalClassName();
        classs = classs.replace("ui.views.", "");
        TotalClicksFragment totalClicksFragment = new TotalClicksFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, totalClicksFragment, classs, tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, totalClicksFragment, tv_custom, null);
    }
}
