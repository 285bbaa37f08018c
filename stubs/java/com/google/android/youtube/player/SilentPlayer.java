package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the YouTube player behind the YouTube Android Player API: it takes the video it is
 * given and draws nothing.
 */
class SilentPlayer implements YouTubePlayer {

    private String videoId;
    private PlayerStateChangeListener playerStateChangeListener;
    private PlaybackEventListener playbackEventListener;

    /** Initialises a player for the provider and reports success on the main looper. */
    static void initialize(final Provider provider, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(provider, new SilentPlayer(), false);
            }
        });
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.playerStateChangeListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.playbackEventListener = listener;
    }

    @Override
    public void release() {
        videoId = null;
        playerStateChangeListener = null;
        playbackEventListener = null;
    }
}
