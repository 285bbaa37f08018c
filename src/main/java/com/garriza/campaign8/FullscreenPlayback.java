/*
 * Full-screen video screen. onCreate hides the title and status bars, reads the Movie, applies its
 * orientation and starts a VideoView with a MediaController attached. onPause saves the playback
 * position and pauses. onResume seeks back to that position and restarts, so the video goes on
 * from where it stopped when the screen returns.
 */
package com.garriza.campaign8;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garriza.rebook.R;

/**
 * Plays the "movie" extra's video full screen, in the orientation it asks for, with the standard
 * controls; the screen closes when the video ends or cannot be played.
 */
public class FullscreenPlayback extends Activity {

    private VideoView videoView;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_fullscreen_playback);

        Movie movie = (Movie) getIntent().getSerializableExtra("movie");
        // With no path there is nothing to play. The return skips the rest of onCreate and leaves
        // videoView null, which is why onPause and onResume check it.
        if (movie == null || movie.getMoviePath() == null) {
            finish();
            return;
        }
        // Any other value, such as Movie's default of -1, leaves the requested orientation unset.
        if (movie.getHelp_video_orientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (movie.getHelp_video_orientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        videoView = findViewById(R.id.vv_fullscreen);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own before the screen closes.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(movie.getMoviePath()));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // position is still 0 on the first resume after onCreate, so the playback started there is
        // not restarted.
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }
}
