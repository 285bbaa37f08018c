package com.garriza.campaign109;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen; when it ends, fails or is left with back, the
 * campaign opens with the CampData kept in DataHolder.
 */
public class FullscreenPlaybackHelp109 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp109Model model = (VideoHelp109Model) getIntent().getSerializableExtra("videoHelp109Model");
        return model == null ? null : model.getMoviePath();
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
