package com.garriza.campaign176;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens the exercises with the content the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * exercises.
 */
public class FullscreenPlaybackHelp176 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp176Model videoHelp176Model = getIntent().getParcelableExtra("videoHelp176Model");
        return videoHelp176Model == null ? null : videoHelp176Model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }
}
