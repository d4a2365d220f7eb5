/*
 * Shows the Google Ads part of a site's view statistics as a list, with a text search over it and
 * a header popup that switches to the other view screens. onCreateView binds the widgets, hands
 * them to FilterTimeHeader for the period selector, then starts getTotalViews. That task reads the
 * stored token and site id, enqueues one getViews request for the period held in SingletoneUser,
 * and on reply keeps only the entries whose source is "adwords". The kept entries feed both the
 * adapter on list_ads and the static totalListAds, and the search watcher passes that adapter to
 * QueryFunctions to fill list_ads_search.
 */
package it.localweb.ui.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import it.localweb.R;
import it.localweb.model.AfterVisualizationResponse;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.model.VisualisationarrayItemModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.QueryFunctions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleAdsFragmentViews extends Fragment {
    /**
     * Replaced with a new list, not cleared, on each successful response, so code still holding
     * the previous list keeps its old contents; being static, it is shared by every instance of
     * this fragment.
     */
    public static ArrayList<VisualisationarrayItemModel> totalListAds = new ArrayList<>();
    private NavController navController;
    public AppCompatImageView ic_fragment;
    public TextView fragment_title;
    public AppCompatImageView ic_drawer, ic_down;
    public ListView list_ads, list_ads_search;
    public
    RelativeLayout layout_loading;
    public ImageView image_loading;
    public  LinearLayout layout_this_month, layout_3_months, layout_custom;
    public  TextView tv_custom;
    public AppCompatImageView ic_custom, ic_3_month, ic_this_month;
    public String token;
    /**
     * Static, so the menu items always dismiss the popup most recently created by any instance of
     * this class.
     */
    public static PopupWindow pw;
    /**
     * Rebuilt on every successful reply over the filtered entries, then set on list_ads and handed
     * to the search.
     */
    public ViewsAdsAdapter viewsAdapter;
    public EditText et_search;
    public static GoogleAdsFragmentViews newInstance() {
        return new GoogleAdsFragmentViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_google_ads_views, container, false);
        ic_drawer=root.findViewById(R.id.ic_drawer);
        ic_fragment=root.findViewById(R.id.ic_fragment);
        ic_down=root.findViewById(R.id.ic_down);
        fragment_title=root.findViewById(R.id.fragment_title);
        list_ads=root.findViewById(R.id.list_ads);
        list_ads_search=root.findViewById(R.id.list_ads_search);
        et_search=root.findViewById(R.id.et_search);
        fragment_title.setText(R.string.txt_google_ads);
        ic_fragment.setImageResource(R.drawable.ic_view);
        ic_fragment.setVisibility(View.VISIBLE);
        layout_loading=root.findViewById(R.id.layout_loading);
        image_loading=root.findViewById(R.id.image_loading);
        layout_this_month=root.findViewById(R.id.layout_this_month);
        layout_3_months = root.findViewById(R.id.layout_3_months);
        layout_custom = root.findViewById(R.id.layout_custom);
        tv_custom=root.findViewById(R.id.tv_custom);
        ic_custom=root.findViewById(R.id.ic_custom);
        ic_3_month=root.findViewById(R.id.ic_3_month);
        ic_this_month=root.findViewById(R.id.ic_this_month);
        // Resolves the controller of the host activity's fragment_home container, which the popup
        // items navigate with; Navigation throws an IllegalStateException if that view has no
        // NavController.
        navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        // The period selector is wired before the first request; the request reads its dates from
        // SingletoneUser only when doInBackground runs.
        filterPart();
        new getTotalViews().execute();


        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DrawerActivity as a separate activity on top of this screen.
                Intent intent = new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });
        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the menu to the arrow icon that was tapped.
                showPopUp(v,getActivity());
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single character changes nothing, so the search starts at two: "a" keeps the
                // full list shown, while "ab" hides it and shows list_ads_search.
                if(s.length()>0){
                    if(s.length()>1){
                        list_ads_search.setVisibility(View.VISIBLE);
                        list_ads.setVisibility(View.GONE);
                        // viewsAdapter is assigned only when the first successful response
                        // arrives, so a search typed before then passes null.
                        QueryFunctions.searchGoogleAdsViews(s.toString(), getContext(),list_ads, list_ads_search, viewsAdapter);
                    }
                }else if (s.length()==0){
                    // Emptying the field brings back the full list and hides the keyboard.
                    list_ads.setVisibility(View.VISIBLE);
                    list_ads_search.setVisibility(View.GONE);
                    Utils.hideKeyboardFrom(getContext(), et_search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return root;
    }
    /**
     * Builds a new two-item menu on each call and shows it 150 px left of and 20 px below the
     * anchor. Each item navigates and then dismisses the static pw. Because the popup is focusable
     * (last constructor argument true), a touch outside it closes it.
     */
    public void showPopUp(View view, FragmentActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View popUpRoot = inflater.inflate(R.layout.pop_up_header_layout, null);
        TextView tv_first, tv_second;

        tv_first=popUpRoot.findViewById(R.id.tv_first);
        tv_second=popUpRoot.findViewById(R.id.tv_second);

        tv_first.setText(R.string.txt_total_view);
        tv_first.setTextColor(activity.getResources().getColor(R.color.color_border_profile));
        tv_second.setTextColor(activity.getResources().getColor(R.color.color_border_profile));
        tv_second.setText(R.string.txt_google_listing);
        tv_first.setOnClickListener(view1 -> {
            navController.navigate(R.id.navigation_total_views);
            pw.dismiss();
        });
        tv_second.setOnClickListener(view1 -> {
            navController.navigate(R.id.navigation_google_listing_views);
            pw.dismiss();
        });
        pw = new PopupWindow(popUpRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.showAsDropDown(view, -150, 20);
    }

    /**
     * Hands the period-selector widgets and a newly created GoogleAdsFragmentViews to
     * FilterTimeHeader, first to attach the period handlers with the tag "ViewsActivity", then to
     * set the selector's shown state. The widgets must already be bound, which is why onCreateView
     * calls this after every findViewById.
     */
    public void filterPart() {

        GoogleAdsFragmentViews adsViewsFragment = new GoogleAdsFragmentViews();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month,layout_loading,image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, adsViewsFragment, "ViewsActivity",tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month,layout_loading,image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, adsViewsFragment,tv_custom,null);


    }
    /**
     * doInBackground only enqueues the request and returns at once, so onPostExecute runs before
     * any reply arrives. The spinner starts in onPreExecute and stops in the Retrofit callbacks,
     * which Retrofit delivers on the Android main thread.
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
            // Kept in the token field as well as being used to build the service client.
            token = DbActions.getUserToken(getContext());


            PostService post = ApiCalls.getService(token);
            String idSite=DbActions.getLastContactId(getActivity());
            // The start and end dates are read at this moment, so a period changed later only
            // affects the next request.
            Call<AfterVisualizationResponse> call = post.getViews(new IdStartEndDateModel(idSite,SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), ""));
            call.enqueue(new Callback<AfterVisualizationResponse>() {
                @Override
                public void onResponse(Call<AfterVisualizationResponse> call, Response<AfterVisualizationResponse> response) {
                    System.out.println(response.body());
                    // When Utils reports an error body, the spinner is stopped and the current
                    // list is left untouched, with no message shown.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                    } else {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        // totalList goes to the adapter and totalListAds receives the same items;
                        // they are separate lists, so adding to or removing from one does not
                        // change the other.
                        ArrayList<VisualisationarrayItemModel> totalList = new ArrayList<>();
                        totalListAds = new ArrayList<>();
                        // Every entry is scanned; the Google listing's own row fails the source check
                        for (int i = 0; response.body().getVisualisationarrayItemModels() != null && i < response.body().getVisualisationarrayItemModels().size(); i++) {
                            // The match is exact and case-sensitive; for example, five entries of
                            // which two have source "adwords" give a two-row list.
                            if(response.body().getVisualisationarrayItemModels().get(i).getSource().equals("adwords")){
                                totalList.add(response.body().getVisualisationarrayItemModels().get(i));
                                totalListAds.add(response.body().getVisualisationarrayItemModels().get(i));

                            }

                        }

                        // Each reply gets a new adapter, so a search typed afterwards filters this
                        // period's data.
                        viewsAdapter=new ViewsAdsAdapter(getActivity(), totalList);
                        list_ads.setAdapter(viewsAdapter);



                    }
                }

                @Override
                public void onFailure(Call<AfterVisualizationResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    // Unlike the error-body branch, a network failure also shows the
                    // connection-error toast.
                    Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();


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
