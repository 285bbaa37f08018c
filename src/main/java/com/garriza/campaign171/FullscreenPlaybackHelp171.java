package com.garriza.campaign171;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens the exercises with the content the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * exercises.
 */
public class FullscreenPlaybackHelp171 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp171Model videoHelp171Model = getIntent().getParcelableExtra("videoHelp171Model");
        return videoHelp171Model == null ? null : videoHelp171Model.getMoviePath();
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
