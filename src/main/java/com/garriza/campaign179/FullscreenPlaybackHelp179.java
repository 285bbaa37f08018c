package com.garriza.campaign179;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens MainActivity with the campaign data the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * campaign.
 */
public class FullscreenPlaybackHelp179 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp179Model videoHelp179Model = getIntent().getParcelableExtra("videoHelp179Model");
        return videoHelp179Model == null ? null : videoHelp179Model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        CampData campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
    }
}
