package com.garriza.campaign120;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen; when it ends, fails or is left with back, the
 * campaign opens with the CampData kept in DataHolder.
 */
public class FullscreenPlaybackHelp120 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp120Model model = (VideoHelp120Model) getIntent().getSerializableExtra("videoHelp120Model");
        return model == null ? null : model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, Campp120.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
    }
}
