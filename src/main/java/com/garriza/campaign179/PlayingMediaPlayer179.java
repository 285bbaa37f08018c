package com.garriza.campaign179;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the short button sounds (raw resources), one at a time: a new sound stops the last one.
 */
public class PlayingMediaPlayer179 {
    private Context context;
    private MediaPlayer mediaPlayer;

    public PlayingMediaPlayer179(Context context) {
        this.context = context;
    }

    public void playSound(int rawId) {
        release();
        mediaPlayer = MediaPlayer.create(context, rawId);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            mediaPlayer.start();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
