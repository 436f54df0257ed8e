package hu.brilador.marcali;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class WebContentActivity extends AppCompatActivity {

    private WebView browser;
    private String title="";
    private String html="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);

        browser = findViewById(R.id.browser);

        final Intent intent = getIntent();
        // These extras are filled by NavigateToArticle. They are null if the activity is started
        // without them.
        title = intent.getStringExtra("title");
        html = intent.getStringExtra("html");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        ImageButton back = toolbar.findViewById(R.id.toolbarback);
        back.setVisibility(View.VISIBLE);

        ImageButton refresh = toolbar.findViewById(R.id.toolbarreload);
        refresh.setVisibility(View.GONE);

        TextView titleView = toolbar.findViewById(R.id.toolbartitle);
        titleView.setText(title);

        // The article goes in as it is, so a '%' or '#' in it is not read as URL encoding. The
        // charset in the MIME type tells the WebView to decode it as UTF-8, so non-ASCII text
        // shows correctly.
        browser.loadDataWithBaseURL(null,html,"text/html; charset=utf-8", "UTF-8",null);
    }

    /**
     * Click handler for the toolbar back button. It behaves like the system back action and
     * returns to whatever started this activity.
     */
    public void NavigateUp(View v){
        onBackPressed();
    }
}
