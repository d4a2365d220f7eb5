/*
 * Shows the total view count for the last stored contact over the date range held in
 * SingletoneUser, with a per-keyword breakdown list below it. onCreateView binds the views, starts
 * getTotalViews, and wires up the date filter header, the drawer icon and the dropdown icon.
 * getTotalViews sends a Retrofit request built with the stored user token. Its callback puts the
 * first returned item into the header text views and hands the remaining non-zero items to a
 * ViewsAdapter. The dropdown popup, kept in the static pw, navigates to the ads or listing views
 * screens.
 */
package it.localweb.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalViewsFragment extends Fragment {
    /**
     * Static, so it is shared by all instances. The click handlers in showPopUp dismiss whichever
     * popup was last assigned here.
     */
    public static PopupWindow pw;
    public ImageView image_loading;
    public RelativeLayout layout_loading;
    public ListView list_views;
    public AppCompatImageView ic_drawer;
    public AppCompatImageView ic_fragment;
    public AppCompatImageView ic_down;
    public TextView fragment_title;
    public TextView searches_value;
    public TextView tv_custom;
    public TextView tx_search_name;
    public String token;
    public ArrayList<VisualisationarrayItemModel> listCompered = new ArrayList<>();
    public LinearLayout layout_custom;
    public LinearLayout layout_3_months;
    public LinearLayout layout_this_month;
    public AppCompatImageView ic_custom;
    public AppCompatImageView ic_3_month;
    public AppCompatImageView ic_this_month;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_total_views, container, false);
        ic_drawer=view.findViewById(R.id.ic_drawer);
        ic_fragment=view.findViewById(R.id.ic_fragment);
        ic_down=view.findViewById(R.id.ic_down);
        searches_value=view.findViewById(R.id.searches_value);
        tx_search_name=view.findViewById(R.id.tx_search_name);
        fragment_title=view.findViewById(R.id.fragment_title);
        list_views=view.findViewById(R.id.list_views);
        fragment_title.setText(R.string.txt_total_view);
        fragment_title.setPadding(20, 0, 0, 0);
        ic_fragment.setVisibility(View.GONE);
        layout_loading=view.findViewById(R.id.layout_loading);
        image_loading=view.findViewById(R.id.image_loading);
        // execute() runs onPreExecute at once on this thread, so layout_loading and image_loading
        // must already be bound above before this call. The filter views bound below are not used
        // by the task.
        new getTotalViews().execute();
        layout_this_month = view.findViewById(R.id.layout_this_month);
        layout_3_months = view.findViewById(R.id.layout_3_months);
        layout_custom = view.findViewById(R.id.layout_custom);
        tv_custom = view.findViewById(R.id.tv_custom);
        ic_custom = view.findViewById(R.id.ic_custom);
        ic_3_month = view.findViewById(R.id.ic_3_month);
        ic_this_month = view.findViewById(R.id.ic_this_month);
        // Needs the filter layouts, icons and tv_custom found just above, since it passes them all
        // to FilterTimeHeader.
        filterPart();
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
        return view;
    }
    /**
     * Builds a two-entry dropdown under the tapped view. The first entry navigates to the ads
     * views destination and the second to the listing views one, and each closes the popup
     * afterwards. The NavController is looked up on the host activity's fragment_home container.
     */
    public void showPopUp(View view, final FragmentActivity fragmentActivity) {
        LayoutInflater inflater = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_up_header_layout, null);
        final TextView tv_ads = popupView.findViewById(R.id.tv_first);
        final TextView tv_business = popupView.findViewById(R.id.tv_second);
        tv_ads.setText(R.string.txt_google_ads);
        tv_ads.setTextColor(fragmentActivity.getResources().getColor(R.color.color_border_profile));
        tv_business.setTextColor(fragmentActivity.getResources().getColor(R.color.color_border_profile));
        tv_business.setText(R.string.txt_google_business);
        NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        tv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_ads_views);
                pw.dismiss();
            }
        });
        tv_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_listing_views);
                pw.dismiss();
            }
        });
        // The handlers above read pw only when tapped, so assigning it here, after they are set,
        // still works. The true flag makes the window focusable.
        pw = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The offsets are in pixels: the popup sits 150 to the left of, and 20 below, the anchor's
        // bottom-left corner.
        pw.showAsDropDown(view, -150, 20);
    }
    /**
     * Hands the period selectors (custom, three months and this month) to FilterTimeHeader
     * together with the loading overlay. fragmentName is the activity's class name relative to the
     * app package with the "ui.views." prefix removed, so "ui.views.X" becomes "X".
     */
    public void filterPart() {
        String fragmentName = getActivity().getLocalClassName().replace("ui.views.", "");
        TotalViewsFragment currentFragment = new TotalViewsFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, currentFragment, fragmentName, tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, currentFragment, tv_custom, null);
    }
    /**
     * Runs as an AsyncTask, but its network work goes through enqueue, which returns at once. So
     * doInBackground ends, and onPostExecute runs, before the response arrives, which is why the
     * loading overlay is hidden in the Retrofit callbacks.
     */
    private class getTotalViews extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request and hidden again in either onResponse or
            // onFailure.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }
        @Override
        protected String doInBackground(String... strings) {
            token = DbActions.getUserToken(getContext());
            PostService service = ApiCalls.getService(token);
            String contactId=DbActions.getLastContactId(getActivity());
            // The request body carries the last stored contact id and the start and end dates
            // currently held in SingletoneUser, so a date change must update those before the task
            // runs again. The last argument is an empty string.
            Call<AfterVisualizationResponse> call=service.getViews(new IdStartEndDateModel(contactId,SingletoneUser.startDate,SingletoneUser.endDate,""));
            call.enqueue(new Callback<AfterVisualizationResponse>() {
                @Override
                public void onResponse(Call<AfterVisualizationResponse> call, Response<AfterVisualizationResponse> response) {
                    System.out.println(response.body());
                    // A non-empty error body ends the work with only the overlay hidden, and the
                    // header and list keep their earlier content.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    } else {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        if (!Utils.isNullOrEmpty(response.body().getVisualisationarrayItemModels())) {
                            if (response.body().getVisualisationarrayItemModels().size() > 0) {
                                // The first item holds the total shown in the header. Its count is
                                // turned to text with every ".0" removed, so 120.0 is shown as
                                // 120.
                                String views=String.valueOf(response.body().getVisualisationarrayItemModels().get(0).getVisualisationNo()).replace(".0","");
                                searches_value.setText(views);
                                tx_search_name.setText(response.body().getVisualisationarrayItemModels().get(0).getKeywords());
                            }
                        }
                        ArrayList<VisualisationarrayItemModel> listItems=new ArrayList<>();
                        // Starts at index 1 because item 0 is the header total, and it drops items
                        // whose count is 0. For example, items [120, A=0, B=30] give a header of
                        // 120 and a list holding only B.
                        for (int i=1;response.body().getVisualisationarrayItemModels()!=null && i<response.body().getVisualisationarrayItemModels().size();i++)
                        {
                            if(response.body().getVisualisationarrayItemModels().get(i).getVisualisationNo()!=0)
                            {
                                listItems.add(response.body().getVisualisationarrayItemModels().get(i));
                            }
                        }
                        // With no items left, the adapter is not replaced and the list keeps any
                        // earlier rows. getActivity() is checked because the fragment may be
                        // detached by the time the response arrives.
                        if(listItems.size()>0) {
                            if(getActivity()!=null) {
                                ViewsAdapter viewsAdapter = new ViewsAdapter(getActivity(), listItems);
                                list_views.setAdapter(viewsAdapter);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<AfterVisualizationResponse> call, Throwable t) {

                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();
                }
            });
            // The result is only passed on to the superclass in onPostExecute.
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
     * Sorts the given list in place with the model's numberComperator and returns the listCompered
     * field.
     */
    public ArrayList<VisualisationarrayItemModel> getSortedByViews(ArrayList<VisualisationarrayItemModel> viewsList) {
        Collections.sort(viewsList, VisualisationarrayItemModel.numberComperator);
        return listCompered;
    }
}
