/*
 * Shows one number, the directions count from the Google My Business request, for the contact
 * stored on the device and the period held in SingletoneUser. onCreateView binds the views, points
 * the drawer icon at DrawerActivity, starts getData and then passes the period-filter views to
 * FilterTimeHeader. getData shows a loading overlay, builds the request from the stored token,
 * contact id and dates, and enqueues it. The Retrofit callback hides the overlay and, on a
 * successful reply, writes the count into indicazioni_views.
 */
package it.localweb.ui.google_bussines;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import it.localweb.R;
import it.localweb.model.AllSourcesCampaignModel;
import it.localweb.model.GoogleMyBussinesResponse;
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

public class IndicazioniFragment extends Fragment {

    public View view;
    public AppCompatImageView ic_drawer;
    public LinearLayout layout_this_month,layout_3_months,layout_custom;
    public AppCompatImageView ic_custom,ic_3_month,ic_this_month;
    public TextView tv_custom;

    public RelativeLayout layout_loading;
    public ImageView image_loading;
    /**
     * Filled by getData each time it runs, from the token that DbActions has stored.
     */
    public String token;

    public TextView indicazioni_views;



    public static IndicazioniFragment newInstance(String param1, String param2) {
        IndicazioniFragment fragment = new IndicazioniFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_indicazioni, container, false);

        ic_drawer = view.findViewById(R.id.ic_drawer);

        layout_this_month = view.findViewById(R.id.layout_this_month);
        layout_3_months = view.findViewById(R.id.layout_3_months);
        layout_custom = view.findViewById(R.id.layout_custom);

        ic_custom = view.findViewById(R.id.ic_custom);
        ic_3_month = view.findViewById(R.id.ic_3_month);
        ic_this_month = view.findViewById(R.id.ic_this_month);

        tv_custom = view.findViewById(R.id.tv_custom);

        layout_loading = view.findViewById(R.id.layout_loading);
        image_loading = view.findViewById(R.id.image_loading);

        indicazioni_views = view.findViewById(R.id.indicazioni_views);


        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DrawerActivity.class);
                startActivity(intent);
            }
        });
        // AsyncTask.execute runs onPreExecute at once on this thread, so the loading overlay is
        // already visible when the filter header is set up below.
        new getData().execute();
        filterPart();
        return view;
    }

    /**
     * Passes the three period rows, their icons, the custom-date label and the loading views to
     * FilterTimeHeader twice: first to filterTime with the "DashboardActivity" tag, then to
     * setFilterView with a null last argument.
     */
    public void filterPart(){
        IndicazioniFragment indicazioniFragment = new IndicazioniFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(),
                ic_custom, ic_3_month, ic_this_month, indicazioniFragment, "DashboardActivity", tv_custom );
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(),
                ic_custom, ic_3_month, ic_this_month, indicazioniFragment, tv_custom,null);
    }

    /**
     * Only the request setup runs in the background. The returned string is ignored, and the
     * outcome reaches the screen through the Retrofit callback rather than through onPostExecute.
     */
    private class getData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and hidden again by each of the three callback paths
            // below.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {

            token = DbActions.getUserToken(getContext());
            final PostService apiService = ApiCalls.getService(token);


            String permalink = DbActions.getContactsId(getActivity());

            // The period is taken from SingletoneUser's start and end dates when the task runs.
            // The contact id is passed as the permalink, with an empty last argument.
            AllSourcesCampaignModel allSourcesCampaignModel = new AllSourcesCampaignModel(SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), permalink, "");


            // enqueue returns at once, so doInBackground ends before the reply arrives. On
            // Android, Retrofit delivers the callbacks on the main thread, which lets them change
            // views directly.
            apiService.requestGoogleMyBussines(allSourcesCampaignModel).enqueue(new Callback<GoogleMyBussinesResponse>() {
                @Override
                public void onResponse(Call<GoogleMyBussinesResponse> call, Response<GoogleMyBussinesResponse> response) {
                    System.out.println(response.body());
                    // Retrofit gives an error body for a non-success HTTP status. In that case the
                    // overlay goes away and the count already on screen stays.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {

                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    }else{
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();


                        // The value goes through String.valueOf and every ".0" is removed, so a
                        // count of 42.0 is shown as 42.
                        indicazioni_views.setText(String.valueOf(response.body().getDirections()).replace(".0",""));

                    }


                }
                @Override
                public void onFailure(Call<GoogleMyBussinesResponse> call, Throwable t) {
                    // A network or parsing failure only hides the overlay, and the user sees no
                    // message.
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();

                }
            });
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
