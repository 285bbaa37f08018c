package com.garriza.campaign188;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens the exercises, which read the content
 * the launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * exercises.
 */
public class FullscreenPlaybackHelp188 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp188Model videoHelp188Model = getIntent().getParcelableExtra("videoHelp188Model");
        return videoHelp188Model == null ? null : videoHelp188Model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
