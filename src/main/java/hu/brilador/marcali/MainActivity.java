/*
 * Loads the places list from the API server into a RecyclerView and adds each place's distance
 * once a GPS location arrives. RefreshList clears the shared list and shows the loading view.
 * makeJsonObjectRequest fills the list from the response and switches to the list or the error
 * view. setDistances is called both from the response and from the location listener and updates
 * every place from lastLocation, so whichever of the list and the location comes first, the other
 * path fills in the distances.
 */
package hu.brilador.marcali;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The places list, with each place's distance from the device once its location is known. A
 * place opens its article, and the options menu opens the info list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by the adapter and NavigateToArticle, whose adapter positions index straight into it.
     * It changes only while the RecyclerView is hidden or together with notifyDataSetChanged.
     */
    private ArrayList<Place> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RelativeLayout loadingView, errorView;
    private RecyclerView.Adapter mAdapter;
    /** Keeps at most one list request in flight, as in WebContetListActivity. */
    private boolean RefreshInProgress = false;
    /**
     * The newest GPS location, null until the first one arrives; it is kept so that places loaded
     * later still get distances.
     */
    private Location lastLocation;
    private HelperData HP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        HP = new HelperData(this);

        mRecyclerView = findViewById(R.id.list);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);

        TextView errortext = findViewById(R.id.networkerrortext);
        // These texts come from HelperData rather than from resources, so they follow the language
        // chosen in the app.
        errortext.setText(HP.getNetworkErrorText());
        Button retry = findViewById(R.id.networkerrorbutton);
        retry.setText(HP.getReloadText());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlacesListAdapter(list, this);
        mRecyclerView.setAdapter(mAdapter);

        RefreshList();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ImageButton refresh = toolbar.findViewById(R.id.toolbarreload);
        refresh.setVisibility(View.VISIBLE);

        TextView title = toolbar.findViewById(R.id.toolbartitle);
        title.setText(getTitle());

        startLocationUpdates();
    }

    /** Without the permission it asks for it, and the cards keep their spinners until then. */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Updates come from GPS only, at most every 10 seconds and only after a move of 10 metres
        // or more. Each new location replaces lastLocation and redraws every distance.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                lastLocation = location;
                setDistances();
            }

            // Abstract before API 30, so they are implemented for older devices.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled. Only a grant calls
        // startLocationUpdates again, which now passes the check and registers the listener.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    private void setDistances() {
        // Before the first location arrives, the places keep no distance.
        if (lastLocation == null) return;
        for (Place place : list) {
            place.setDistance(lastLocation);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has a single entry titled in the chosen language; onOptionsItemSelected opens
        // the info list for any item, so no id is needed.
        menu.add(HP.getInfoMenuTitle());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, WebContetListActivity.class));
        return true;
    }

    /**
     * Has the public (View) form that an android:onClick handler needs, and only restarts the list
     * load.
     */
    public void RefreshClick(View v) {
        RefreshList();
    }

    private void RefreshList() {
        // A second call while a request is in flight is ignored, so two answers never fill the
        // list twice.
        if (RefreshInProgress) return;
        RefreshInProgress = true;

        // The old places are dropped at once. The list view stays hidden until the response adds
        // the new ones and notifies the adapter, so stale positions are never shown.
        list.clear();
        mRecyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }

    /** v is a card root, a direct child of the RecyclerView, as in WebContetListActivity. */
    public void NavigateToArticle(View v) {
        Place item = list.get(mRecyclerView.getChildLayoutPosition(v));

        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("contentid", item.getContentID());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("coverimg", item.getImageUrl());
        startActivity(intent);
    }

    private void makeJsonObjectRequest() {
        // For example, with language PL the query ends in lang=pl.
        String datalink = HP.getServerUrl() + "/api?cmd=list_places&lang=" + HP.getLangCode().toLowerCase();

        Response.Listener<JSONObject> ResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // This is cleared first, so a refresh is possible again even when the parsing
                // below fails.
                RefreshInProgress = false;
                try {
                    JSONArray resultArray = response.getJSONArray("list");
                    for (int i = 0; i < resultArray.length(); i++) {
                        // Each element is serialised again and parsed by Place. An element missing
                        // a key gives a Place with default fields rather than an error.
                        list.add(new Place(resultArray.getJSONObject(i).toString()));
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // Places parsed now get their distances from any location that arrived before
                    // them.
                    setDistances();
                } catch (Exception e) {
                    // A response without a "list" array of objects shows the error view with its
                    // reload button.
                    mRecyclerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        };

        Response.ErrorListener RequestErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RefreshInProgress = false;
                mRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };

        // The request goes into the shared application queue. Volley calls both listeners on the
        // main thread, so they can touch the views directly.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(
                Request.Method.GET, datalink, null, ResponseListener, RequestErrorListener));
    }
}
