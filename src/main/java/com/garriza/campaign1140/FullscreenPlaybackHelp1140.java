/*
 * Fills in the two hooks of the shared FullscreenPlaybackHelp base for campaign 1140. getMoviePath
 * reads the movie path from the launching Intent, and openCampaign starts the campaign activity.
 */
package com.garriza.campaign1140;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.VideoHelp1140Model;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;

/**
 * Plays the help video once, then opens the campaign with the CampData the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp1140 extends FullscreenPlaybackHelp {

    public FullscreenPlaybackHelp1140() {
        super(true);
    }

    @Override
    protected String getMoviePath() {
        // The extra key must match the one used by whoever starts this activity; a missing extra
        // gives null here rather than throwing.
        VideoHelp1140Model model = getIntent().getParcelableExtra("videoHelp1140Model");
        return model == null ? null : model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        CampData campData = DataHolder.getInstance().getCampData();
        // Without CampData in DataHolder nothing is started, so the campaign is simply not opened.
        if (campData != null) {
            Intent intent = new Intent(this, MainCampaign1140Activity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
    }
}
