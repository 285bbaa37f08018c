package com.garriza.campaign110;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Hands out the player MainActivity plays the slide audio with.
 */
public class DataHolderSingleton {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * A new player each call: MainActivity releases the one it holds when it is destroyed.
     */
    public static MediaPlayer getMediaPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mediaPlayer;
    }
}
