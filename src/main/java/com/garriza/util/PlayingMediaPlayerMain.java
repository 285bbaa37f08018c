package com.garriza.util;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays the short click and appear sounds of the scan result dialogs; a new sound stops the one
 * before it.
 */
public class PlayingMediaPlayerMain {

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public PlayingMediaPlayerMain(Activity activity) {
        this.activity = activity;
    }

    public void playSound(int rawResId) {
        release();
        mediaPlayer = MediaPlayer.create(activity, rawResId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mediaPlayer.start();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
