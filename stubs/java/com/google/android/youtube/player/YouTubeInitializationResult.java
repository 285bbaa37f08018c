package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (why initialising
 * failed; the stand-in player always initialises).
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
