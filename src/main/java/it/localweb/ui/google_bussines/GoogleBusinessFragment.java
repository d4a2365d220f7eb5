/*
 * Shows a business dashboard. It inflates the layout, binds its views, wires the date-range filter
 * header and then starts a task that requests the business statistics for the stored contract and
 * the selected date range. When that response arrives, the callback fills the counters and the
 * name and address, and picks coordinates for the map and the Street View thumbnails. The same
 * callback also sends a second request for the photo gallery. The map reports readiness on its own
 * through onMapReady, so the marker is added only if the map arrived before the statistics.
 * Tapping a section header either toggles its detail panel or navigates to a detail screen.
 */
package it.localweb.ui.google_bussines;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gjiazhe.panoramaimageview.GyroscopeObserver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.localweb.DashboardActivity;
import it.localweb.LoginActivity;
import it.localweb.R;
import it.localweb.model.AllSourcesCampaignModel;
import it.localweb.model.GoogleMyBussinesResponse;
import it.localweb.model.OnlyContractId;
import it.localweb.model.PhotosListResponse;
import it.localweb.model.Photosarray;
import it.localweb.service.PostService;
import it.localweb.ui.drawer.DrawerActivity;
import it.localweb.utils.ApiCalls;
import it.localweb.utils.DbActions;
import it.localweb.utils.FilterTimeHeader;
import it.localweb.utils.SingletoneUser;
import it.localweb.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreateView can hand the GoogleMap back to
 * onMapReady; the map and the statistics response can arrive in either order.
 */
public class GoogleBusinessFragment extends Fragment implements OnMapReadyCallback {

    public GoogleBusinessFragment() {
    }

    private GyroscopeObserver gyroscopeObserver;

    /**
     * Kept as a field across calls to onCreateView so that a root left from an earlier call can be
     * detached from its old parent before a new one is inflated.
     */
    public View root;
    public ImageView img_esterni, img_interni;
    public LinearLayout layout_map, layout_tourEsterni, layout_tourInterni;
    public RelativeLayout layout_calls, layout_clicks, layout_gallery, layout_views, layout_location, layout_virtualTour, layout_directions;
    public TextView fragment_title, text_view, tv_calls, tv_directions, business_name, business_address, ic_status_clicks, tv_custom;
    public LinearLayout layout_this_month, layout_3_months, layout_custom, layout_image_gallery, layout_image_virtual_tour;
    public AppCompatImageView ic_this_month, ic_3_month, ic_custom, ic_drawer;
    public RelativeLayout layout_loading;
    public ImageView image_loading;
    public SupportMapFragment mapFragment;
    public RecyclerView recycle_view_gallery;

    /**
     * Set only by onMapReady and read by the statistics callback, which adds the marker only when
     * this is already non-null.
     */
    private GoogleMap mMap;
    /**
     * Start at 0,0 and are overwritten by the statistics response; onMapReady centres the camera
     * on whatever pair they hold when the map becomes ready.
     */
    public double lat = 0d, longt = 0d;
    public String token;
    public CardView card_gallery;

    public static GoogleBusinessFragment newInstance(String param1, String param2) {
        GoogleBusinessFragment fragment = new GoogleBusinessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }

        // An InflateException is caught and ignored, so root keeps its previous value (null on the
        // first call) and the lookups below run on that.
        try {
            root = inflater.inflate(R.layout.fragment_google_business, container, false);
        } catch (InflateException e) {

        }
        fragment_title = (TextView) root.findViewById(R.id.fragment_title);
        fragment_title.setText(R.string.txt_google_business);
        card_gallery = (CardView) root.findViewById(R.id.card_gallery);
        layout_virtualTour = (RelativeLayout) root.findViewById(R.id.layout_virtualTour);
        layout_image_virtual_tour = (LinearLayout) root.findViewById(R.id.layout_image_virtual_tour);

        layout_tourEsterni = (LinearLayout) root.findViewById(R.id.layout_tourEsterni);
        layout_tourInterni = (LinearLayout) root.findViewById(R.id.layout_tourInterni);

        layout_loading = (RelativeLayout) root.findViewById(R.id.layout_loading);
        image_loading = (ImageView) root.findViewById(R.id.image_loading);

        business_name = root.findViewById(R.id.business_name);

        layout_views = (RelativeLayout) root.findViewById(R.id.layout_views);
        layout_clicks = (RelativeLayout) root.findViewById(R.id.layout_clicks);

//        360 Images
        img_esterni = root.findViewById(R.id.img_esterni);
        img_interni = root.findViewById(R.id.img_interni);

