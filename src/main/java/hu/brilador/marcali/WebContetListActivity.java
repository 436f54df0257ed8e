/*
 * Downloads a language-specific list of info articles from the app server, shows them as cards and
 * opens the chosen one in WebContentActivity. onCreate wires the adapter to a shared list and
 * starts the first refresh. RefreshList clears the list, shows the loading view and sends one
 * Volley request. Its success or error listener then fills the list and shows either the list or
 * the error view. A RefreshInProgress flag stops a second refresh, such as a reload-button tap,
 * from starting while one is pending. The list, error and loading views act as three states, and
 * each step sets all three so exactly one is visible.
 */
package hu.brilador.marcali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebContetListActivity extends AppCompatActivity {

    /**
     * This is the one list instance the adapter reads; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing its contents.
     */
    private ArrayList<WebContent> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RelativeLayout loadingView, errorView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set by RefreshList and cleared by both request listeners, so it is true only while a request
     * is pending.
     */
    private boolean RefreshInProgress = false;
    private HelperData HP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_contet_list);

        /** Prepare static data and views */
        HP = new HelperData(this);

        mRecyclerView = findViewById(R.id.list);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);

        TextView errortext = findViewById(R.id.networkerrortext);
        errortext.setText(HP.getNetworkErrorText());

        // Tells RecyclerView that changes to its items don't change its own size, so it can skip
        // remeasuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new WebContentAdapter(list,this);
        mRecyclerView.setAdapter(mAdapter);

        // The request is only queued here; its result arrives later through the listeners in
        // makeJsonObjectRequest.
        RefreshList();

        /** Toolbar specific items setup */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ImageButton back = toolbar.findViewById(R.id.toolbarback);
        back.setVisibility(View.VISIBLE);

        ImageButton refresh = toolbar.findViewById(R.id.toolbarreload);
        refresh.setVisibility(View.VISIBLE);

        TextView title = toolbar.findViewById(R.id.toolbartitle);
        title.setText(HP.getInfoMenuTitle());
    }

    public void NavigateUp(View v){
        // Goes to the parent activity declared for this screen instead of simply finishing, so the
        // parent is shown whichever way this screen was reached.
        NavUtils.navigateUpFromSameTask(this);
    }

    public void RefreshClick(View v){
        RefreshList();
    }

    private void RefreshList() {
        // A second tap while a request is pending is ignored, so two responses can't both append
        // to the list and duplicate every article.
        if (RefreshInProgress) return;
        RefreshInProgress = true;

        // Old entries are dropped before the request so the response appends to an empty list; the
        // recycler stays hidden until then.
        list.clear();
        mRecyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        makeJsonObjectRequest();
    }


    public void NavigateToArticle(View v) {
        // The clicked card's layout position indexes the same list the adapter shows, so position
        // 2 opens the third article.
        int itemPosition = mRecyclerView.getChildLayoutPosition(v);
        WebContent item = list.get(itemPosition);

        Intent intent = new Intent(this, WebContentActivity.class);
        intent.putExtra("title", item.getTitle());
        // Only the title and HTML text are passed; WebContentActivity reads them back under the
        // same extra keys.
        intent.putExtra("html", item.getText());
        startActivity(intent);
    }



    /**
     * Requests the server's /api endpoint with cmd=list_info and the current language code in
     * lower case, so a code of HU gives lang=hu.
     */
    private void makeJsonObjectRequest() {

        /*** API request */
        String datalink = HP.getServerUrl() + "/api?cmd=list_info&lang=" + HP.getLangCode().toLowerCase();
        /** Listener (asynchron) for JSON object */
        Response.Listener<JSONObject> ResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before parsing, so a response that fails to parse still lets the user
                // retry.
                RefreshInProgress = false;
                try {
                    // Expects a top-level "list" array; a missing key or a non-object element
                    // throws, and control goes to the error branch below.
                    JSONArray resultArray = response.getJSONArray("list");

                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.getJSONObject(i);
                        // Each element is turned back into a string for WebContent's constructor,
                        // which never throws. A bad element therefore becomes an article with null
                        // fields rather than an error.
                        WebContent element = new WebContent(obj.toString());
                        list.add(element);
                    }

                    mRecyclerView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    // One full-data notification after the loop, since the whole list has been
                    // rebuilt.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Entries appended before the failure stay in the list but are hidden; the
                    // next refresh clears them.
                    mRecyclerView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            }
        };

        /** Listener (asynchron) for JSON object errors (e.g. network is not reachable) */
        Response.ErrorListener RequestErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here; the flag is reset so the reload button works
                // again.
                RefreshInProgress = false;
                mRecyclerView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        };

        /**Request JSON */
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.GET,
                datalink,
                null,
                ResponseListener,
                RequestErrorListener);

        /** Add to queue */
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
}
