package com.example.commonResources;

/**
 * A second shared player, for heading and question audio, so it can run beside the effects and
 * prompts of PlayingAudio.
 */
public class PlayingAudio2 extends PlayingAudio {

    private static PlayingAudio2 instance;

    private PlayingAudio2() {
    }

    public static synchronized PlayingAudio2 getInstance() {
        if (instance == null) {
            instance = new PlayingAudio2();
        }
        return instance;
    }
}