        layout_directions = (RelativeLayout) root.findViewById(R.id.layout_directions);
        layout_calls = (RelativeLayout) root.findViewById(R.id.layout_calls);
        business_address = root.findViewById(R.id.business_address);

        // Math.PI / 9 is 20 degrees, the rotation limit given to the observer.
        gyroscopeObserver = new GyroscopeObserver();
        gyroscopeObserver.setMaxRotateRadian(Math.PI / 9);

        layout_gallery = (RelativeLayout) root.findViewById(R.id.layout_gallery);
        layout_image_gallery = (LinearLayout) root.findViewById(R.id.layout_image_gallery);
        recycle_view_gallery = (RecyclerView) root.findViewById(R.id.recycle_view_gallery);

        ic_drawer = root.findViewById(R.id.ic_drawer);

        layout_location = (RelativeLayout) root.findViewById(R.id.layout_location);
        layout_map = (LinearLayout) root.findViewById(R.id.layout_map);

        text_view = (TextView) root.findViewById(R.id.text_view);
        tv_calls = (TextView) root.findViewById(R.id.tv_calls);
        tv_directions = (TextView) root.findViewById(R.id.tv_directions);
        ic_status_clicks = (TextView) root.findViewById(R.id.ic_status_clicks);
        layout_this_month = (LinearLayout) root.findViewById(R.id.layout_this_month);
        layout_3_months = (LinearLayout) root.findViewById(R.id.layout_3_months);
        layout_custom = (LinearLayout) root.findViewById(R.id.layout_custom);
        tv_custom = (TextView) root.findViewById(R.id.tv_custom);
        ic_custom = (AppCompatImageView) root.findViewById(R.id.ic_custom);
        ic_3_month = (AppCompatImageView) root.findViewById(R.id.ic_3_month);
        ic_this_month = (AppCompatImageView) root.findViewById(R.id.ic_this_month);
        // Runs only after the range buttons, their icons, the custom label and the loading overlay
        // are bound, because filterPart passes all of them on.
        filterPart();


        // The map is a child fragment declared inside this layout, so it is found through the
        // child fragment manager; getMapAsync returns at once and delivers the map later to
        // onMapReady.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Looked up from the activity's host view with id fragment_home and captured as final so
        // that the click listeners below can navigate with it.
        final NavController navController = Navigation.findNavController(getActivity(), R.id.fragment_home);

        // The gallery scrolls horizontally, and its layout manager is set here before
        // requastPhotoGallery attaches an adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycle_view_gallery.setLayoutManager(linearLayoutManager);

        // Starts the statistics load; onPreExecute shows the loading overlay first, and the
        // Retrofit callbacks hide it again.
        new getGoogleBussinesData().execute();


