package com.garriza.campaign118;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen; when it ends, fails or is left with back, the
 * campaign opens with the CampData kept in DataHolder.
 */
public class FullscreenPlaybackHelp118 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp118Model model = (VideoHelp118Model) getIntent().getSerializableExtra("videoHelp118Model");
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
