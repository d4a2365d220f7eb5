/*
 * Fragment listing every call whose source is not exactly "adwords", using the date range from
 * SingletoneUser. onCreateView styles the title, binds the views, passes the filter views to
 * FilterTimeHeader and starts getCalls. getCalls queues one Retrofit request whose callback fills
 * the list in reverse server order and rebuilds the static totalCalls in server order. The search
 * field switches to a second list once it holds two characters. The header popup links to total
 * calls and Google Ads.
 */
package it.localweb.ui.calls;

import android.content.Context;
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

public class GoogleListingFragment extends Fragment {

	public TextView fragment_title;
	/**
	 * This list is static and shared across instances. After each successful response it holds the
	 * non-adwords calls in server order.
	 */
	public static ArrayList<CallsarrayItemModel> totalCalls = new ArrayList<>();
  	/**
  	 * The adapter is null until a response has been handled. The search watcher passes it along as
  	 * is.
  	 */
  	public CallsAdapter customRecyclerViewDataAdapter;
	public AppCompatImageView ic_down;
	public RecyclerView recycle_calls,recycle_calls_search;
	public RelativeLayout layout_loading;
	public ImageView image_loading;
	public String token;
	public EditText et_search;
	public LinearLayout layout_this_month,layout_3_months,layout_custom;
	public AppCompatImageView ic_custom,ic_3_month,ic_this_month;
	public TextView tv_custom;

	public GoogleListingFragment() {
		// Required empty public constructor
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_google_listing, container, false);
		fragment_title=v.findViewById(R.id.fragment_title);
		ic_down=v.findViewById(R.id.ic_down);
		fragment_title.setText(R.string.txt_google_listing);
		// The title is indented 20 px on the left and set to 17 sp, unlike the shared header
		// defaults.
		fragment_title.setPadding(20,0,0,0);
		fragment_title.setTextSize(17.0f);
		ic_down.setVisibility(View.VISIBLE);
		recycle_calls=v.findViewById(R.id.recycle_calls);
		recycle_calls_search=v.findViewById(R.id.recycle_calls_search);
		recycle_calls_search.setLayoutManager(new LinearLayoutManager(getContext()));
		LinearLayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

		recycle_calls.setLayoutManager(RecyclerViewLayoutManager);
		layout_loading=v.findViewById(R.id.layout_loading);
		image_loading=v.findViewById(R.id.image_loading);
		tv_custom=v.findViewById(R.id.tv_custom);
		layout_this_month=v.findViewById(R.id.layout_this_month);
		layout_3_months=v.findViewById(R.id.layout_3_months);
		layout_custom=v.findViewById(R.id.layout_custom);
		ic_custom=v.findViewById(R.id.ic_custom);
		ic_3_month=v.findViewById(R.id.ic_3_month);
		ic_this_month=v.findViewById(R.id.ic_this_month);
		et_search=v.findViewById(R.id.et_search);
		// filterPart needs the filter views found above, and getCalls needs the loading overlay,
		// so the order here matters.
		filterPart();

