package com.garriza.campaign106;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen; when it ends, fails or is left with back, the
 * campaign opens with the CampData kept in DataHolder.
 */
public class FullscreenPlaybackHelp106 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp106Model model = (VideoHelp106Model) getIntent().getSerializableExtra("videoHelp106Model");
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
