package com.garriza.campaign1140.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The player of the one shared audio file that campaign 1140 cuts into a segment per page.
 */
public class AudioPayingCamp1140 {
    private static final String TAG = "AudioPayingCamp1140";
    private static AudioPayingCamp1140 instance;
    private MediaPlayer mediaPlayer;

    public static AudioPayingCamp1140 getInstance() {
        if (instance == null) {
            instance = new AudioPayingCamp1140();
        }
        return instance;
    }

    /**
     * Plays the file from its start; a file that cannot be played leaves no player.
     */
    public void playMediaPlayer(String audioUri, MediaPlayer.OnCompletionListener onCompletionListener) {
        releaseMediaPlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUri);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + audioUri, e);
            releaseMediaPlayer();
        }
    }

    /**
     * Moves to the given millisecond of the file and plays from there.
     */
    public void playMediaPlayerOnSeekPosition(int milliseconds) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(milliseconds);
            mediaPlayer.start();
        }
    }

    /**
     * Current position in milliseconds, 0 without a player.
     */
    public int getSeekTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void pauseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
