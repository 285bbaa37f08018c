package com.garriza.campaign144;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens MainActivity with the campaign data the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * campaign.
 */
public class FullscreenPlaybackHelp144 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp144Model videoHelp144Model = getIntent().getParcelableExtra("videoHelp144Model");
        return videoHelp144Model == null ? null : videoHelp144Model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        CampaignContent campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
    }
}
