/*
 * Fragment that lists keyword clicks whose source is adwords for the user's last contact and the
 * selected date range, with search, a time filter header and a popup that switches to other click
 * views. onCreateView wires the views, starts getTotalClicks, hands the filter views to
 * FilterTimeHeader and attaches the search watcher. getTotalClicks shows a loader and enqueues a
 * Retrofit request; its response fills both the visible adapter and the static totalListClicks.
 * Typing two or more characters swaps in the search list through QueryFunctions, and clearing the
 * field brings the full list back.
 */
package it.localweb.ui.clicks;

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
import it.localweb.model.AfterClicksResponse;
import it.localweb.model.ClicksarrayItemModel;
import it.localweb.model.IdStartEndDateModel;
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

public class GoogleAdsFragmentClicks extends Fragment {

    public ListView list_clicks, list_ads_clicks_search;

    /**
     * Static so the popup listeners can dismiss whichever window showPopUp created last.
     */
    public static PopupWindow pw;

    public AppCompatImageView ic_drawer, ic_fragment, ic_down, ic_custom, ic_3_month, ic_this_month;
    public TextView fragment_title, tv_custom;

    public EditText et_search;

    public LinearLayout layout_this_month, layout_3_months, layout_custom;

    public RelativeLayout layout_loading;
    public ImageView image_loading;

    public ClicksAds_Adapter clicksAdapter;
    public String token;
    /**
     * Static and shared by every instance. Each successful response replaces it with a new list of
     * adwords rows, so it holds only the latest result.
     */
    public static ArrayList<ClicksarrayItemModel> totalListClicks = new ArrayList<>();

    public static GoogleAdsFragmentClicks newInstance(String param1, String param2) {
        GoogleAdsFragmentClicks fragment = new GoogleAdsFragmentClicks();
        Bundle args = new Bundle();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_google_ads_fragment_clicks, container, false);

        ic_drawer = v.findViewById(R.id.ic_drawer);
        ic_fragment = v.findViewById(R.id.ic_fragment);
        ic_down = v.findViewById(R.id.ic_down);

        fragment_title = v.findViewById(R.id.fragment_title);

        list_clicks = v.findViewById(R.id.list_ads_clicks);
        list_ads_clicks_search = v.findViewById(R.id.list_ads_clicks_search);

        et_search = v.findViewById(R.id.et_search);

        fragment_title.setText(R.string.txt_google_ads);

