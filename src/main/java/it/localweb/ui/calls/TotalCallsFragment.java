/*
 * Shows the total calls screen. It finds the header and list views, hands them to
 * FilterTimeHeader, then starts getCalls, which asks the server for calls of the stored contact
 * between SingletoneUser's start and end dates. A successful response refills the shared calls
 * list in reverse and feeds the main list. The search box filters that same list into a second
 * list, so search only covers calls from the last successful response. The header arrow opens a
 * popup that navigates to two other destinations, and the drawer icon opens DrawerActivity.
 */
package it.localweb.ui.calls;

import android.content.Context;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.localweb.R;
import it.localweb.model.AfterCallsResponse;
import it.localweb.model.CallsarrayItemModel;
import it.localweb.model.IdStartEndDateModel;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.QueryFunctions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TotalCallsFragment extends Fragment {
    /**
     * Filled only by a successful getCalls response, in reverse of server order; the search
     * watcher reads it, so it stays empty until then.
     */
    private final ArrayList<CallsarrayItemModel> calls = new ArrayList<>();
    public AppCompatImageView ic_this_month,ic_custom,ic_3_month,ic_down,ic_drawer;
    public TextView fragment_title,tv_custom;
    public RecyclerView recycle_calls,recycle_calls_search;
    /**
     * Static, so it is shared by every instance; the popup's click handlers dismiss whichever
     * window was assigned here last.
     */
    public static PopupWindow pw;
    public String token;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public EditText et_search;
    public LinearLayout layout_this_month,layout_3_months,layout_custom;

    /**
     * Sets an empty argument bundle.
     */
    public static TotalCallsFragment newInstance() {
        TotalCallsFragment fragment = new TotalCallsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_total_calls, container, false);
        fragment_title=view.findViewById(R.id.fragment_title);
        ic_down=view.findViewById(R.id.ic_down);
        fragment_title.setText(R.string.txt_total_call);
        ic_down.setVisibility(View.VISIBLE);
        recycle_calls=view.findViewById(R.id.recycle_calls);
        ic_drawer=view.findViewById(R.id.ic_drawer);
        layout_loading=view.findViewById(R.id.layout_loading);
        image_loading=view.findViewById(R.id.image_loading);
        layout_this_month=view.findViewById(R.id.layout_this_month);
        layout_3_months=view.findViewById(R.id.layout_3_months);
        layout_custom=view.findViewById(R.id.layout_custom);
        tv_custom=view.findViewById(R.id.tv_custom);
        ic_custom=view.findViewById(R.id.ic_custom);
        ic_3_month=view.findViewById(R.id.ic_3_month);
        ic_this_month=view.findViewById(R.id.ic_this_month);
        et_search=view.findViewById(R.id.et_search);
        recycle_calls_search= view.findViewById(R.id.recycle_calls_search);

        // Every filter view is looked up above before this call, because filterPart passes them to
        // FilterTimeHeader.
        filterPart();
        // The request's callback is delivered on the main thread, so it cannot run before this
        // method returns and the layout managers below are set.
        new getCalls().execute();
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recycle_calls.setLayoutManager(layoutManager);
        recycle_calls_search.setLayoutManager(new LinearLayoutManager(getContext()));
        ic_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp(v,getActivity());
            }
        });
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),DrawerActivity.class);
                startActivity(intent);
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of any length above zero swaps to the search list and builds a new
                // CallsAdapter on every keystroke. For example, typing "3" shows only the matches
                // from QueryFunctions. Clearing the box shows the full list again and hides the
                // keyboard.
                if(s.length()>0) {
                    recycle_calls_search.setVisibility(View.VISIBLE);
                    recycle_calls.setVisibility(View.GONE);
                    final String searchValue = s.toString();
                    ArrayList<CallsarrayItemModel> arrayList = QueryFunctions.filterTextTotalCalls(calls, searchValue);
                    recycle_calls_search.setAdapter(new CallsAdapter(arrayList, getActivity()));
                }else {
                    recycle_calls.setVisibility(View.VISIBLE);
                    recycle_calls_search.setVisibility(View.GONE);
                    Utils.hideKeyboardFrom(getContext(),et_search);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    /**
     * Inflates a two-label popup under the anchor. The NavController comes from the activity's
     * fragment_home host, and each label navigates to its destination before dismissing pw.
     */
    public void showPopUp(View anchorView,final FragmentActivity context) {
        final View popupView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_up_header_layout, null);
        final TextView tv_first=popupView.findViewById(R.id.tv_first);
        final TextView tv_second=popupView.findViewById(R.id.tv_second);
        tv_first.setText(R.string.txt_google_ads);
        tv_second.setText(R.string.txt_google_business);
        final NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_ads);
                pw.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_google_listing);
                pw.dismiss();
            }
        });
        // Created with focusable set to true, so the popup takes input focus while it is shown.
        pw = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shifts the popup 200 pixels left and 20 pixels down from the anchor's bottom-left
        // corner.
        pw.showAsDropDown(anchorView, -200, 20);

    }
    /**
     * FilterTimeHeader gets this fragment's views but a newly created TotalCallsFragment instead
     * of this instance. Only filterTime receives the "DashboardActivity" tag, and setFilterView
     * gets null as its last argument.
     */
    public void filterPart() {
        TotalCallsFragment totalCallsFragment = new TotalCallsFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading,
                image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, totalCallsFragment, "DashboardActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading,
                image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, totalCallsFragment, tv_custom,null);
    }
    /**
     * Runs the calls request. onPreExecute shows the loading overlay on the main thread before
     * doInBackground starts.
     */
    private class getCalls extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The token and last contact id are read from local storage on the worker thread, then
            // used to build the service and the date-range request.
            token = DbActions.getUserToken(getContext());
            final PostService postService = ApiCalls.getService(token);
            final String lastContactId = DbActions.getLastContactId(getActivity());
            final IdStartEndDateModel idStartEndDateModel = new IdStartEndDateModel(lastContactId, SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), "");
            final Call<AfterCallsResponse> callsRequest = postService.getCalls(idStartEndDateModel);
            // enqueue returns at once, so doInBackground finishes before any response. The loading
            // overlay is hidden in these callbacks, not in onPostExecute.
            callsRequest.enqueue(new Callback<AfterCallsResponse>() {
                @Override
                public void onResponse(Call<AfterCallsResponse> call, Response<AfterCallsResponse> response) {
                    System.out.println(response.body());
                    // A non-empty error body only hides the overlay and leaves the current list
                    // and calls unchanged, with no message shown.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    } else {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                        AfterCallsResponse callsResponse = response.body();
                        ArrayList<CallsarrayItemModel> arrayList = callsResponse.getCallsarrayItemModels();
                        // Reverses the response list in place; a server list of A, B, C is shown
                        // as C, B, A.
                        Collections.reverse(arrayList);
                        calls.clear();
                        calls.addAll(arrayList);
                        // The adapter gets a copy of calls, so later refills of calls do not reach
                        // the adapter already set.
                        recycle_calls.setAdapter(new CallsAdapter(new ArrayList<>(calls), getActivity()));
                    }
                }
                @Override
                public void onFailure(Call<AfterCallsResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();
                    Utils.firebaseLogs(getActivity(), "requestCalls");
                }
            });

            // The returned value is ignored by onPostExecute.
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
