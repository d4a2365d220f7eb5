/*
 * Activity showing the signed-in user's profile fetched from the server. onCreate binds the views,
 * shows the loading overlay and starts getProfileData, which reads the token, email and last
 * contract id from DbActions and enqueues the profile request. The Retrofit callback hides the
 * overlay and either fills the text views from the response body or shows the error layout. The
 * change-password button opens ChangePasswordActivity, and the terms text opens the terms page in
 * a browser.
 */
package it.localweb.ui.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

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

public class ProfileActivity extends AppCompatActivity {

    /**
     * layout_loading covers the screen until a callback runs; layout_error is shown on any failure
     * and nothing in this activity hides it again.
     */
    public RelativeLayout layout_loading,layout_error;
    public ImageView image_loading;
  public TextView txt_terms,btn_change_password,id_piva,txt_website,txt_email,tv_name,txt_phone,txt_location,txt_profession
      ,txt_cf,txt_name;
  public AppCompatImageView ic_close_profile;
  /**
   * Stays null unless a stored user exists when the task runs.
   */
  public String token;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);

    txt_terms = findViewById(R.id.txt_terms);
    ic_close_profile =findViewById(R.id.ic_close_profile);
    btn_change_password = findViewById(R.id.btn_change_password);
    id_piva = findViewById(R.id.id_piva);
    txt_website = findViewById(R.id.txt_website);
    txt_email   = findViewById(R.id.txt_email);
    tv_name = findViewById(R.id.tv_name);
    txt_phone = findViewById(R.id.txt_phone);
    txt_location = findViewById(R.id.txt_location);
    txt_profession =findViewById(R.id.txt_profession);
    txt_cf = findViewById(R.id.txt_cf);
    txt_name = findViewById(R.id.txt_name);
      layout_loading = findViewById(R.id.layout_loading);
      image_loading = findViewById(R.id.image_loading);
      layout_error = findViewById(R.id.layout_error);

    ic_close_profile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           finish();
        }
    });

        // The terms text is underlined through both the paint flags and the paint so it reads as a
        // link.
        txt_terms.setPaintFlags(txt_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txt_terms.getPaint().setUnderlineText(true);

        layout_loading.setVisibility(View.VISIBLE);
        // The animation is started only here, so it runs from creation until a callback clears it.
        Utils.startAnimation(image_loading);
          new getProfileData().execute();

      btn_change_password.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The profile is fetched only from onCreate, so returning from ChangePasswordActivity
            // does not reload it.
            Intent intent =new Intent(ProfileActivity.this, ChangePasswordActivity.class);
            startActivity(intent);

        }
    });

      txt_terms.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // Opens the fixed terms address in whichever app handles ACTION_VIEW; startActivity
              // throws ActivityNotFoundException if none can.
              Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-site.example/terms"));
              startActivity(browserIntent);

          }
      });

  }

    /**
     * As in ChangePassTask, doInBackground only enqueues the request and returns, so the callback,
     * not onPostExecute, updates the screen.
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


       // Without a stored user the token field is left as it was, so getService receives null on
       // the first load.
       if(DbActions.hasUser(getApplicationContext())) {
          token = DbActions.getUserToken(getApplicationContext());
      }
        PostService apiService = ApiCalls.getService(token);
        // The request is keyed by the stored email and the last contract id.
        String lastId= DbActions.getLastContactId(getApplicationContext());
        apiService.getProfileDetails(DbActions.getEmail(getApplicationContext()),lastId).enqueue(new Callback<AfterUserDetailResponse>() {
            @Override
            public void onResponse(Call<AfterUserDetailResponse> call, Response<AfterUserDetailResponse> response)
            {


                System.out.println(response.body());

                // The overlay is hidden before the body is inspected, so it disappears for success
                // and error responses alike.
                layout_loading.setVisibility(View.GONE);
                image_loading.clearAnimation();
                // Retrofit gives a null body for non-2xx responses, which sends them to the error
                // branch.
                if(!Utils.isNullOrEmpty(response.body())){

                    tv_name.setText(response.body().getNome()+" "+response.body().getCognome());
                    txt_website.setText(response.body().getWeb());
                    txt_email.setText(response.body().getEmail());
                    txt_phone.setText(response.body().getTelefono());
                    txt_profession.setText(response.body().getCategoria());
                    id_piva.setText(response.body().getpIva());
                    txt_cf.setText(response.body().getCodFisc());
                    txt_name.setText(response.body().getNome()+" "+response.body().getCognome());
                    // Format is via ,cap /civico ,provincia; for example "Roma", "00100", "5",
                    // "RM" gives "Roma ,00100 /5 ,RM".
                    txt_location.setText(response.body().getVia()+" ,"+response.body().getCap()+" /"+
                            response.body().getCivico()+" ,"
                            +response.body().getProvincia());
                } else {

                    JSONObject jObjError;
                    String errorMessage ="";
                    try {
                        // A missing error body is parsed as "{}", so reading responsemsg throws
                        // JSONException, which is caught; either way the error layout is shown
                        // next.
                        jObjError = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "{}");
                        if(Utils.isNullOrEmpty(errorMessage)) {

                            errorMessage = jObjError.getString("responsemsg");
                        }else {
                            errorMessage = jObjError.getJSONObject("text").getString("errore");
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
                // Network or conversion failures end like an error response: overlay hidden, error
                // layout shown.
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
