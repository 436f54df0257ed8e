/*
 * Full-screen player that plays the YouTube video whose id arrives in the "query" intent extra,
 * using the YouTubePlayerView library. The player view is tied to the activity lifecycle. A layout
 * listener on the player's controls container keeps the system bars in step with those controls.
 * The bars are shown while the controls are visible and hidden in immersive mode while they are
 * not.
 */
package hu.brilador.marcali;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.jetbrains.annotations.NotNull;

public class YoutubeActivity extends AppCompatActivity {
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        mContentView = findViewById(R.id.fullscreen_content);

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets it follow the activity's lifecycle
        // events itself, so no player cleanup is written here.
        getLifecycle().addObserver(youTubePlayerView);

        final View controlsContainer = youTubePlayerView.findViewById(R.id.controls_container);
        // Runs on every layout pass of the view tree, so the system UI is reapplied each time the
        // controls show or hide, not just once.
        controlsContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (controlsContainer.getVisibility() == View.VISIBLE) {
                            showSystemUi();
                        } else {
                            hideSystemUi();
                        }
                    }
                });

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The player object only exists from this callback on, so the video is loaded
                // here, starting at 0 seconds.
                youTubePlayer.loadVideo(getIntent().getStringExtra("query"), 0);
            }

            @Override
            public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }
        });
    }

    private void hideSystemUi() {
        // Immersive mode with the fullscreen and hide-navigation flags hides both bars, and low
        // profile dims anything left. The layout flags keep content laid out as if the bars were
        // absent, so it doesn't jump when they return.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void showSystemUi() {
        // Drops the hide flags so both bars come back, while the layout flags keep the content
        // drawn behind them.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
