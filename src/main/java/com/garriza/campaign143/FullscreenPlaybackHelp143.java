package com.garriza.campaign143;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens MainActivity with the campaign data the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * campaign.
 */
public class FullscreenPlaybackHelp143 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp143Model videoHelp143Model = getIntent().getParcelableExtra("videoHelp143Model");
        return videoHelp143Model == null ? null : videoHelp143Model.getMoviePath();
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