		new getCalls().execute();
		ic_down.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				showPopUp(v, getActivity());
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A single character leaves both lists as they are. Two or more show the search
				// list, and an empty field restores the main list and closes the keyboard.
				if (s.length() > 0) {
					if (s.length() > 1) {
						recycle_calls_search.setVisibility(View.VISIBLE);
						recycle_calls.setVisibility(View.GONE);
   						QueryFunctions.searchTextBussinessTotalCalls(s.toString(), getContext(), recycle_calls, recycle_calls_search,
								customRecyclerViewDataAdapter);
 					}
				} else if (s.length() == 0) {
					recycle_calls.setVisibility(View.VISIBLE);
					recycle_calls_search.setVisibility(View.GONE);
					Utils.hideKeyboardFrom(getContext(), et_search);
				}
			}
		}
		);

		return v;
	}
	/**
	 * Static field: only the popup opened last is referenced, and the menu listeners dismiss that
	 * popup.
	 */
	public static PopupWindow pw;

	public void showPopUp(View view, FragmentActivity fragmentActivity) {
		LayoutInflater layoutInflater = (LayoutInflater)fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView =  layoutInflater.inflate(R.layout.pop_up_header_layout, null);

		TextView tv_first = popupView.findViewById(R.id.tv_first);
		TextView tv_second = popupView.findViewById(R.id.tv_second);
		tv_first.setText(R.string.txt_total_call);
		tv_second.setText(R.string.txt_google_ads);
		// Navigation uses the activity's fragment_home host. A click after the host is gone would
		// find no controller.
		NavController navController = Navigation.findNavController(getActivity(),R.id.fragment_home);
		tv_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				navController.navigate(R.id.navigation_total_calls);
				pw.dismiss();
			}
		});

		tv_second.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navController.navigate(R.id.navigation_google_ads);
				pw.dismiss();
			}
		});

		// The popup is focusable and sized to its content, shown 150 px left of and 20 px below
		// the arrow.
		pw=new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.showAsDropDown(view, -150, 20);

	}
	public void filterPart(){
		///////////// FILTER SECTION ///////////////
		GoogleListingFragment  fragment = new GoogleListingFragment();
		// FilterTimeHeader receives a newly built GoogleListingFragment, not this one, together
		// with this fragment's filter views and overlay.
		FilterTimeHeader.filterTime(layout_custom,layout_3_months,layout_this_month,layout_loading,image_loading, getContext(),ic_custom,ic_3_month,ic_this_month,fragment,"DashboardActivity",tv_custom);
		FilterTimeHeader.setFilterView(layout_custom,layout_3_months,layout_this_month,layout_loading,image_loading, getContext(),ic_custom,ic_3_month,ic_this_month,fragment,tv_custom,null);

	}

	/**
	 * The task shows the overlay in onPreExecute, and its work is only to queue the request. The
	 * response updates the views from Retrofit's callback, which on Android runs on the main
	 * thread.
	 */
	private class getCalls extends AsyncTask<String, Integer, String> {

		public getCalls() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			layout_loading.setVisibility(View.VISIBLE);
   			Utils.startAnimation(image_loading);


		}

		@Override
		protected String doInBackground(String... params) {
			token = DbActions.getUserToken(getContext());
			PostService postService = ApiCalls.getService(token);

			String lastID = DbActions.getLastContactId(getActivity());

			// enqueue does not wait, so the task ends immediately. The dates come from
			// SingletoneUser and the id from the last stored contact.
			postService.getCalls(new IdStartEndDateModel(lastID, SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), ""))
					.enqueue(new Callback<AfterCallsResponse>() {
						@Override
						public void onResponse(Call<AfterCallsResponse> call, Response<AfterCallsResponse> response) {
							System.out.println(response.body());
							// When an error body is present, only the overlay is hidden and the
							// current list is left untouched.
							if (!Utils.isNullOrEmpty(response.errorBody())) {
								layout_loading.setVisibility(View.GONE);
								image_loading.clearAnimation();
							} else {
 								layout_loading.setVisibility(View.GONE);
								image_loading.clearAnimation();

								ArrayList<CallsarrayItemModel> BusssinessList = new ArrayList<>();
								for (int i = 0; i < response.body().getCallsarrayItemModels().size(); i++) {
									// Anything not exactly "adwords" is kept, including other
									// casings such as "AdWords". For example, records A(adwords),
									// B(gmb), C(call) give the list C, B.
									if (!response.body().getCallsarrayItemModels().get(i).getSource().equals("adwords")) {
										BusssinessList.add(response.body().getCallsarrayItemModels().get(i));
									}
								}

								Collections.reverse(BusssinessList);
								customRecyclerViewDataAdapter = new CallsAdapter(BusssinessList, getActivity());
								recycle_calls.setAdapter(customRecyclerViewDataAdapter);
								// A fresh adapter replaces the old one on every response. The
								// extra notify asks the view to redraw from its data.
								customRecyclerViewDataAdapter.notifyDataSetChanged();


								// A new list object replaces the old one, so earlier holders of
								// the reference still see the previous data. With the example
								// above it becomes B, C.
								totalCalls = new ArrayList<>();
								for (int i=0;i<response.body().getCallsarrayItemModels().size();i++){
									if (!response.body().getCallsarrayItemModels().get(i).getSource().equals("adwords")) {
										totalCalls.add(response.body().getCallsarrayItemModels().get(i));
									}
								}

 							}
						}

						@Override
						public void onFailure(Call<AfterCallsResponse> call, Throwable t) {
							System.out.println("test");
							layout_loading.setVisibility(View.GONE);
							image_loading.clearAnimation();
							Toast.makeText(layout_loading.getContext(), R.string.txt_error_con, Toast.LENGTH_SHORT).show();
						}
					});
			return " ";

		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * This method fires as soon as the request is queued, before any data arrives, so it does
		 * nothing extra.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
}
