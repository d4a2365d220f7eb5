/*
 * Fragment version of the profile screen, hosted in the home navigation graph. onCreateView
 * inflates the layout, binds the views, shows the loading overlay and starts getProfileData; the
 * Retrofit callback then fills the profile fields from the response body or shows the error
 * layout. The refresh button navigates to the navigation_profile destination through the
 * NavController looked up before the task starts. Change password opens ChangePasswordActivity and
 * the terms text opens the terms page in a browser.
 */
package it.localweb.ui.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import it.localweb.R;
import it.localweb.model.AfterUserDetailResponse;
import it.localweb.service.PostService;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProfileFragment extends Fragment {

         /**
          * Root view inflated in onCreateView; every view field below is looked up from it.
          */
         public View view;
     public TextView txt_terms,btn_change_password,id_piva,txt_website,txt_email,tv_name,txt_phone,txt_location,txt_profession
      ,txt_cf,txt_name;
    public RelativeLayout layout_loading,layout_error;
    public String   token;
    public ImageView image_loading;
    public AppCompatImageView ic_close_profile;
    public Button btn_refresh;


  public ProfileFragment() {
    // Required empty public constructor
  }

  /**
   * Creates a new instance of this fragment with an empty argument bundle;
   * the parameters are not used.
   *
   * @return A new instance of fragment ProfileFragment.
   */
  public static ProfileFragment newInstance(String param1, String param2) {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Adds nothing to the superclass; all setup happens in onCreateView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    view = inflater.inflate(R.layout.fragment_profile, container, false);

    txt_terms = view.findViewById(R.id.txt_terms);
    ic_close_profile =view.findViewById(R.id.ic_close_profile);
    btn_change_password = view.findViewById(R.id.btn_change_password);
    id_piva = view.findViewById(R.id.id_piva);
    txt_website = view.findViewById(R.id.txt_website);
    txt_email   = view.findViewById(R.id.txt_email);
    tv_name = view.findViewById(R.id.tv_name);
    txt_phone = view.findViewById(R.id.txt_phone);
    txt_location = view.findViewById(R.id.txt_location);
    txt_profession = view.findViewById(R.id.txt_profession);
    txt_cf = view.findViewById(R.id.txt_cf);
    txt_name = view.findViewById(R.id.txt_name);
    btn_refresh =view.findViewById(R.id.btn_refresh);
    layout_loading = view.findViewById(R.id.layout_loading);
    image_loading =view.findViewById(R.id.image_loading);
    layout_error = view.findViewById(R.id.layout_error);

    txt_terms.setPaintFlags(txt_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
       txt_terms.getPaint().setUnderlineText(true);

    layout_loading.setVisibility(View.VISIBLE);
    // The overlay and animation start here and are stopped only by the request callbacks.
    Utils.startAnimation(image_loading);

    // Looked up from the activity's fragment_home view; Navigation.findNavController throws
    // IllegalStateException if that view has no NavController, so the fragment must be hosted
    // there. It is final so the refresh listener can capture it.
    final NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

    // The request starts on every onCreateView, so each rebuild of the view fetches the profile
    // again.
    new getProfileData().execute();

    btn_change_password.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Intent intent =new Intent(getActivity(), ChangePasswordActivity.class);
        startActivity(intent);

      }
    });


    btn_refresh.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Retries by navigating to the navigation_profile destination rather than restarting the
        // task directly.
        navController.navigate(R.id.navigation_profile);

      }
    });

    txt_terms.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-site.example/terms"));
        startActivity(browserIntent);

      }
    });

    return view;
  }


  /**
   * Same flow as the activity's task: doInBackground enqueues the request and returns, and the
   * callback updates the views.
   */
  private class getProfileData extends AsyncTask<String, Integer, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      layout_loading.setVisibility(View.VISIBLE);

    }
    @Override
    protected String doInBackground(String... strings)
    {
       // getActivity() supplies the context for DbActions; without a stored user the token field
       // keeps its earlier value, null on the first load.
       if(DbActions.hasUser(getActivity())){
         token= DbActions.getUserToken(getActivity());
       }

      PostService apiService = ApiCalls.getService(token);
         // The stored email and last contract id key the profile request.
         String lastId= DbActions.getLastContactId(getActivity());
        apiService.getProfileDetails(DbActions.getEmail(getActivity()),lastId).enqueue(new Callback<AfterUserDetailResponse>() {
        @Override
        public void onResponse(Call<AfterUserDetailResponse> call, Response<AfterUserDetailResponse> response)
        {


          System.out.println(response.body());

          // The overlay is hidden first so it disappears for success and error responses alike.
          layout_loading.setVisibility(View.GONE);
          image_loading.clearAnimation();
          // Non-2xx responses have a null body and go to the error branch.
          if(!Utils.isNullOrEmpty(response.body())){

            tv_name.setText(response.body().getNome()+" "+response.body().getCognome());
            txt_website.setText(response.body().getWeb());
            txt_email.setText(response.body().getEmail());
            txt_phone.setText(response.body().getTelefono());
            txt_profession.setText(response.body().getCategoria());
            id_piva.setText(response.body().getpIva());
            txt_cf.setText(response.body().getCodFisc());
            txt_name.setText(response.body().getNome()+" "+response.body().getCognome());
            // Format is via ,cap /civico ,provincia; for example "Roma", "00100", "5", "RM" gives
            // "Roma ,00100 /5 ,RM".
            txt_location.setText(response.body().getVia()+" ,"+response.body().getCap()+" /"+
                response.body().getCivico()+" ,"
                +response.body().getProvincia());
          } else {

            JSONObject jObjError;
            String errorMessage ="";
            try {
              // A missing error body becomes "{}", whose missing responsemsg key throws
              // JSONException; it is caught and the error layout is still shown.
              jObjError = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "{}");
              if(Utils.isNullOrEmpty(errorMessage)) {

                errorMessage = jObjError.getString("responsemsg");
              }else {
                errorMessage = jObjError.getJSONObject("text").getString("errore").toString();
              }

            } catch (JSONException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }

            layout_error.setVisibility(View.VISIBLE);

          }

        }
        @Override
        public void onFailure(Call<AfterUserDetailResponse> call, Throwable t) {
          System.out.println("test");
            // Network or conversion failures hide the overlay and show the error layout, the same
            // outcome as an error response.
            layout_loading.setVisibility(View.GONE);
          image_loading.clearAnimation();
          layout_error.setVisibility(View.VISIBLE);

        }

      });

      return " ";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);

    }
    @Override
    protected void onPostExecute(String result)
    {
      super.onPostExecute(result);
    }
  }

}
