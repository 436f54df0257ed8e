/*
 * Checks the article screen against the stub's answers. The article helper opens a place from the
 * English main list. The tests read the title, date and photo count, follow the share, gallery and
 * video buttons into their intents and screens, and check the error view with a retry. The last
 * test checks Event's parsing rule on its own.
 */
package hu.brilador.marcali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArticleActivityTest extends ApiTest {

    /** The article of the place at position, opened from the main screen in English. */
    ArticleActivity article(int position) throws Exception {
        MainActivity main = mainAfterFlag(R.id.flagen);
        waitFor(() -> shown(main, R.id.list));
        // The card click starts ArticleActivity with the place's extras, and next builds the
        // activity from that intent.
        card(main, position).performClick();
        ArticleActivity article = next(main, ArticleActivity.class);
        waitFor(() -> shown(article, R.id.content));
        return article;
    }

    @Test
    public void showsEntryWithOrWithoutGalleryAndVideo() throws Exception {
        View church = article(0).getWindow().getDecorView();
        assertEquals("Parish church", text(church, R.id.maindetailtitle));
        assertEquals("Parish church", text(church, R.id.toolbartitle));
        assertEquals("Published on 2024-05-12", text(church, R.id.date));
        assertEquals("3 photos", text(church, R.id.galBut));
        // In the stub's data, place 0 has a gallery and a video and place 1 has neither, so the
        // buttons are shown or hidden for each article.
        assertTrue(church.findViewById(R.id.galBut).isShown() && church.findViewById(R.id.vidBut).isShown());

        ArticleActivity museum = article(1);
        assertFalse(shown(museum, R.id.galBut) || shown(museum, R.id.vidBut));
    }

    @Test
    public void errorViewAndRetry() throws Exception {
        // No flag is tapped, so the saved language is the default Hungarian, and the button text
        // is Hungarian too.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("contentid", 99);
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, unknown).setup().get();
        waitFor(() -> shown(article, R.id.error));
        assertEquals("Újratöltés", text(article.getWindow().getDecorView(), R.id.networkerrorbutton));

        // The address now points at a closed port, so the first load of article 2 fails until
        // retryOnceStubAnswers starts a stub there.
        int port = deadPort();
        Intent known = new Intent(unknown).putExtra("contentid", 2);
        ArticleActivity retried = Robolectric.buildActivity(ArticleActivity.class, known).setup().get();
        retryOnceStubAnswers(retried, port, R.id.content);
        assertEquals("Városi múzeum", text(retried.getWindow().getDecorView(), R.id.maindetailtitle));
    }

    @Test
    public void shareSendsShareUrl() throws Exception {
        ArticleActivity article = article(0);
        article.findViewById(R.id.share).performClick();
        // The share button starts a chooser whose extra intent is the ACTION_SEND carrying the
        // place's share URL.
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(stub.getUrl() + "/places/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void galleryShowsEveryImage() throws Exception {
        ArticleActivity article = article(0);
        article.findViewById(R.id.galBut).performClick();
        GalleryActivity gallery = next(article, GalleryActivity.class);
        // The gallery receives the image URLs as a JSON array string and builds one view for each
        // of the three.
        assertTrue(new JSONArray(gallery.getIntent().getStringExtra("GalleryJson")).getString(1).endsWith("/img/church2.png"));
        assertEquals(3, ((LinearLayout) gallery.findViewById(R.id.gallery)).getChildCount());
    }

    @Test
    public void videoLoadsItsIdWhenPlayerIsReady() throws Exception {
        ArticleActivity article = article(0);
        article.findViewById(R.id.vidBut).performClick();
        YoutubeActivity video = next(article, YoutubeActivity.class);
        assertTrue(video.findViewById(R.id.controls_container) != null && video.findViewById(R.id.fullscreen_content) != null);

        // The player starts on the system's connectivity broadcast, and its page calls the bridge
        // once YouTube's iframe API is ready.
        video.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The player's WebView sits somewhere inside the YouTube player view, so it is found by
        // searching the view tree.
        WebView player = webView(video.findViewById(R.id.youtube_player_view));
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // After both callbacks, the player loads the article's video id from second 0.0 through a
        // javascript: URL.
        bridge.sendReady();
        waitFor(() -> "javascript:loadVideo('M7lc1UVf-VE', 0.0)".equals(shadowOf(player).getLastLoadedUrl()));
    }

    /**
     * Searches depth-first and returns the first WebView found, or null. A view that is not a
     * ViewGroup has no children, so its loop ends at once.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void eventRule() {
        // org.json's lenient parser accepts single-quoted keys and strings, so the JSON needs no
        // escaping in Java.
        String json = "{'title':'Fair','text':'x','imageurl':'i','date':'d','contentid':'5','time':'10:00',"
                + "'timestamp':'1724140800','shareurl':'s','gallery':['g'],'video':'v'}";
        Event event = new Event(json);
        assertEquals("Fair x i d 5 10:00 1724140800 s [\"g\"] v", String.join(" ", event.getTitle(), event.getText(),
                event.getImageUrl(), event.getDate(), "" + event.getContentID(), event.getTime(), event.getTimestamp(),
                event.getShareUrl(), event.getGallery().toString(), event.getVideo()));
        // Renaming one required key makes Event's parsing fail as a whole: the title stays null
        // and the id 0, even though those keys are present.
        Event partial = new Event(json.replace("'time'", "'hour'"));
        assertNull(partial.getTitle());
        assertEquals(0, partial.getContentID());
    }
}
