/*
 * Shows the user's reviews that have no reply yet, for the date range held in SingletoneUser, with
 * a text search and a retry button. onCreateView binds the views, wires the date filter header,
 * starts the getReviewsUnanswered task and then looks up the NavController that the refresh button
 * and the adapter's reply clicks use. The task enqueues a Retrofit call. Its callback hides the
 * loading view, keeps only unreplied reviews, installs a new UnansweredReviewsAdapter and copies
 * that list into the static totalListReviewsItems that the search reads. Search results go to a
 * second RecyclerView, which replaces the main list while the query has at least two characters.
 */
package it.localweb.ui.my_reputation;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's ClickHandler, so taps on a row or its reply link are routed through this
 * fragment's navController.
 */
public class UnansweredReviewFragment extends Fragment implements UnansweredReviewsAdapter.ClickHandler {
    /**
     * Filled from the database only when a user is stored; otherwise it keeps whatever it held
     * before, which is null on a new instance.
     */
    public String token;
    public RelativeLayout layout_loading;
    public RelativeLayout layout_error;
    private NavController navController;

    public EditText et_search;
    public AppCompatImageView ic_star;
    public AppCompatImageView ic_drawer;
    public LinearLayout layout_this_month;
    public LinearLayout layout_3_months;
    public LinearLayout layout_custom;
    public TextView fragment_title;
    /**
     * This holds the unanswered reviews of the last successful response, which the search filters.
     * It is static, so it is shared by all instances, and each successful response replaces it
     * rather than adding to it.
     */
    public static ArrayList<ReviewsItem> totalListReviewsItems = new ArrayList<>();
    public AppCompatImageView ic_this_month;
    public AppCompatImageView ic_custom;
    public AppCompatImageView ic_3_month;
    public TextView tv_custom;
    public ImageView image_loading;
    public UnansweredReviewsAdapter customRecyclerViewDataAdapter;
    public RecyclerView recycle_total_reviews;
    public RecyclerView recycle_total_reviews_search;
    public Button btn_refresh;

    public UnansweredReviewFragment() {
    }

