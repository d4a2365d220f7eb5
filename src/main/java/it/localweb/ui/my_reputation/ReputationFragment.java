/*
 * Shows a reputation summary screen and lets the user send review-request SMS messages and change
 * two automatic-response settings on a backend. onCreateView binds every view to the public
 * fields, wires the time filter through FilterTimeHeader, starts getReputationData to load the
 * rating, review counts and switch states, and then attaches click handlers. The handlers call
 * setPositiveReviews to post phone numbers with a message, setAutomaticRequest to post both switch
 * states, or navigate to other destinations. Each network method reads the token and contact id
 * from DbActions first, and its Retrofit callback updates the bound views. The views must
 * therefore be bound before filterPart runs or any request starts.
 */
package it.localweb.ui.my_reputation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.model.MyReputationRequestModel;
import it.localweb.model.MyReputationResponse;
import it.localweb.model.RequestAutomaticResponses;
import it.localweb.model.RequestSmsReview;
import it.localweb.model.StatusResponse;
import it.localweb.model.StatusResponseSms;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.Methods;
import it.localweb.utils.ShowPopUp_Toast;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose fields are all assigned in onCreateView, so every method and callback below
 * relies on onCreateView having run first.
 */
public class ReputationFragment extends Fragment {

    public TextView nr_google_rating;
    public PopupWindow popUp;
    public TextView tv, tv_unanswered;
    public Button btn_send;
    public Switch switch_automatic_reviews, switch_manages;
    public EditText et_number1, et_number2, et_number3, et_number4, et_number5, et_customer;
    public TextView txt_number_value, txt_status_value, txt_message, txt_failed, addNumber;
    public LinearLayout.LayoutParams params;
    public AppCompatImageView ic_close_dialog, ic_increase, ic_close_dialog_response_sms;
    public AppCompatImageView ic_this_month, ic_total_reviews, ic_total_calls, ic_sms_history, ic_3_month, ic_custom, ic_drawer;
    public RelativeLayout layout_popup, layout_increase, layout_sm_send, layout_one_error, layout_list_error, layout_message_failed, layout_loading, layout_error, layout_response_message;
    public LinearLayout layout_reviews, layout_unanswered, layout_this_month, layout_3_months, layout_custom;
    public ImageView image_loading, ic_first_star, ic_second_star, ic_third_star, ic_forth_star, ic_five_star;
    public TextView tv_custom;
    /**
     * Holds the request body most recently built by getReputationData. Each load replaces it.
     */
    public MyReputationRequestModel myReputationRequestModel;
    public LinearLayout layout;
    public Button btn_refresh;
    public View divider_id_failed;
    public TextView total_reviews;
    public ListView list_sms_details;
    /**
     * Read from DbActions in onCreateView and read again before each request, so a token changed
     * elsewhere is used on the next call.
     */
    public String token;
    /**
     * Holds the message text prepared by the last send press, after the getRagSoc() value is
     * stripped and the placeholder is appended.
     */
    public String sms_customer;
    /**
     * Arguments key. When it is true, onCreateView opens the review-request panel at once.
     */
    private static final String TRIGGER_REQUEST_REVIEW = "trigger_request_review";


    /**
     * Builds the arguments that make a new instance of this fragment open the review-request panel
     * as soon as its view is created. See the check at the end of onCreateView.
     */
    public static Bundle getRequestReviewTriggerBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(TRIGGER_REQUEST_REVIEW, true);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds views, starts the first data load and wires every handler. The order matters:
     * filterPart and getReputationData both read the fields bound here, and the trigger check at
     * the end needs ic_increase's listener to be set already.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment hands root back to the framework, which
        // attaches it.
        View root = inflater.inflate(R.layout.fragment_reputation, container, false);