        layout_virtualTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden, so in that case a tap makes
                // the panel visible rather than hiding it; the gallery and map toggles below
                // follow the same rule.
                if (layout_image_virtual_tour.isShown()) {
                    layout_image_virtual_tour.setVisibility(View.GONE);
                } else {
                    layout_image_virtual_tour.setVisibility(View.VISIBLE);
                }
            }
        });


        // The views, directions, clicks and calls rows each navigate to their own destination
        // through the shared controller.
        layout_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_total_views);
            }
        });

        layout_directions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_indicazioni);
            }
        });

        layout_clicks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_total_clicks);
            }
        });

        layout_calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigate(R.id.navigation_total_calls);
            }
        });


        layout_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_image_gallery.isShown()) {
                    layout_image_gallery.setVisibility(View.GONE);
                } else {
                    layout_image_gallery.setVisibility(View.VISIBLE);
                }
            }
        });


        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_map.isShown()) {
                    layout_map.setVisibility(View.GONE);
                } else {
                    layout_map.setVisibility(View.VISIBLE);
                }
            }
        });


        // Opens the drawer as a separate activity on top of the current one.
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent actIntent = new Intent(getContext(), DrawerActivity.class);
                startActivity(actIntent);
            }
        });
        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored so that a statistics response arriving later can place the marker. If
        // the statistics are not back yet, lat and longt are still 0,0 and the camera goes there
        // at zoom 16.5.
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt), 16.5f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Passes the range buttons, their icons, the custom label and the loading overlay to
     * FilterTimeHeader twice: first to filterTime with the tag "DashboardActivity", then to
     * setFilterView. Both calls receive a newly created GoogleBusinessFragment instance rather
     * than this one.
     */
    public void filterPart() {
        GoogleBusinessFragment googleBusinessFragment = new GoogleBusinessFragment();
        FilterTimeHeader.filterTime(layout_custom, layout_3_months, layout_this_month, layout_loading, image_loading,
                getContext(), ic_custom, ic_3_month, ic_this_month, googleBusinessFragment,
                "DashboardActivity", tv_custom);
        FilterTimeHeader.setFilterView(layout_custom, layout_3_months, layout_this_month, layout_loading,
                image_loading, getContext(), ic_custom, ic_3_month, ic_this_month, googleBusinessFragment
                , tv_custom, null);
    }

    /**
     * Reads the user token and contract id through DbActions and posts the contract id to
     * getPhotos. It is called from the statistics callback, so it runs once per statistics
     * response, whatever that response's status.
     */
    public void requastPhotoGallery() {
        token = DbActions.getUserToken(getContext());
        PostService postService = ApiCalls.getService(token);

        String contractId = DbActions.getContactsId(getActivity());
        OnlyContractId onlyContractId = new OnlyContractId(contractId);
        Call<PhotosListResponse> call = postService.getPhotos(onlyContractId);

        call.enqueue(new Callback<PhotosListResponse>() {
            @Override
            public void onResponse(Call<PhotosListResponse> call, Response<PhotosListResponse> response) {
                System.out.println(response.body());
                // The gallery is filled only when there is no error body and the photo list is
                // non-empty; otherwise the list keeps whatever adapter it already had.
                if (Utils.isNullOrEmpty(response.errorBody())) {
                    ArrayList<Photosarray> gallery = new ArrayList<>();
                    if (!Utils.isNullOrEmpty(response.body().getPhotosarray()) &&
                            response.body().getPhotosarray().size() > 0) {

                        // Show at most the first four photos
                        int count = Math.min(4, response.body().getPhotosarray().size());
                        // With 7 photos, count is 4 and only the first four are copied; with 2
                        // photos, count is 2.
                        for (int i = 0; i < count; i++) {
                            gallery.add(response.body().getPhotosarray().get(i));
                        }

                        // Each successful response replaces the adapter with a new one built from
                        // the copied photos.
                        GalleryAdapter galleryAdapter = new GalleryAdapter(getContext(), gallery);
                        recycle_view_gallery.setAdapter(galleryAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<PhotosListResponse> call, Throwable t) {
                // On failure the call is only logged, and the gallery is left unchanged.
                System.out.println("test");
            }
        });
    }


    /**
     * onPreExecute runs on the main thread and shows the overlay. doInBackground only enqueues the
     * Retrofit call, which returns at once, so onPostExecute runs before any response and all the
     * view updates happen in the Retrofit callbacks on the main thread.
     */
    private class getGoogleBussinesData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_loading.setVisibility(View.VISIBLE);
            Utils.startAnimation(image_loading);

        }

        @Override
        protected String doInBackground(String... strings) {
            // Also stores the token in the fragment's token field, which requastPhotoGallery sets
            // again from the same source.
            token = DbActions.getUserToken(getContext());
            PostService postService = ApiCalls.getService(token);

            String contractId = DbActions.getContactsId(getActivity());
            // The request carries the date range currently held by SingletoneUser, which is how
            // the filter header's selection reaches this query.
            AllSourcesCampaignModel allSourcesCampaignModel = new AllSourcesCampaignModel(
                    SingletoneUser.getStartDate(), SingletoneUser.getEndDate(), contractId, "");
            Call<GoogleMyBussinesResponse> call = postService.requestGoogleMyBussines(allSourcesCampaignModel);
            call.enqueue(new Callback<GoogleMyBussinesResponse>() {
                @Override
                public void onResponse(Call<GoogleMyBussinesResponse> call, Response<GoogleMyBussinesResponse> response) {

                    System.out.println(response.body());
                    // Re-enables clicks on the dashboard's static navigation view once any
                    // response arrives.
                    DashboardActivity.navView.setClickable(true);
                    // The gallery request is sent before the status is checked, so it also goes
                    // out on 401 and error responses.
                    requastPhotoGallery();
                    // A 401 opens LoginActivity; none of the counters or the map are updated in
                    // this branch.
                    if (response.code() == 401) {
                        Intent intentLogin = new Intent(getContext(), LoginActivity.class);
                        startActivity(intentLogin);
                    } else if (Utils.isNullOrEmpty(response.errorBody())) {
                        // call finished

                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();

                        // A value printed as 125.0 becomes "125" once ".0" is removed. calls,
                        // clicks and directions are formatted the same way.
                        String views = String.valueOf(response.body().getViews()).replace(".0", "");
                        String calls = String.valueOf(response.body().getCalls()).replace(".0", "");
                        String clicks = String.valueOf(response.body().getClick()).replace(".0", "");

                        text_view.setText(views);
                        tv_calls.setText(calls);
                        ic_status_clicks.setText(clicks);


                        //        360 links to tour
                        layout_tourEsterni.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The response is read when the tap happens, not when the listener
                                // is set. A null or empty link does nothing, and otherwise the
                                // link opens in whatever app handles ACTION_VIEW for that URI.
                                String externalVirtualTour = response.body().getVirtualtourlinks().getExternalVirtualTour();
                                if (!Utils.isNullOrEmpty(externalVirtualTour)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalVirtualTour));
                                    startActivity(intent);
                                }
                            }
                        });
                        layout_tourInterni.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same as the external tour listener, using the internal tour
                                // link from the same response.
                                String internatlVirtualTour = response.body().getVirtualtourlinks().getInternatlVirtualTour();
                                if (!Utils.isNullOrEmpty(internatlVirtualTour)) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(internatlVirtualTour));
                                    startActivity(intent);
                                }
                            }
                        });


                        String direction = String.valueOf(response.body().getDirections()).replace(".0", "");
                        tv_directions.setText(direction);


                        // The business name also has every ".0" removed, in the same way as the
                        // counters.
                        String businessName = response.body().getGooglemybusinessusername().replace(".0", "");
                        business_name.setText(businessName);

                        // The address is shown as "indirizzo, comune" only when the address object
                        // is present; otherwise the text keeps its previous value.
                        if (response.body().getAddress() != null) {
                            String fullAddress = response.body().getAddress().getIndirizzo() + ", " + response.body().getAddress().getComune();
                            business_address.setText(fullAddress);
                        }


                        // Prefer virtual tour coordinates, then map coordinates, else a default location
                        if (!Utils.isNullOrEmpty(response.body().getVirtualtourcoordinates())) {
                            // Example: virtual tour coordinates of 0,0 with map coordinates of
                            // 41.9,12.5 end with the map coordinates. If both are 0,0 or absent,
                            // the fixed pair 45.4642,9.1900 is used.
                            lat = response.body().getVirtualtourcoordinates().getLat();
                            longt = response.body().getVirtualtourcoordinates().getLong();
                            if (lat == 0d & longt == 0d) {
                                if (!Utils.isNullOrEmpty(response.body().getMapscoordinates())) {
                                    lat = response.body().getMapscoordinates().getLat();
                                    longt = response.body().getMapscoordinates().getLong();

                                    if (lat == 0d & longt == 0d) {
                                        lat = 45.4642;
                                        longt = 9.1900;
                                    }
                                } else {
                                    lat = 45.4642;
                                    longt = 9.1900;
                                }
                            }
                        } else if (!Utils.isNullOrEmpty(response.body().getMapscoordinates())) {
                            lat = response.body().getMapscoordinates().getLat();
                            longt = response.body().getMapscoordinates().getLong();
                            if (lat == 0d & longt == 0d) {
                                lat = 45.4642;
                                longt = 9.1900;
                            }
                        } else {
                            lat = 45.4642;
                            longt = 9.1900;
                        }


                        // A Street View static image of 120x80 at the chosen point, with a fixed
                        // heading and pitch; both thumbnails load this same URL.
                        String googleMapsUrl360 = "http://maps.googleapis.com/maps/api/streetview?size=120x80&location=" + lat + "," + longt + "&heading=151.78&pitch=-0.76&key=YOUR_GOOGLE_MAPS_API_KEY";
                        // getActivity is null once the fragment is detached. Returning here skips
                        // the thumbnails and the marker, but the text views above have already
                        // been set.
                        if (getActivity() == null) {
                            return;
                        }
                        Glide.with(getActivity()).load(googleMapsUrl360).into(img_esterni);
                        Glide.with(getActivity()).load(googleMapsUrl360).into(img_interni);

                        LatLng latLng = new LatLng(lat, longt);
                        // The marker is placed only if onMapReady has already run; otherwise the
                        // map, when it becomes ready, centres on these coordinates at zoom 16.5
                        // without a marker. Here the zoom is 14.5.
                        if (mMap != null && !Utils.isNullOrEmpty(latLng)) {
                            mMap.addMarker(new MarkerOptions().position(
                                    latLng
                            ).title(""));

                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt), 14.5f));
                        }


                    } else {
                        // When an error body is present, the overlay is hidden and the counters
                        // keep their previous text.
                        layout_loading.setVisibility(View.GONE);
                        image_loading.clearAnimation();
                    }
                }

                @Override
                public void onFailure(Call<GoogleMyBussinesResponse> call, Throwable t) {
                    System.out.println("test");
                    // On a network failure the call is logged and the loading overlay is stopped,
                    // so the screen stays usable.
                    layout_loading.setVisibility(View.GONE);
                    image_loading.clearAnimation();
                }
            });

            // The return value is passed to onPostExecute, which does nothing beyond calling
            // super.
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
