/*
 * Keeps one MediaPlayer in a process-wide singleton so that screens share a single player. Each
 * playMediaPlayer overload first releases the current player and then builds a new one from a raw
 * resource, a path or URI, or a file-descriptor range. A raw resource comes back already prepared
 * and starts at once through start(). The other two sources prepare in the background in
 * prepareAndStart and start in onPrepared. Pause, resume, seek and release act on whatever
 * mediaPlayer holds at that moment, and each treats null as no sound.
 */
package com.example.commonResources;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileDescriptor;

/**
 * The one shared player for sound effects and dialog prompts. Starting a sound stops the one
 * before it. A sound that cannot be opened counts as finished, so the listener still runs.
 */
public class PlayingAudio {

    /**
     * getInstance sets this lazily. PlayingAudio2 keeps its own static instance, so the two
     * players run independently.
     */
    private static PlayingAudio instance;

    /**
     * This is null whenever no sound is loaded, and every method here checks for that before using
     * it.
     */
    public MediaPlayer mediaPlayer;

    /**
     * The constructor is protected so that PlayingAudio2 can extend this class, while other code
     * goes through getInstance.
     */
    protected PlayingAudio() {
    }

    public static synchronized PlayingAudio getInstance() {
        if (instance == null) {
            instance = new PlayingAudio();
        }
        return instance;
    }

    public void playMediaPlayer(Context context, int rawResId) {
        playMediaPlayer(context, rawResId, null);
    }

    public void playMediaPlayer(Context context, int rawResId, MediaPlayer.OnCompletionListener listener) {
        releaseMediaPlayer();
        try {
            // MediaPlayer.create returns null when it fails and may also throw. Catching the
            // exception turns both cases into null, which start() then reports to the listener as
            // a finished sound.
            mediaPlayer = MediaPlayer.create(context, rawResId);
        } catch (RuntimeException e) {
            mediaPlayer = null;
        }
        start(listener);
    }

    public void playMediaPlayer(String pathOrUri, MediaPlayer.OnCompletionListener listener) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(pathOrUri);
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            // The half-built player is released here so that a source that cannot be opened does
            // not hold on to native resources.
            player.release();
            mediaPlayer = null;
        }
        prepareAndStart(listener);
    }

    public void playMediaPlayer(FileDescriptor fd, long offset, long length, MediaPlayer.OnCompletionListener listener) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fd, offset, length);
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            mediaPlayer = null;
        }
        prepareAndStart(listener);
    }

    /**
     * Prepares in the background and starts when ready, so a screen that pauses the player right
     * after asking for a prompt (a dialog closing on the same tap) does not stop that prompt.
     */
    private void prepareAndStart(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            start(listener);
            return;
        }
        if (listener != null) {
            // The completion listener is set before prepareAsync, so it is already in place
            // however quickly playback ends.
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // prepareAsync throws IllegalStateException when the player is in the wrong state. The
            // player is then dropped, and start() with a null player calls the listener as if the
            // sound had finished.
            mediaPlayer.release();
            mediaPlayer = null;
            start(listener);
        }
    }

    private void start(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            if (listener != null) {
                // The listener receives null instead of a MediaPlayer here, so any listener passed
                // in must not use its argument.
                listener.onCompletion(null);
            }
            return;
        }
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    public void pauseMediaPlayer() {
        // A player that is still preparing reports that it is not playing, so this call does
        // nothing and onPrepared still starts the sound.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumeMediaPlayer() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops the current sound; the next play call opens a new one.
     */
    public void resetMediaPlayer() {
        releaseMediaPlayer();
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException on a player in an error state. The
                // catch lets release and the null assignment still run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the position in milliseconds, or 0 when nothing is loaded. For example, saving 12500
     * here and later calling startMediaPlayerOnSeekTime(12500) on the same player continues from
     * 12.5 s.
     */
    public int getSeekTime() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void startMediaPlayerOnSeekTime(int milliseconds) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(milliseconds);
            mediaPlayer.start();
        }
    }
}