        popUp = new PopupWindow(getContext());
        tv = new TextView(getContext());
        layout_reviews = root.findViewById(R.id.layout_reviews);
        ic_total_reviews = root.findViewById(R.id.ic_total_reviews);
        ic_total_calls = root.findViewById(R.id.ic_total_calls);
        ic_sms_history = root.findViewById(R.id.ic_sms_history);
        layout_unanswered = root.findViewById(R.id.layout_unanswered);
        switch_automatic_reviews = root.findViewById(R.id.switch_automatic_reviews);
        nr_google_rating = root.findViewById(R.id.nr_google_rating);
        tv_unanswered = root.findViewById(R.id.tv_unanswered);
        total_reviews = root.findViewById(R.id.total_reviews);
        ic_increase = root.findViewById(R.id.ic_increase);
        ic_drawer = root.findViewById(R.id.ic_drawer);
        ic_first_star = root.findViewById(R.id.ic_first_star);
        ic_second_star = root.findViewById(R.id.ic_second_star);
        ic_third_star = root.findViewById(R.id.ic_third_star);
        ic_forth_star = root.findViewById(R.id.ic_forth_star);
        ic_five_star = root.findViewById(R.id.ic_five_star);
        switch_manages = root.findViewById(R.id.switch_manages);
        layout_this_month = root.findViewById(R.id.layout_this_month);
        layout_3_months = root.findViewById(R.id.layout_3_months);
        layout_custom = root.findViewById(R.id.layout_custom);
        tv_custom = root.findViewById(R.id.tv_custom);
        ic_custom = root.findViewById(R.id.ic_custom);
        ic_3_month = root.findViewById(R.id.ic_3_month);
        layout_error = root.findViewById(R.id.layout_error);
        ic_this_month = root.findViewById(R.id.ic_this_month);
        image_loading = root.findViewById(R.id.image_loading);
        layout_loading = root.findViewById(R.id.layout_loading);
        layout_sm_send = root.findViewById(R.id.layout_sm_send);
        layout_popup = root.findViewById(R.id.layout_popup);
        layout_increase = root.findViewById(R.id.layout_increase);
        ic_close_dialog = root.findViewById(R.id.ic_close_dialog);
        btn_refresh = root.findViewById(R.id.btn_refresh);
        layout_response_message = root.findViewById(R.id.layout_response_message);
        layout_one_error = root.findViewById(R.id.layout_one_error);
        layout_list_error = root.findViewById(R.id.layout_list_error);
        txt_message = root.findViewById(R.id.txt_message);
        txt_number_value = root.findViewById(R.id.txt_number_value);
        txt_status_value = root.findViewById(R.id.txt_status_value);
        divider_id_failed = root.findViewById(R.id.divider_id_failed);
        layout_message_failed = root.findViewById(R.id.layout_message_failed);
        txt_failed = root.findViewById(R.id.txt_failed);
        list_sms_details = root.findViewById(R.id.list_sms_details);
        ic_close_dialog_response_sms = root.findViewById(R.id.ic_close_dialog_response_sms);
        // Close icon of the SMS result panel. It only hides that panel, and the result views keep
        // their last contents until the next send.
        ic_close_dialog_response_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_response_message.setVisibility(View.GONE);
            }
        });

        addNumber = root.findViewById(R.id.addNumber);
        et_number1 = root.findViewById(R.id.et_number1);
        et_number2 = root.findViewById(R.id.et_number2);
        et_number3 = root.findViewById(R.id.et_number3);
        et_customer = root.findViewById(R.id.et_customer);
        btn_send = root.findViewById(R.id.btn_send);
        et_number4 = root.findViewById(R.id.et_number4);
        et_number5 = root.findViewById(R.id.et_number5);


        // Runs after the filter layouts, icons and loader views are bound, because it passes them
        // to FilterTimeHeader.
        filterPart();

        // Starts the load: onPreExecute shows the loader, and the Retrofit callback fills the
        // summary views or shows layout_error.
        new getReputationData().execute();
        token = DbActions.getUserToken(getContext());

        // Looks up the nav controller of the host activity's fragment_home container. All the
        // navigation listeners below capture this one instance.
        NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        // Opening the request panel pre-fills the message with SingletoneUser.getReputationTex(),
        // a space and getRagSoc(). Any earlier edits are overwritten each time the panel opens.
        ic_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value_text = SingletoneUser.getReputationTex() + " " + SingletoneUser.getRagSoc();
                et_customer.setText(value_text);
                layout_increase.setVisibility(View.VISIBLE);

            }
        });

        ic_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_increase.setVisibility(View.GONE);
            }
        });

        // The first press reveals the fourth number field. Once the fourth is on screen, each
        // press sets the fifth visible, so no more than five fields are ever shown.
        addNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_number4.isShown()) {
                    et_number5.setVisibility(View.VISIBLE);
                } else {

                    et_number4.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the review link placeholder in the message when the text is cleared
        et_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resetting the text fires this watcher again. The new length is not zero, so the
                // reset happens only once.
                if (s.length() == 0) {
                    et_customer.setText("url_recensione");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Validates the five number fields, builds the message and sends one SMS request for all
        // valid numbers together.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> phone_number = new ArrayList<>();
                // If all five fields are empty, only a toast is shown and no request is made.
                if (et_number1.getText().length() == 0 && et_number2.getText().length() == 0 && et_number3.getText().length() == 0 &&
                        et_number4.getText().length() == 0 && et_number5.getText().length() == 0) {
                    ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone));
                } else {

                    // Each non-empty field is checked separately. An invalid field gets its own
                    // toast and is left out, while valid ones are still sent. Example: field 1
                    // valid and field 2 invalid sends one number and toasts the field 2 message.
                    if (et_number1.getText().length() != 0) {
                        if (Utils.validateNumber(et_number1)) {
                            phone_number.add(et_number1.getText().toString());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone1));
                        }
                    }

                    if (et_number2.getText().length() != 0) {
                        if (Utils.validateNumber(et_number2)) {
                            phone_number.add(et_number2.getText().toString());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone2));
                        }
                    }

                    if (et_number3.getText().length() != 0) {
                        if (Utils.validateNumber(et_number3)) {
                            phone_number.add(et_number3.getText().toString());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone3));
                        }
                    }

                    if (et_number4.getText().length() != 0) {
                        if (Utils.validateNumber(et_number4)) {
                            phone_number.add(et_number4.getText().toString());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone4));
                        }
                    }

                    if (et_number5.getText().length() != 0) {
                        if (Utils.validateNumber(et_number5)) {
                            phone_number.add(et_number5.getText().toString());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), getResources().getString(R.string.txt_insert_phone5));
                        }
                    }

                    // The request goes out only if at least one number passed validation. If every
                    // filled field is invalid, only the toasts appear.
                    if (phone_number.size() > 0) {
                        layout_loading.setVisibility(View.VISIBLE);
                        Utils.startAnimation(image_loading);

                        // A single space is the fallback message when the text field is empty. In
                        // that case neither the stripping nor the placeholder step below runs.
                        sms_customer = " ";
                        if (!Utils.isNullOrEmpty(et_customer.getText().toString())) {
                            sms_customer = et_customer.getText().toString();
                            // Removes the getRagSoc() value from the text, then appends the
                            // placeholder if it is missing. Example: "Rate us X" with getRagSoc()
                            // equal to "X" becomes "Rate us ", then "Rate us  url_recensione ".
                            if (sms_customer.contains(SingletoneUser.getRagSoc())) {
                                sms_customer = sms_customer.replace(SingletoneUser.getRagSoc(), "");
                            }
                            if (!sms_customer.contains("url_recensione")) {
                                sms_customer = sms_customer + " " + "url_recensione" + " ";
                            }
                            
                        }
                        // Stores the final message under the config key sms_my_reputation_text
                        // before the request is sent, using the same token as the request.
                        Methods.setConfigData(token,getActivity(),"sms_my_reputation_text",sms_customer);

                        // The loader shown above is hidden by this method's callback, whichever
                        // way the call ends.
                        setPositiveReviews(sms_customer, phone_number);
                    }
                }


            }
        });

        // Both switch handlers send both current states together, so toggling one switch always
        // posts the full pair.
        switch_automatic_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAutomaticRequest(switch_automatic_reviews.isChecked(), switch_manages.isChecked());
            }
        });

        switch_manages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAutomaticRequest(switch_automatic_reviews.isChecked(), switch_manages.isChecked());
            }
        });

        // The reviews block and its icon both lead to the total reviews destination.
        layout_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_total_reviews);
            }
        });

        ic_total_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_total_reviews);
            }
        });

        layout_unanswered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_unansawered_review);
            }
        });

        ic_sms_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_sms_history);
            }
        });

        // Opens the drawer as a separate activity instead of a navigation destination.
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DrawerActivity.class);
                startActivity(intent);
            }
        });

        // Navigating to this screen's own destination builds a new instance, whose onCreateView
        // runs the data load again.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_my_reputation);
            }
        });

        ic_total_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.navigation_total_calls);
            }
        });


        // Checked after all listeners are set, so callOnClick runs the real ic_increase handler
        // and pre-fills the message.
        Bundle args = getArguments();
        if (args != null && args.getBoolean(TRIGGER_REQUEST_REVIEW)) {
            ic_increase.callOnClick();
        }
        return root;
    }


    /**
     * Static helper that shows a dialog built only from the alert_dialog_rating layout, with no
     * buttons set here. setAutomaticRequest calls it after a 200 reply.
     */
    public static void showPopUpRating(final Activity context) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_dialog_rating, null);
        dlgAlert.setView(dialogView);

        final AlertDialog RatingDialog = dlgAlert.create();
        RatingDialog.show();

    }


    /**
     * Shows layout_popup behind a dialog built from alert_dialog_increase. The dialog's own close
     * icon cancels the dialog and sets layout_popup to INVISIBLE rather than GONE.
     */
    public void showPopUpIncrease(final Activity context) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        layout_popup.setVisibility(View.VISIBLE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_increase, null);
        dlgAlert.setView(dialogView);
        AppCompatImageView ic_close_dialog = dialogView.findViewById(R.id.ic_close_dialog);

        final AlertDialog IncreaseDialog = dlgAlert.create();

        IncreaseDialog.show();

        ic_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncreaseDialog.cancel();
                layout_popup.setVisibility(View.INVISIBLE);

            }
        });

    }


    /**
     * Turns a 0–5 rating into five star icons, selecting the first N stars. Example: 3.7 passes
     * only the >3.4 && <4.5 test, so four are selected. The tests run in order and the ranges
     * overlap by 0.1, so in an overlap the later branch wins: 2.45 ends with three stars.
     */
    public void setRaiting(final Double raiting) {

        if (raiting < 0.4) {
            ic_first_star.setImageResource(R.drawable.ic_star);
            ic_second_star.setImageResource(R.drawable.ic_star);
            ic_third_star.setImageResource(R.drawable.ic_star);
            ic_forth_star.setImageResource(R.drawable.ic_star);
            ic_five_star.setImageResource(R.drawable.ic_star);
        }
        if (raiting > 0.4 && raiting < 1.4) {
            ic_first_star.setImageResource(R.drawable.ic_star_selected);
            ic_second_star.setImageResource(R.drawable.ic_star);
            ic_third_star.setImageResource(R.drawable.ic_star);
            ic_forth_star.setImageResource(R.drawable.ic_star);
            ic_five_star.setImageResource(R.drawable.ic_star);
        }

        if (raiting > 1.4 && raiting < 2.5) {
            ic_first_star.setImageResource(R.drawable.ic_star_selected);
            ic_second_star.setImageResource(R.drawable.ic_star_selected);
            ic_third_star.setImageResource(R.drawable.ic_star);
            ic_forth_star.setImageResource(R.drawable.ic_star);
            ic_five_star.setImageResource(R.drawable.ic_star);
        }

        if (raiting > 2.4 && raiting < 3.5) {
            ic_first_star.setImageResource(R.drawable.ic_star_selected);
            ic_second_star.setImageResource(R.drawable.ic_star_selected);
            ic_third_star.setImageResource(R.drawable.ic_star_selected);
            ic_forth_star.setImageResource(R.drawable.ic_star);
            ic_five_star.setImageResource(R.drawable.ic_star);
        }

        if (raiting > 3.4 && raiting < 4.5) {
            ic_first_star.setImageResource(R.drawable.ic_star_selected);
            ic_second_star.setImageResource(R.drawable.ic_star_selected);
            ic_third_star.setImageResource(R.drawable.ic_star_selected);
            ic_forth_star.setImageResource(R.drawable.ic_star_selected);
            ic_five_star.setImageResource(R.drawable.ic_star);
        }

        if (raiting > 4.4) {
            ic_first_star.setImageResource(R.drawable.ic_star_selected);
            ic_second_star.setImageResource(R.drawable.ic_star_selected);
            ic_third_star.setImageResource(R.drawable.ic_star_selected);
            ic_forth_star.setImageResource(R.drawable.ic_star_selected);
            ic_five_star.setImageResource(R.drawable.ic_star_selected);
        }

    }

    /**
     * Posts the two switch states with the contact id. A 200 reply shows the rating dialog, and an
     * error body shows its message as a toast.
     */
    public void setAutomaticRequest(final Boolean googleResponse, Boolean localResponse) {
        token = DbActions.getUserToken(getContext());
        PostService postService = ApiCalls.getService(token);
        String userId = DbActions.getContactsId(getContext());
        Call<StatusResponse> call = postService.setAutomaticResponse(new RequestAutomaticResponses(userId, googleResponse, localResponse));
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                System.out.println(response.body());

                // A present error body is parsed as JSON and its "Errore" field is shown. If
                // parsing fails, message stays as the empty string it started with, and that is
                // what gets toasted.
                if (!Utils.isNullOrEmpty(response.errorBody())) {

                    JSONObject jObjError;
                    String message = "";
                    try {
                        jObjError = null;
                        try {
                            jObjError = new JSONObject(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        message = jObjError.getString("Errore");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ShowPopUp_Toast.toastView(getActivity(), message);

                } else if (response.code() == 200) {
                    if (getActivity() != null) {
                        showPopUpRating(getActivity());

                    }
                } else {
                    ShowPopUp_Toast.toastView(getActivity(), "Error Data");

                }
            }


            // A transport failure only prints to stdout. The switches keep the state the user set,
            // and no message is shown.
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                System.out.println("test");
            }
        });


    }

    /**
     * Posts the message and numbers with the contact id. The reply decides whether the result
     * panel shows one number's status, a list of per-number results, or the server message.
     */
    public void setPositiveReviews(String sms_positive_review, ArrayList<String> phoneNumber) {
        token = DbActions.getUserToken(getContext());
        PostService postService = ApiCalls.getService(token);
        String userId = DbActions.getContactsId(getContext());
        Call<StatusResponseSms> call = postService.requestSmsReview(new RequestSmsReview(userId, sms_positive_review, phoneNumber));
        call.enqueue(new Callback<StatusResponseSms>() {
            @Override
            public void onResponse(Call<StatusResponseSms> call, Response<StatusResponseSms> response) {
                // Any reply, including an error body, ends the loader before the branches below
                // run.
                System.out.println(response.body());
                // Any answer ends the loader.
                image_loading.clearAnimation();
                layout_loading.setVisibility(View.GONE);

                if (!Utils.isNullOrEmpty(response.errorBody())) {
                    ShowPopUp_Toast.toastView(getActivity(), "error");

                } else if (response.body().getResponsecode() == 200) {
                    // On success the compose panel is hidden and the result panel shown. Its
                    // contents then depend on smsDetails.
                    layout_increase.setVisibility(View.GONE);

                    layout_response_message.setVisibility(View.VISIBLE);

                    image_loading.clearAnimation();
                    layout_loading.setVisibility(View.GONE);

                    if (!Utils.isNullOrEmpty(response.body().getSmsDetails())) {
                        if (response.body().getSmsDetails().size() > 0) {
                            // With exactly one entry, the single-row layout shows the number and
                            // whether it was sent. With more entries, the list layout is used and
                            // is filled by SmsDetailsAdapter.
                            if (response.body().getSmsDetails().size() == 1) {
                                layout_one_error.setVisibility(View.VISIBLE);
                                layout_list_error.setVisibility(View.GONE);

                                // getSent() picks the status text and colour. The failure message
                                // row and its divider are visible only for an unsent message.
                                if (response.body().getSmsDetails().get(0).getSent()) {
                                    txt_status_value.setText(getResources().getString(R.string.txt_sms_status_send));
                                    txt_status_value.setTextColor(getResources().getColor(R.color.color_light));
                                    divider_id_failed.setVisibility(View.GONE);
                                    layout_message_failed.setVisibility(View.GONE);

                                } else {
                                    txt_status_value.setText(getResources().getString(R.string.txt_sms_status_failed));
                                    txt_status_value.setTextColor(getResources().getColor(R.color.colorAccent));
                                    txt_failed.setText(response.body().getSmsDetails().get(0).getMessage());
                                    divider_id_failed.setVisibility(View.VISIBLE);
                                    layout_message_failed.setVisibility(View.VISIBLE);
                                }

                                txt_number_value.setText(response.body().getSmsDetails().get(0).getPhonenumber());
                            } else {
                                    layout_one_error.setVisibility(View.GONE);
                                    layout_list_error.setVisibility(View.VISIBLE);

                                    SmsDetailsAdapter smsDetailsAdapter = new SmsDetailsAdapter(getContext(), response.body().getSmsDetails());
                                    list_sms_details.setAdapter(smsDetailsAdapter);
                            }
                        }
                        else {
                            // An empty but non-null details list still leaves the result panel
                            // open and adds a "No Data" toast.
                            ShowPopUp_Toast.toastView(getActivity(), "No Data");
                        }
                    } else {
                        // With no details list, the panel shows only the body's message text.
                        txt_message.setVisibility(View.VISIBLE);
                        txt_message.setText(response.body().getMessage());

                    }

                } else if (response.body().getResponsecode() == 500) {
                    ShowPopUp_Toast.toastView(getActivity(), response.body().getMessage());
                } else if (response.body().getResponsecode() == 422) {
                    ShowPopUp_Toast.toastView(getActivity(), response.body().getMessage());

                } else {
                    image_loading.clearAnimation();
                    layout_loading.setVisibility(View.GONE);

                    if (!Utils.isNullOrEmpty(response.body())) {
                        if (!Utils.isNullOrEmpty(response.body().getMessage())) {
                            ShowPopUp_Toast.toastView(getActivity(), response.body().getMessage());
                        } else {
                            ShowPopUp_Toast.toastView(getActivity(), "Error Data");
                        }
                    } else {
                        ShowPopUp_Toast.toastView(getActivity(), "Error Data");
                    }

                }
            }


            // A transport failure hides the loader and shows "Error Data". The compose panel stays
            // open with its inputs.
            @Override
            public void onFailure(Call<StatusResponseSms> call, Throwable t) {
                System.out.println("test");
                image_loading.clearAnimation();
                layout_loading.setVisibility(View.GONE);
                ShowPopUp_Toast.toastView(getActivity(), "Error Data");

            }
        });

    }

    /**
     * Wires the three filter options (this month, three months, custom) and their icons, labels
     * and loader through FilterTimeHeader. It reads bound fields, so it must run after the
     * findViewById calls.
     */
    public void filterPart() {

        ReputationFragment reputationFragment = new ReputationFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, reputationFragment, "DashboardActivity", tv_custom);

        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, reputationFragment, tv_custom, null);

    }


    /**
     * Loads the summary for the current filter range. The task only builds and enqueues the
     * Retrofit call, and the result is applied in the Retrofit callbacks, which Retrofit delivers
     * on the Android main thread.
     */
    private class getReputationData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);


        }

        @Override
        protected String doInBackground(String... strings) {
            Call<MyReputationResponse> call;

            token = DbActions.getUserToken(getContext());
            PostService postService = ApiCalls.getService(token);

            String userId = DbActions.getContactsId(getContext());
            // When getTypeFilter() is 3 and getCustom_type() is 7, the start date is sent empty
            // and only the end date is passed. Otherwise both dates from SingletoneUser are sent.
            if (SingletoneUser.getTypeFilter() == 3 && SingletoneUser.getCustom_type() == 7) {
                myReputationRequestModel = new MyReputationRequestModel(userId, "", SingletoneUser.getEndDate());
            } else {
                myReputationRequestModel = new MyReputationRequestModel(userId, SingletoneUser.getStartDate(), SingletoneUser.getEndDate());
            }
            call = postService.getReputation(myReputationRequestModel);
            // enqueue returns at once, so doInBackground finishes before the reply arrives. Only
            // the callbacks below hide the loader.
            call.enqueue(new Callback<MyReputationResponse>() {
                @Override
                public void onResponse(Call<MyReputationResponse> call, Response<MyReputationResponse> response) {
                    System.out.println(response.body());
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();

                // A 401 status opens LoginActivity. The loader has already been hidden and the
                // summary views stay empty.
                if (response.code() == 401) {
                    Intent intent =new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                else  if (!Utils.isNullOrEmpty(response.errorBody())) {
                        JSONObject jObjError;
                        try {
                            jObjError = null;
                            try {
                                jObjError = new JSONObject(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            jObjError.getString("errore");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        layout_error.setVisibility(View.VISIBLE);

                    } else if (response.code() == 200) {

                        String google_rating = String.valueOf(response.body().getGooglerating());
                        nr_google_rating.setText(google_rating);
                        String total_reviwes = String.valueOf(response.body().getTotalreviews());
                        String unanswered_req = String.valueOf(response.body().getUnrespondedreviews());
                        total_reviews.setText(total_reviwes);
                        tv_unanswered.setText(unanswered_req);

                        Double raiting = response.body().getGooglerating();

                        setRaiting(raiting);

                        Utils.setRaiting(raiting, ic_first_star, ic_second_star, ic_third_star, ic_forth_star, ic_five_star,true);


                        // setChecked does not fire the OnClickListener set on the switches, so
                        // loading the saved states does not post them back through
                        // setAutomaticRequest.
                        switch_automatic_reviews.setChecked(response.body().isAutomaticResponses());
                        switch_manages.setChecked(response.body().isLocalWebResponds());


                    } else {
                        layout_error.setVisibility(View.VISIBLE);

                    }

                }


                // A transport failure hides the loader but shows neither layout_error nor a
                // message.
                @Override
                public void onFailure(Call<MyReputationResponse> call, Throwable t) {
                    System.out.println("test");
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();

                }
            });

            // The return value is not used, and onPostExecute only calls super.
            return " ";
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        /**
         * Nothing happens here, because the reply arrives later through the Retrofit callback.
         */
        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);


        }
    }


}
