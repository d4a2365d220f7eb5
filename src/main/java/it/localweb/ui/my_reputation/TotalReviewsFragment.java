/*
 * A fragment that shows the user's reviews for the date range held in SingletoneUser. onCreateView
 * binds the views and sets up the time-filter header. It then starts getReviews, which enqueues a
 * Retrofit call; the callbacks hide the loading overlay and either fill the list with a
 * TotalReviewsAdapter or show an error. Typing two or more characters in the search box swaps in a
 * second RecyclerView whose content QueryFunctions fills. Row taps come back through ClickHandler
 * and navigate to the reply screen with the selected review.
 */
package it.localweb.ui.my_reputation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.AllSourcesCampaignModel;
import it.localweb.model.ReviewListResponse;
import it.localweb.model.ReviewsItem;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.QueryFunctions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalReviewsFragment extends Fragment implements TotalReviewsAdapter.ClickHandler {


    private NavController navController;
    public EditText et_search;
    public String token;
    public TextView fragment_title;
    public RecyclerView recycle_total_reviews, recycle_total_reviews_search;
    public RelativeLayout layout_loading, layout_error;
    public ImageView image_loading;
    public AppCompatImageView ic_star, ic_drawer;
    /**
     * Being static, this list is shared by every instance and outlives the fragment. Each
     * successful load replaces it with a copy of the fetched reviews.
     */
    public static ArrayList<ReviewsItem> totalListReviewsItems =new ArrayList<>();
    public TotalReviewsAdapter customRecyclerViewDataAdapter;
    public LinearLayout    layout_this_month, layout_3_months,    layout_custom;
    public TextView tv_custom;
    public AppCompatImageView ic_custom,ic_3_month,ic_this_month;



    public static TotalReviewsFragment newInstance(String param1, String param2) {
        TotalReviewsFragment fragment = new TotalReviewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    public Button btn_refresh;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_total_reviews, container, false);


        ic_star = (AppCompatImageView) v.findViewById(R.id.ic_star);
        ic_drawer = (AppCompatImageView) v.findViewById(R.id.ic_drawer);
        fragment_title = (TextView) v.findViewById(R.id.fragment_title);
        recycle_total_reviews = (RecyclerView) v.findViewById(R.id.recycle_total_reviews);
        recycle_total_reviews_search = (RecyclerView) v.findViewById(R.id.recycle_total_reviews_search);
        layout_loading = (RelativeLayout) v.findViewById(R.id.layout_loading);
        image_loading = (ImageView) v.findViewById(R.id.image_loading);
        layout_error = (RelativeLayout) v.findViewById(R.id.layout_error);
        et_search = (EditText) v.findViewById(R.id.et_search);
        fragment_title.setText(R.string.txt_reviews);
        fragment_title.setPadding(20,0,0,0);
        ic_star.setVisibility(View.GONE);

        layout_this_month = (LinearLayout) v.findViewById(R.id.layout_this_month);
        layout_3_months = (LinearLayout) v.findViewById(R.id.layout_3_months);
        layout_custom = (LinearLayout) v.findViewById(R.id.layout_custom);
        tv_custom = (TextView) v.findViewById(R.id.tv_custom);
        ic_custom = (AppCompatImageView) v.findViewById(R.id.ic_custom);
        ic_3_month = (AppCompatImageView) v.findViewById(R.id.ic_3_month);
        ic_this_month = (AppCompatImageView) v.findViewById(R.id.ic_this_month);
        btn_refresh = (Button) v.findViewById(R.id.btn_refresh);


        // The filter header is wired before the first load starts.
        filterPart();


        // This only starts the request. The list and the loading overlay are updated later from
        // the Retrofit callbacks.
        new getReviews().execute();



        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), DrawerActivity.class);
                startActivity(i);
            }
        });

        // The main list and the search-results list each need their own layout manager, because a
        // RecyclerView cannot share one.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycle_total_reviews.setLayoutManager(verticalLayoutManager);
        recycle_total_reviews_search.setLayoutManager(new LinearLayoutManager(getContext()));
        // The controller is looked up from the activity's fragment_home host. Both the refresh
        // button and navigateToReplayFragment depend on it, so it must be set before either can
        // fire.
        navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh navigates to this same destination, which builds a new view and so
                // issues a new request.
                navController.navigate(R.id.navigation_total_reviews);
            }
        });


        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.devider_recycleview));
        recycle_total_reviews.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL ));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With one character nothing changes. With two or more, for example "go", the
                // search list replaces the main list and the query runs. Clearing the box restores
                // the main list and hides the keyboard.
                if (s.length() > 0) {

                    if (s.length() > 1) {
                        recycle_total_reviews_search.setVisibility(View.VISIBLE);
                        recycle_total_reviews.setVisibility(View.GONE);
                        QueryFunctions.searchTextReviews(s.toString(), getContext(), recycle_total_reviews, recycle_total_reviews_search, TotalReviewsFragment.this);
                    }

                } else if (s.length() == 0) {
                    recycle_total_reviews.setVisibility(View.VISIBLE);
                    recycle_total_reviews_search.setVisibility(View.GONE);
                    Utils.hideKeyboardFrom(getContext(), et_search);
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return v;
    }

    public void filterPart(){
        // FilterTimeHeader receives a newly created, unattached instance of this fragment, not
        // this one.
        TotalReviewsFragment totalReviewsFragment = new TotalReviewsFragment();

        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, totalReviewsFragment, "DashboardActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, totalReviewsFragment, tv_custom, null);

    }

    /**
     * Called by TotalReviewsAdapter when a row or its reply link is tapped. The Bundle carries the
     * review under "date" and the source tag under "class".
     */
    @Override
    public void navigateToReplayFragment(Bundle bundle) {
        navController.navigate(R.id.navigation_replay,bundle);
    }

    /**
     * onPreExecute runs on the UI thread and shows the loading overlay before the background step
     * builds and enqueues the request.
     */
    private class getReviews extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);


        }

        @Override
        protected String doInBackground(String... strings) {
            // If no user is stored, token keeps whatever value it already had, which is null on a
            // fresh fragment.
            if (DbActions.hasUser(getContext())) {
                token = DbActions.getUserToken(getContext());
            }
            PostService apiService = ApiCalls.getService(token);
            String contactsId = DbActions.getContactsId(getContext());
            // The request carries the start and end dates from SingletoneUser, the stored contacts
            // id and an empty final field.
            Call<ReviewListResponse> callPersonal = apiService.getReviews(new AllSourcesCampaignModel(SingletoneUser.getStartDate(), SingletoneUser.getEndDate(),contactsId,""));

            // enqueue returns at once, so doInBackground finishes before any response arrives. On
            // Android, Retrofit delivers these callbacks on the main thread, which is why they can
            // touch views directly.
            callPersonal.enqueue(new Callback<ReviewListResponse>() {
                @Override
                public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
                    System.out.println(response.body());

                    // The overlay and error panel are hidden for any HTTP response, including
                    // error statuses.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    layout_error.setVisibility(View.GONE);


                    // When the body passes the check, a new adapter is installed, and the static
                    // list is rebuilt one item at a time from the same reviews.
                    if (!Utils.isNullOrEmpty(response.body())) {

                        customRecyclerViewDataAdapter = new TotalReviewsAdapter(response.body().getReviews(), getContext(),"",TotalReviewsFragment.this);
                        recycle_total_reviews.setAdapter(customRecyclerViewDataAdapter);
                        totalListReviewsItems = new ArrayList<>();
                        for (int i = 0; i < response.body().getReviews().size(); i++) {

                            totalListReviewsItems.add(   response.body().getReviews().get(i));
                        }
                    } else {
                        // For a missing or empty body, the message is read from the "errore" field
                        // of the JSON error body. If parsing throws JSONException, the toast shows
                        // an empty message.
                        String message = "";

                        try {
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            message = jsonObj.getString("errore");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<ReviewListResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    layout_error.setVisibility(View.VISIBLE);
                }
            });
            // The return value carries nothing, since onPostExecute only calls super and the real
            // work happens in the callbacks.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
        }

    }

}