    /**
     * Both arguments are ignored; the fragment reads everything it needs from the database and
     * SingletoneUser when its view is created.
     */
    public static UnansweredReviewFragment newInstance(String param1, String param2) {
        UnansweredReviewFragment fragment = new UnansweredReviewFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order matters here: the views are looked up first because filterPart and the loading
     * task use them, and the layout managers must be set before the callback attaches an adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_unanswered_review, container, false);
        ic_star = v.findViewById(R.id.ic_star);
        ic_drawer = v.findViewById(R.id.ic_drawer);
        fragment_title = v.findViewById(R.id.fragment_title);
        recycle_total_reviews = v.findViewById(R.id.recycle_total_reviews);
        fragment_title.setText(R.string.txt_unanswered);
        fragment_title.setPadding(20, 0, 0, 0);
        fragment_title.setTextSize(18);
        ic_star.setVisibility(View.GONE);
        layout_this_month = v.findViewById(R.id.layout_this_month);
        layout_3_months = v.findViewById(R.id.layout_3_months);
        layout_custom = v.findViewById(R.id.layout_custom);
        btn_refresh = v.findViewById(R.id.btn_refresh);
        tv_custom = v.findViewById(R.id.tv_custom);
        ic_custom = v.findViewById(R.id.ic_custom);
        layout_error = v.findViewById(R.id.layout_error);
        ic_3_month = v.findViewById(R.id.ic_3_month);
        ic_this_month = v.findViewById(R.id.ic_this_month);
        et_search = v.findViewById(R.id.et_search);
        layout_loading = v.findViewById(R.id.layout_loading);
        image_loading = v.findViewById(R.id.image_loading);
        recycle_total_reviews_search = v.findViewById(R.id.recycle_total_reviews_search);
        // The drawer icon opens DrawerActivity as a separate activity instead of a navigation
        // destination.
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), DrawerActivity.class);
                startActivity(i);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recycle_total_reviews.setLayoutManager(linearLayoutManager);
        recycle_total_reviews_search.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must run after the filter rows, their icons, tv_custom and the loading views are found,
        // since it passes all of them on.
        filterPart();
        // The request starts on every onCreateView, so the list is fetched again whenever this
        // view is rebuilt.
        new getReviewsUnanswered().execute();

        // Assigned after the task starts, but the response callback never uses it; only click
        // handlers do, and they can fire only after this method returns.
        navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry navigates to the unanswered-review destination rather than running the
                // task again in place.
                navController.navigate(R.id.navigation_unansawered_review);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A single character changes nothing; from two characters the search list replaces
                // the main list and QueryFunctions fills it. Typing "ab" leaves the main list
                // visible after "a" and starts the search at "ab". Deleting back to "a" keeps the
                // previous search results on screen.
                if (charSequence.length() > 0) {
                    if (charSequence.length() > 1) {
                        recycle_total_reviews_search.setVisibility(View.VISIBLE);
                        recycle_total_reviews.setVisibility(View.GONE);
                        QueryFunctions.searchTextUnansweredReviews(charSequence.toString(), getContext(),
                                recycle_total_reviews, recycle_total_reviews_search, UnansweredReviewFragment.this);
                    }
                } else if (charSequence.length() == 0) {
                    // Clearing the field brings the full list back and hides the keyboard.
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

    /**
     * Hands the three range rows, their icons, the custom-range label and the loading views to
     * FilterTimeHeader, through filterTime first and then setFilterView.
     */
    public void filterPart() {
        UnansweredReviewFragment unansweredReviewFragment = new UnansweredReviewFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, unansweredReviewFragment,
                "DashboardActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading,
                image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, unansweredReviewFragment,
                tv_custom, null);
    }

    /**
     * The bundle holds the tapped review under "date" and the source "unanswered" for the reply
     * destination.
     */
    @Override
    public void navigateToReplayFragment(Bundle bundle) {
        navController.navigate(R.id.navigation_replay, bundle);
    }

    /**
     * Only the setup runs in the background; the network work happens on Retrofit's own thread
     * after enqueue, so the task ends long before the response arrives.
     */
    private class getReviewsUnanswered extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The token and contacts id come from the local database on the background thread.
            if (DbActions.hasUser(getContext())) {
                token = DbActions.getUserToken(getContext());
            }
            PostService client = ApiCalls.getService(token);
            final String contacts_id = DbActions.getContactsId(getContext());

            // The request carries the shared start and end dates, the contacts id and an empty
            // fourth field.
            Call<ReviewListResponse> repos = client.getReviews(
                    new AllSourcesCampaignModel(SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), contacts_id, ""));

            // On Android, Retrofit runs these callbacks on the main thread, which is why they
            // change views directly.
            repos.enqueue(new Callback<ReviewListResponse>() {
                @Override
                public void onResponse(Call<ReviewListResponse> call, Response<ReviewListResponse> response) {
                    System.out.println(response.body());
                    // Any response, error or not, clears the loading state first.
                    layout_loading.setVisibility(View.GONE);
                    layout_error.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    List<ReviewsItem> filteredListReviewsItems = new ArrayList<ReviewsItem>();
                    // This keeps reviews whose reply comment is null or empty. For example, five
                    // reviews with two replied show three rows.
                    if (!Utils.isNullOrEmpty(response.body())) {
                        // keep only reviews that have no reply yet
                        for (int i = 0; i < response.body().getReviews().size(); i++) {
                            if (Utils.isNullOrEmpty(response.body().getReviews().get(i).getReplycomment())) {
                                filteredListReviewsItems.add(response.body().getReviews().get(i));
                            }
                        }
                        // A new adapter replaces the old one on each response, with this fragment
                        // as its click handler.
                        customRecyclerViewDataAdapter = new UnansweredReviewsAdapter(filteredListReviewsItems, getContext(), "", UnansweredReviewFragment.this);
                        recycle_total_reviews.setAdapter(customRecyclerViewDataAdapter);

                        // The copy keeps the search list separate from the adapter's list.
                        totalListReviewsItems = new ArrayList<ReviewsItem>(filteredListReviewsItems);
                    } else {
                        // An error response has no body, so the error body is parsed as JSON and
                        // its "errore" field is read; a JSONException is printed before the error
                        // layout is shown.
                        try {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            jo.getString("errore");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        layout_error.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<ReviewListResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    layout_error.setVisibility(View.VISIBLE);
                    image_loading.clearAnimation();


                }
            });

            // The return value carries no data; results are delivered only through the callback.
            return " ";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * This runs right after enqueue, before any response, so list updates cannot be placed
         * here.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
