/*
 * Shows the signed-in contact's SMS history for a chosen period, with a time filter header, a
 * search box and a panel describing a failed message. onCreateView wires the views and listeners,
 * then starts getSmsHistory, whose background step builds a request from the stored token, contact
 * id and SingletoneUser's date range and enqueues it with Retrofit. The callback hides the loading
 * overlay and either fills the static lists and sets a new HistoryAdater or shows the error
 * layout. Static panel fields let HistoryAdater rows reach the panel without a fragment reference.
 */
package it.localweb.ui.sms_history;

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
import it.localweb.model.DataHistorySms;
import it.localweb.model.SmsHistoryBody;
import it.localweb.model.SmsHistoryResponse;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.QueryFunctions;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsHistoryFragment extends Fragment {
   //vars
    public View view;
    public String token;
    /**
     * Request dates in yyyy-MM-dd form, set by doInBackground; if parsing fails they keep their
     * previous values, which are null on the first load.
     */
    String dateTimeStart, dateTimeEnd;
    public AppCompatImageView ic_3_month, ic_this_month, ic_custom, ic_drawer;
    public LinearLayout layout_this_month, layout_3_months, layout_custom;
    public RecyclerView recycle_sms_history, recycle_sms_history_search;
    public HistoryAdater historyAdater;
    public Button btn_refresh;
    public RelativeLayout layout_error, layout_loading;
    public EditText et_search;
    public ImageView image_loading;
    public TextView tv_custom;
    /**
     * Static so HistoryAdater's failure-icon listener can reach them; each onCreateView replaces
     * them with the widgets of the newest view.
     */
    public static RelativeLayout layout_response_message;
    public static TextView txt_number_value,txt_failed;
    public static AppCompatImageView ic_close_dialog_response_sms;
    /**
     * Both lists start empty, are replaced rather than cleared on each load that returns data, and
     * then hold the same record objects in the same reversed order.
     */
    public static ArrayList<DataHistorySms> totalListHistorySms = new ArrayList<>();
    public static ArrayList<DataHistorySms> listHistorySms = new ArrayList<>();

    /**
     * Both parameters are ignored; it returns a plain new fragment.
     */
    public static SmsHistoryFragment newInstance(String param1, String param2) {
        SmsHistoryFragment fragment = new SmsHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sms_history, container, false);

        //Initizlize here
        ic_drawer = view.findViewById(R.id.ic_drawer);
        layout_loading = view.findViewById(R.id.layout_loading);
        image_loading = view.findViewById(R.id.image_loading);
        layout_this_month = view.findViewById(R.id.layout_this_month);
        layout_3_months = view.findViewById(R.id.layout_3_months);
        layout_custom = view.findViewById(R.id.layout_custom);
        tv_custom = view.findViewById(R.id.tv_custom);
        ic_custom = view.findViewById(R.id.ic_custom);
        ic_3_month = view.findViewById(R.id.ic_3_month);
        ic_this_month = view.findViewById(R.id.ic_this_month);
        et_search = view.findViewById(R.id.et_search);
        recycle_sms_history = view.findViewById(R.id.recycle_sms_history);
        recycle_sms_history_search= view.findViewById(R.id.recycle_sms_history_search);
        layout_error = view.findViewById(R.id.layout_error);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        layout_response_message = view.findViewById(R.id.layout_response_message);
        ic_close_dialog_response_sms = view.findViewById(R.id.ic_close_dialog_response_sms);
        txt_number_value = view.findViewById(R.id.txt_number_value);
        txt_failed= view.findViewById(R.id.txt_failed);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycle_sms_history.setLayoutManager(llm);

        // Each RecyclerView needs its own LayoutManager; without one the search list would lay out
        // no rows.
        recycle_sms_history_search.setLayoutManager(new LinearLayoutManager(getContext()));

        //Methods here
        filterPart();

        //for side navigation drawer
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SmsHistoryFragment.this.getActivity(), DrawerActivity.class);
                startActivity(i);
            }
        });

        //api get sms history calling
        new getSmsHistory().execute();

        //close dialog
        ic_close_dialog_response_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_response_message.setVisibility(View.GONE);
            }
        });

        //on click to navigate on same loaded page..
        NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_sms_history);
            }
        });

        //search part
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character does nothing; two or more swap to the search list and hand the
                // query, both lists and the current adapter to QueryFunctions. historyAdater stays
                // null until a load with data has finished. Clearing the box restores the main
                // list and hides the keyboard.
                if (s.length() > 0) {
                    if (s.length() > 1)
                    {
                        recycle_sms_history_search.setVisibility(View.VISIBLE);
                        recycle_sms_history.setVisibility(View.GONE);
                        QueryFunctions.searchTextHistorySms(s.toString(), getContext(), recycle_sms_history, recycle_sms_history_search, historyAdater);
                    }

                } else if (s.length() == 0) {
                    recycle_sms_history.setVisibility(View.VISIBLE);
                    recycle_sms_history_search.setVisibility(View.GONE);

                    Utils.hideKeyboardFrom(getContext(), et_search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * Hands the three filter buttons, their icons, the loading views and the custom label to
     * FilterTimeHeader, first through filterTime and then through setFilterView, together with a
     * newly constructed SmsHistoryFragment instance.
     */
    public void filterPart() {
        SmsHistoryFragment smsHistoryFragment = new SmsHistoryFragment();

        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, smsHistoryFragment, "DashboardActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, smsHistoryFragment, tv_custom, null);

    }

    /**
     * Shows the loading animation on the UI thread, builds and enqueues the request in
     * doInBackground, and leaves the rest to the Retrofit callback; doInBackground returns at
     * once, so onPostExecute runs before any response arrives.
     */
    private class getSmsHistory extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        protected String doInBackground(String... urls) {

            // Token and contact id are read through DbActions on the background thread before the
            // service is built with that token.
            token = DbActions.getUserToken(getContext());
            PostService postService = ApiCalls.getService(token);
            SmsHistoryBody smsHistoryBody;

            String contact_id = DbActions.getContactsId(getActivity());

            String startDate = SingletoneUser.getStartDate();
            String endDate = SingletoneUser.getEndDate();
            // Turns SingletoneUser's day/month/year strings with slashes into year-month-day with
            // dashes; only the order of the parts and the separator change.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sourceFormat.parse(startDate);
                SmsHistoryFragment.this.dateTimeStart = targetFormat.format(date);
                Date date1 = sourceFormat.parse(endDate);
                SmsHistoryFragment.this.dateTimeEnd = targetFormat.format(date1);
                System.out.println(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If either date failed to parse, the body carries the last good value or null.
            smsHistoryBody = new SmsHistoryBody(contact_id, dateTimeStart, dateTimeEnd);
            Call<SmsHistoryResponse> smsHistoryResponseCall = postService.getSmsHistory(smsHistoryBody);


            // enqueue returns immediately; Retrofit on Android delivers onResponse and onFailure
            // on the main thread, which is why they can change views directly.
            smsHistoryResponseCall.enqueue(new Callback<SmsHistoryResponse>() {

                @Override
                public void onResponse(Call<SmsHistoryResponse> call, Response<SmsHistoryResponse> response) {
                    System.out.println(response.body());
                    // A non-empty error body only hides the loading overlay; the error layout
                    // stays hidden in this branch.
                    if (!Utils.isNullOrEmpty(response.errorBody())) {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                    } else {
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                        switch (response.code()) {
                            case 200:
                                // A successful response with no data leaves the earlier lists and
                                // adapter unchanged.
                                if (!Utils.isNullOrEmpty(response.body().getData())) {
                                    totalListHistorySms = new ArrayList<>();
                                    listHistorySms = new ArrayList<>();
                                    // Copies from last to first, so a response of [a, b, c] is
                                    // listed as c, b, a.
                                    for (int i = response.body().getData().size() - 1; i >= 0; i--) {
                                        totalListHistorySms.add(response.body().getData().get(i));
                                        listHistorySms.add(response.body().getData().get(i));
                                    }

                                    // A new adapter is built over listHistorySms on each load and
                                    // kept in historyAdater for the search code.
                                    historyAdater = new HistoryAdater(listHistorySms, getActivity());
                                    recycle_sms_history.setAdapter(historyAdater);
                                }
                                break;

                            // Any other status code reveals the error layout with its refresh
                            // button.
                            default:
                                layout_error.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SmsHistoryResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    layout_error.setVisibility(View.VISIBLE);
                }
            });

            // The returned string carries no data; results arrive only through the callback.
            return " ";
        }

        /**
         * Neither this nor onPostExecute adds anything to the base class, since all updates happen
         * in the callback.
         */
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