        ic_fragment.setVisibility(View.VISIBLE);

        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DrawerActivity.class);
                startActivity(intent);
            }
        });
        layout_loading = v.findViewById(R.id.layout_loading);
        image_loading = v.findViewById(R.id.image_loading);

        // Must come after layout_loading and image_loading are looked up just above, because
        // onPreExecute shows and animates them at once.
        new getTotalClicks().execute();

        layout_this_month = v.findViewById(R.id.layout_this_month);
        layout_3_months = v.findViewById(R.id.layout_3_months);
        layout_custom = v.findViewById(R.id.layout_custom);
        tv_custom = v.findViewById(R.id.tv_custom);


        ic_custom = v.findViewById(R.id.ic_custom);
        ic_3_month = v.findViewById(R.id.ic_3_month);
        ic_this_month = v.findViewById(R.id.ic_this_month);

        // Called only after all filter layouts, icons and tv_custom are found, since it passes
        // them all to FilterTimeHeader.
        filterPart();

        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v, getActivity());
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // One character changes nothing. From two characters up, for example "go", the
                // search list replaces the main list and QueryFunctions fills it using
                // clicksAdapter. An empty field shows the main list again, and the keyboard is
                // hidden on each of these keystrokes.
                if (s.length() > 0) {

                    if (s.length() > 1) {
                        list_ads_clicks_search.setVisibility(View.VISIBLE);
                        list_clicks.setVisibility(View.GONE);
                        Utils.hideKeyboardFrom(getContext(), et_search);
                        // clicksAdapter stays null until the first successful response, so a
                        // search typed before then passes null.
                        QueryFunctions.searchGoogleAdsClicks(s.toString(), getContext(), list_clicks, list_ads_clicks_search, clicksAdapter);

                    }

                } else if (s.length() == 0) {
                    list_clicks.setVisibility(View.VISIBLE);
                    list_ads_clicks_search.setVisibility(View.GONE);
                    Utils.hideKeyboardFrom(getContext(), et_search);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return v;
    }

    public void showPopUp(View view, FragmentActivity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_up_header_layout, null);

        TextView tv_first = popupView.findViewById(R.id.tv_first);
        TextView tv_second = popupView.findViewById(R.id.tv_second);

        tv_first.setText(R.string.txt_total_clicks);
        tv_first.setTextColor(context.getResources().getColor(R.color.color_green));
        tv_second.setTextColor(context.getResources().getColor(R.color.color_green));

        tv_second.setText(R.string.txt_google_listing);

        // Looked up once, before the listeners that capture it. R.id.fragment_home must be a
        // NavHost in the hosting activity's layout, or this call throws.
        NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navController.navigate(R.id.navigation_total_clicks);
                // pw is assigned below, after these listeners are created but before any tap can
                // reach them, so dismiss closes this popup.
                pw.dismiss();
            }
        });

        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navController.navigate(R.id.navigation_google_listing_clicks);
                pw.dismiss();
            }
        });


        //Instantiate the Popup.Window.
        pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown under the tapped arrow, shifted 150 px left and 20 px down; the true flag on the
        // line above makes the window focusable.
        pw.showAsDropDown(view, -150, 20);


    }

    public void filterPart() {

        // getLocalClassName gives the class name relative to the app package; the "ui.views."
        // prefix is stripped before it is passed on as className.
        String className = getActivity().getLocalClassName().replace("ui.views.", "");

        // FilterTimeHeader receives this newly created, unattached instance rather than this
        // fragment.
        GoogleAdsFragmentClicks googleAdsFragmentClicks = new GoogleAdsFragmentClicks();

        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, googleAdsFragmentClicks, className, tv_custom);

        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, googleAdsFragmentClicks, tv_custom, null);
    }

    /**
     * AsyncTask here serves to show the loader on the UI thread. doInBackground only enqueues the
     * request and returns at once, so onPostExecute runs before any response arrives, and the
     * Retrofit callbacks hide the loader instead.
     */
    private class getTotalClicks extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);

        }

        protected String doInBackground(String... strings) {

            // Reads the user token off the UI thread and passes it to ApiCalls.getService.
            token = DbActions.getUserToken(getContext());

            ApiCalls.getService(token).getClicks(new IdStartEndDateModel(DbActions.getLastContactId(getActivity()),
                    SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), "")).enqueue(new Callback<AfterClicksResponse>() {
                @Override
                public void onResponse(Call<AfterClicksResponse> call, Response<AfterClicksResponse> response) {

                    System.out.println(response.body());
                    // A non-empty error body only stops the loader; the current list and
                    // totalListClicks stay as they were.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    } else {

                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                        ArrayList<ClicksarrayItemModel> al_modelItem = new ArrayList<>();

                        // Two separate lists get the same items: al_modelItem backs the new
                        // adapter, and totalListClicks replaces the shared static copy.
                        totalListClicks = new ArrayList<ClicksarrayItemModel>();

                        // The loop condition repeats the null check, so a missing array gives an
                        // empty adapter. With sources adwords, other, adwords, two rows are kept.
                        for (int i = 0; response.body().getClicksarrayItemModels() != null && i < response.body().getClicksarrayItemModels().size(); i++) {

                            if (response.body().getClicksarrayItemModels().get(i).getSource().equals("adwords")) {
                                al_modelItem.add(response.body().getClicksarrayItemModels().get(i));
                                totalListClicks.add(response.body().getClicksarrayItemModels().get(i));
                            }

                        }
                        clicksAdapter = new ClicksAds_Adapter(getActivity(), al_modelItem);
                        list_clicks.setAdapter(clicksAdapter);

                    }

                }

                @Override
                public void onFailure(Call<AfterClicksResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();
                }
            });


            return " ";
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }


    }

}
