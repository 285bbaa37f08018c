package com.garriza.campaign110;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Readies what MainActivity's slides use: the image loader and the player of the slide audio.
 */
public class DataHolderSingleton {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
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
