package com.garriza.campaign114;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the help video once, then opens the campaign with the CampaignContent the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp114 extends FullscreenPlaybackHelp {

    public FullscreenPlaybackHelp114() {
        super(true);
    }

    @Override
    protected String getMoviePath() {
        VideoHelp114Model model = getIntent().getParcelableExtra("videoHelp114Model");
        return model == null ? null : model.getMoviePath();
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
