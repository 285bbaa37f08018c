/*
 * Full-screen player whose exits all go through close(), which sets the shared video-played flag
 * and then finishes. Playing to the end also resets the stored seek position to 0 and sets the
 * finished flag. Back stores the current position in DataHolder instead. An error or a missing
 * path closes without touching either value.
 */
package com.garriza.campaign118;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the campaign's intro video ("video_uri", from "seek_pos" ms). Whether it ends or the
 * learner leaves it, DataHolder marks it played, so MainActivity goes on to the exercises.
 */
public class VideoViewActivity118 extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The view is built in code and becomes the whole content view, so no layout resource is
        // involved.
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                DataHolder.getInstance().setSeekPos(0);
                DataHolder.getInstance().setFinished(true);
                close();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                close();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and the finished flag stays unset.
                return true;
            }
        });
        String uri = getIntent().getStringExtra(MainActivity.VIDEO_URI);
        // With no path there is nothing to play, but close() still marks the video played so the
        // caller moves on.
        if (uri == null) {
            close();
            return;
        }
        videoView.setVideoPath(uri);
        // The seek is issued before start(), so playback begins at that offset; a missing extra
        // starts at 0.
        videoView.seekTo(getIntent().getIntExtra("seek_pos", 0));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // The position is saved before leaving, and unlike completion, finished is not set.
        DataHolder.getInstance().setSeekPos(videoView.getCurrentPosition());
        close();
    }

    private void close() {
        DataHolder.getInstance().setVideoPlayed(true);
        finish();
    }
}
