/*
 * Shows one article fetched by its content ID. onCreate sets up the collapsing app bar, shows the
 * title and cover image passed in the intent, and wires the gallery and video buttons before
 * calling refreshData. refreshData switches to the loading view and sends a Volley GET through
 * AppController. The response listener builds an Article from the "data" object and showArticle
 * fills the views, while any failure switches to the error view. articleData is set on each
 * successful response and is what the gallery, video and share handlers read.
 */
package hu.brilador.marcali;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.json.JSONObject;

public class ArticleActivity extends AppCompatActivity {
    /**
     * ID sent to the server; it is 0 when the intent has no "contentid" extra.
     */
    private int contentID;
    private Article articleData;
    private HelperData HP;
    private LinearLayout content;
    private RelativeLayout errorView;
    private RelativeLayout loadingView;
    /**
     * Set to true by refreshData and cleared when either Volley listener runs.
     */
    private boolean RefreshInProgress = false;


    /**
     * The gallery goes over as JSON text under "GalleryJson", because a JSONArray itself is not a
     * valid Intent extra.
     */
    public void StartGallery(View view){
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("GalleryJson",articleData.getGallery().toString());
        startActivity(intent);
    }

    public void StartVideo()
    {
        // YoutubeActivity receives the article's video value under the "query" key.
        Intent intent = new Intent(this,YoutubeActivity.class);
        intent.putExtra("query",articleData.getVideo());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HP = new HelperData(this);

        Intent intent = getIntent();
        contentID=intent.getIntExtra("contentid",0);

        setContentView(R.layout.activity_article);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);


        final CollapsingToolbarLayout ctb = findViewById(R.id.toolbar_layout);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;

        // Raises the app bar to at least half the screen height, e.g. a 1920 px screen gives a 960
        // px minimum; a taller layout height is kept.
        if(appBarLayout.getLayoutParams().height< screenHeight/2) {
            appBarLayout.getLayoutParams().height = screenHeight/2;
        }

        final TextView toolbartitle = findViewById(R.id.toolbartitle);
        AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // the sum is the collapsing layout's visible height. Once that drops below twice
                // its minimum height, the toolbar turns fully opaque and shows its title.
                if(ctb.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(ctb)){
                    toolbar.getBackground().setAlpha(255);
                    toolbartitle.setVisibility(View.VISIBLE);
                } else{
                    toolbartitle.setVisibility(View.GONE);
                    // Fades the toolbar in as the header collapses. With ctb at 1000 px, toolbar
                    // at 200 px and offset -400, visibleFraction is (1000-400-200)/(1000-200) =
                    // 0.5, so alpha is 255-127 = 128. Fully expanded gives fraction 1 and alpha 0.
                    float visibleFraction = (float) (ctb.getHeight() + verticalOffset - toolbar.getHeight())/(ctb.getHeight() - toolbar.getHeight());
                    toolbar.getBackground().setAlpha(255 - (int) (visibleFraction*255));
                }
            }
        };


        // The intent's title and cover image show while loading; showArticle later overwrites both
        // with server values.
        toolbartitle.setText(intent.getStringExtra("title"));

        final SimpleDraweeView coverimage = findViewById(R.id.coverimage);
        coverimage.setImageURI(intent.getStringExtra("coverimg"));


        appBarLayout.addOnOffsetChangedListener(listener);



        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.error);
        content = findViewById(R.id.content);

        TextView errortext = findViewById(R.id.networkerrortext);
        errortext.setText(HP.getNetworkErrorText());

        Button reloadButton = findViewById(R.id.networkerrorbutton);
        reloadButton.setText(HP.getReloadText());

        findViewById(R.id.galBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StartGallery(view);

            }
        });
        findViewById(R.id.vidBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StartVideo();

            }
        });
        // Starts the first load; RefreshClick calls the same path again.
        refreshData();
    }

    private void refreshData()
    {
        // Hides the content and error views so only the loading view shows until a listener swaps
        // them.
        RefreshInProgress = true;
        content.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        makeJsonObjectRequest();
    }

    public void RefreshClick(View view) {
        refreshData();
    }

    public void ShareClick(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Shares the article's share URL as plain text through a system chooser titled by
        // HelperData.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, articleData.getShareUrl());
        startActivity(Intent.createChooser(sharingIntent,  HP.getShareViaText()));
    }

    /**
     * Fills every view from articleData, then swaps the loading view for the content. It runs
     * inside the response listener's try block, so any exception here lands in the error view. One
     * example is a null gallery left behind by a failed Article parse.
     */
    private void showArticle(){
        //Title

        TextView titleView = findViewById(R.id.maindetailtitle);
        TextView toolbarTitle = findViewById(R.id.toolbartitle);
        titleView.setText(articleData.getTitle());
        toolbarTitle.setText(articleData.getTitle());

        //ArticleText

        TextView textView = findViewById(R.id.maindetailtext);
        textView.setText(articleData.getText());


        //Date
        TextView dateView = findViewById(R.id.date);
        dateView.setText(HP.getPublicOnText() +" "+ articleData.getDate());

        SimpleDraweeView coverimage = findViewById(R.id.coverimage);
        coverimage.setImageURI(articleData.getImageUrl());
        Button galBut =  findViewById(R.id.galBut);
        // The label is the photo count plus HelperData's word, e.g. 5 photos gives "5 " followed
        // by that word.
        galBut.setText(Integer.toString(articleData.getGallery().length()) + " "+ HP.getPhotoWord());

        ImageButton vidbut =  findViewById(R.id.vidBut);

        // The gallery button appears only when there is at least one photo, and the video button
        // below only for a non-empty video string.
        if(articleData.getGallery().length()>0)
        {
            galBut.setVisibility(View.VISIBLE);
        }else
        {
            galBut.setVisibility(View.GONE);
        }

        if(articleData.getVideo().length()>0)
        {
            vidbut.setVisibility(View.VISIBLE);
        }else
        {
            vidbut.setVisibility(View.GONE);
        }


        //Show up the content;
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

    }


    private void makeJsonObjectRequest() {
        // With content ID 42 and language code "HU", the URL ends in
        // "/api?cmd=get_entry&id=42&lang=hu", because the code is lowercased.
        Log.d("response", HP.getServerUrl() + "/api"+"?cmd=get_entry&id=" + Integer.toString(contentID)+"&lang="+HP.getLangCode().toLowerCase());
        String url = HP.getServerUrl() + "/api"+"?cmd=get_entry&id=" + Integer.toString(contentID)+"&lang="+HP.getLangCode().toLowerCase();

        Response.Listener<JSONObject> responseListener= new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing, so the flag is false after both success and
                        // parse failure.
                        RefreshInProgress = false;
                        Log.d("response",response.toString());
                        try {
                            // Only the "data" object is passed on; a response without it throws
                            // and goes to the error view.
                            JSONObject jsonobject = response.getJSONObject("data");
                            articleData = new Article(jsonobject.toString());
                            showArticle();
                        } catch (Exception e) {

                            content.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }

                    }

                };

        // Network and HTTP failures reported by Volley end here and show the error view in place
        // of the loading view.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                RefreshInProgress = false;
                content.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);}


        };

        // A null body makes this a plain GET. Volley delivers both listeners on the main thread,
        // so they can change views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,responseListener,errorListener);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Closes this activity and returns to whatever started it.
     */
    public void NavigateUp(View view) {
        finish();
    }
}
