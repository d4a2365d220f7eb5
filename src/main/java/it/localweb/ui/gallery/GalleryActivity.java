/*
 * Shows the user's photo gallery in a grid. onCreate binds the views, sets the header title, hides
 * the filter bar, makes the drawer icon open DrawerActivity and starts getPhotoGallery. That task
 * shows a spinning loader, then on its worker thread reads the stored token and contact id and
 * enqueues a Retrofit photos request. The response callback, not the task, hides the loader and
 * fills the GridView with a GridAdapter over the returned photo list.
 */
package it.localweb.ui.gallery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import it.localweb.R;
import it.localweb.model.OnlyContractId;
import it.localweb.model.PhotosListResponse;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryActivity extends AppCompatActivity {

    public GridView photos ;
    public LinearLayout layout_filter ;
    public TextView fragment_title ;
    public AppCompatImageView ic_drawer ;
    public String token ;

    public RelativeLayout layout_loading ;
    public ImageView image_loading ;

    private boolean fromGallery ;
    private GridLayoutManager gridLayoutManager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        photos = findViewById(R.id.photos);
        layout_filter = findViewById(R.id.layout_filter);
        fragment_title = findViewById(R.id.fragment_title);
        ic_drawer = findViewById(R.id.ic_drawer);
        layout_loading= findViewById(R.id.layout_loading);
        image_loading = findViewById(R.id.image_loading);

        fragment_title.setText("Photo Gallery");
        layout_filter.setVisibility(View.GONE);
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryActivity.this , DrawerActivity.class ) ;
                startActivity(intent);
            }
        });

        new getPhotoGallery().execute();
    }

    /**
     * Loads the photo list off the main thread. Its String result carries no data: enqueue returns
     * before the request completes, so the Retrofit callback can run after onPostExecute.
     */
    private class getPhotoGallery extends AsyncTask<String , Integer , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the loader is already visible when
            // the request starts.
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The token and contact id are read from local storage here, on the worker thread. The
            // id is then wrapped in OnlyContractId as the request body.
            token = DbActions.getUserToken(getApplicationContext());
            PostService service = ApiCalls.getService(token) ;
            String id = DbActions.getContactsId(getApplicationContext()) ;
            Call<PhotosListResponse> call = service.getPhotos(new OnlyContractId(id)) ;
            // enqueue sends the request on Retrofit's own thread and returns at once. On Android
            // its callbacks are delivered on the main thread, which is what lets them change
            // views.
            call.enqueue(new Callback<PhotosListResponse>() {
                @Override
                public void onResponse(Call<PhotosListResponse> call, Response<PhotosListResponse> response) {
                    System.out.println(response.body());
                    // The loader is hidden on every response, whether it succeeded or not.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                    // Retrofit leaves errorBody null for 2xx responses, so the grid is filled only
                    // then. An error response leaves the grid empty with the loader gone.
                    if (Utils.isNullOrEmpty(response.errorBody())) {
                        GridAdapter gridAdapter = new GridAdapter(getApplicationContext(), response.body().getPhotosarray());
                        photos.setAdapter(gridAdapter);
                    }
                }

                @Override
                public void onFailure(Call<PhotosListResponse> call, Throwable t) {
                    System.out.println("test");
                    // A network or parsing failure only stops the loader: nothing is shown and
                    // nothing retries.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                }
            });
            // Returned before the request has finished; onPostExecute does nothing with it.
            return  " ";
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
