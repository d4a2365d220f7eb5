/*
 * Displays one review and lets the user post a reply to it. onCreateView reads the review and a
 * return destination from the arguments, then fills in the author, date, photo and stars, plus
 * either the pending-evaluation notice, the existing reply or the reply input. Tapping send stores
 * the typed text in a field and starts an AsyncTask whose doInBackground only builds and enqueues
 * the Retrofit call. Its callbacks restore the send button and navigate to the reputation screen
 * on response code 200, or after a 4-second error banner. Close navigates back to the all-reviews
 * or unanswered list, depending on the destination argument.
 */
package it.localweb.ui.replay;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import it.localweb.R;
import it.localweb.model.RateNowBody;
import it.localweb.model.ReviewsItem;
import it.localweb.model.StatusResponse;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplayFragment extends Fragment {
    public TextView tv_date, username_replay, tv_userName, text_description, text_replay;
    /**
     * Taken from the "date" argument in onCreateView; all rendering and the reply request read it.
     */
    public ReviewsItem datiReview;
    public AppCompatImageView ic_close, send_review, ic_loader, ic_image_user;
    public ImageView ic_first_star, ic_second_star, ic_third_star, ic_forth_star, ic_five_star;
    public EditText et_replay_review;
    /**
     * destination picks the close target, token is filled only inside the background task, and
     * comment_text is captured on the send tap so the task can read it.
     */
    public String destination, token, comment_text;
    public RelativeLayout layout_error, layout_send_replay, layout_user_replay;
    public TextView date_replay;
    private NavController navController;

    /**
     * Neither parameter is stored and the Bundle stays empty, yet onCreateView needs a ReviewsItem
     * under "date" and a String under "class", so those must be put into the arguments before the
     * view is created.
     */
    public static ReplayFragment newInstance(String param1, String param2) {
        ReplayFragment fragment = new ReplayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        datiReview = (ReviewsItem) arguments.getSerializable("date");
        destination = (String) arguments.getSerializable("class");
        view = inflater.inflate(R.layout.fragment_replay, container, false);
        // The hosting activity must contain a navigation host with id fragment_home; the reply
        // callbacks use this field.
        navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        ic_close = (AppCompatImageView) view.findViewById(R.id.ic_close);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        text_description = (TextView) view.findViewById(R.id.text_description);
        username_replay = (TextView) view.findViewById(R.id.username_replay);
        text_replay = (TextView) view.findViewById(R.id.text_replay);
        ic_first_star = (ImageView) view.findViewById(R.id.ic_first_star);
        ic_second_star = (ImageView) view.findViewById(R.id.ic_second_star);
        ic_third_star = (ImageView) view.findViewById(R.id.ic_third_star);
        ic_forth_star = (ImageView) view.findViewById(R.id.ic_forth_star);
        ic_five_star = (ImageView) view.findViewById(R.id.ic_five_star);
        send_review = (AppCompatImageView) view.findViewById(R.id.send_review);
        ic_loader = (AppCompatImageView) view.findViewById(R.id.ic_loader);
        date_replay = (TextView) view.findViewById(R.id.date_replay);
        layout_error = (RelativeLayout) view.findViewById(R.id.layout_error);
        et_replay_review = (EditText) view.findViewById(R.id.et_replay_review);
        layout_send_replay = (RelativeLayout) view.findViewById(R.id.layout_send_replay);
        layout_user_replay = (RelativeLayout) view.findViewById(R.id.layout_user_replay);
        ic_image_user = (AppCompatImageView) view.findViewById(R.id.ic_image_user);
        tv_userName.setText(datiReview.getUsername());
        tv_date.setText(datiReview.getDatetime());
        // A remote photo is center-cropped with 33-pixel rounded corners; without one, a plain
        // circle placeholder is shown.
        if (!Utils.isNullOrEmpty(datiReview.getUserphoto()) ) {
            RequestOptions ro = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(33));
            Glide.with(getActivity()).load(datiReview.getUserphoto()).apply(RequestOptions
                    .skipMemoryCacheOf(false)).apply(ro).into(ic_image_user);
        } else {
            Glide.with(getActivity()).load(R.drawable.circle_image).apply(RequestOptions
                    .skipMemoryCacheOf(false)).into(ic_image_user);
        }
        // Non-replayable reviews are greyed out, and the grey placeholder is loaded into the same
        // image view after the request above, so it replaces any user photo.
        if (!datiReview.isreplayable) {
            text_replay.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
            date_replay.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
            username_replay.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
            tv_userName.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
            Glide.with(getActivity()).load(R.drawable.circle_image_grey).apply(RequestOptions
                    .skipMemoryCacheOf(false)).into(ic_image_user);
        }
        // A reply in evaluation takes precedence over an existing reply text. The reply date set
        // first is then overwritten by the underlined yellow "in evaluation" string.
        if (datiReview.isInEvaluation()){
            layout_user_replay.setVisibility(View.VISIBLE);
            layout_send_replay.setVisibility(View.GONE);
            date_replay.setText(datiReview.getDatetimereply());
            date_replay.setTextColor(getContext().getResources().getColor(R.color.color_yellow_second));
            date_replay.setText(getContext().getResources().getString(R.string.txt_inEvaluation));
            date_replay.setPaintFlags(date_replay.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);;
        } else if (!Utils.isNullOrEmpty(datiReview.getReplycomment())) {
            layout_user_replay.setVisibility(View.VISIBLE);
            layout_send_replay.setVisibility(View.GONE);
            // split treats "(Origjinali)" as a regex whose group matches just "Origjinali", so the
            // brackets stay in the pieces. For example, "Thanks\n(Origjinali)\nGrazie" gives
            // parts[1] = ")\nGrazie", which becomes "Grazie". Text must follow the marker, since
            // split drops trailing empty strings.
            if (datiReview.getReplycomment().contains("(Origjinali)"))
            {
                String[] parts = datiReview.getReplycomment().split("(Origjinali)");
                String eng_text = parts[0];
                String ital_text = parts[1].replace(")\n","");
                text_replay.setText(ital_text);
            }
            else {
                text_replay.setText(datiReview.getReplycomment());
            }
            date_replay.setText(datiReview.getDatetimereply());
        } else {
            layout_user_replay.setVisibility(View.GONE);
            layout_send_replay.setVisibility(View.VISIBLE);
        }
        String user_text;
        // The regex group matches only "Translated by Google", so "Ottimo\n(Translated by
        // Google)\nGreat" yields parts[0] = "Ottimo\n(". Removing every "(" then shows "Ottimo\n",
        // the part before the marker; the two later replaces find no "(" left.
        if (datiReview.getComment().contains("(Translated by Google)"))
        {
            String[] parts = datiReview.getComment().split("(Translated by Google)");
            String eng_text = parts[0];
            String ital_text = parts[1].replace(")\n","");
            user_text = eng_text.replace("(","");
            user_text = user_text.replace("(\n","");
            user_text = user_text.replace("\n(","");
            text_description.setText(user_text);
        }
        else {
            text_description.setText(datiReview.getComment());
        }
        // Fills the five star views from the rate, passing the replayable flag so greyed reviews
        // can be styled differently.
        Utils.setRaiting(datiReview.getRate(), ic_first_star, ic_second_star, ic_third_star, ic_forth_star, ic_five_star, datiReview.isreplayable);

        send_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on the main thread before the task starts; doInBackground uses this field,
                // not the EditText.
                comment_text = et_replay_review.getText().toString();
                ic_loader.setVisibility(View.VISIBLE);
                Utils.startAnimation(ic_loader);
                send_review.setVisibility(View.GONE);
                // The loader stays visible and send stays hidden until one of the Retrofit
                // callbacks restores them.
                new getReviews().execute("");

            }
        });

        // A local copy of the same lookup, captured by the close listener; the reply callbacks use
        // the field instead.
        final NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destination must be non-null; "allReviews", in any letter case, returns to the
                // full review list, and any other value goes to the unanswered list.
                if (destination.equalsIgnoreCase("allReviews")) {
                    navController.navigate(R.id.navigation_total_reviews);
                } else {
                    navController.navigate(R.id.navigation_unansawered_review);
                }
            }
        });
        return view;
    }

    /**
     * doInBackground only enqueues the call and returns immediately, so its return value and
     * onPostExecute carry no result. The Retrofit callbacks, delivered on Android's main thread,
     * do all the UI work.
     */
    private class getReviews extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Without a stored user, token keeps its earlier value, which is null on the first
            // send.
            if (DbActions.hasUser(getContext())) {
                token = DbActions.getUserToken(getContext());
            }
            PostService apiService = ApiCalls.getService(token);
            String contactId = DbActions.getContactsId(getContext());

            final Call<StatusResponse> responseCall;
            // The body pairs the review id, the stored contacts id and the captured reply text.
            responseCall = apiService.postReview(new RateNowBody(datiReview.getReviewid(), contactId, comment_text));
            responseCall.enqueue(new Callback<StatusResponse>() {

                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    System.out.println(response.body());
                    // A screen the user has left, by close or otherwise, is not touched again.
                    if (!isAdded()) return;
                    Utils.hideKeyboard(getActivity());
                    send_review.setVisibility(View.VISIBLE);
                    ic_loader.setVisibility(View.GONE);
                    // Only a body with response code 200 navigates away; any other code just
                    // restores the send button and leaves the user on the screen.
                    if (!Utils.isNullOrEmpty(response.body())) {
                        if (response.body().getResponsecode() == 200) {
                            navController.navigate(R.id.navigation_my_reputation);
                        }
                    } else if (!Utils.isNullOrEmpty(response.errorBody())) {

                        // Reached when the body is null or empty and an error body exists; a
                        // response with neither shows no banner.
                        ic_loader.setVisibility(View.GONE);
                        layout_error.setVisibility(View.VISIBLE);
                        // The error banner stays for 4000 ms (4 s), then the screen, if still
                        // shown, navigates away as it does on success.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                layout_error.setVisibility(View.GONE);
                                navController.navigate(R.id.navigation_my_reputation);
                            }
                        }, 4000);
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    System.out.println("test");
                    // Only the failure path clears the loader animation; it also shows a short
                    // toast and logs the event "requestReplyReview" through Utils.firebaseLogs.
                    if (!isAdded()) return;
                    send_review.setVisibility(View.VISIBLE);
                    ic_loader.setVisibility(View.GONE);
                    ic_loader.clearAnimation();
                    Toast.makeText(getContext(), "Error Dati", Toast.LENGTH_SHORT).show();
                    Utils.firebaseLogs(getActivity(), "requestReplyReview");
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
