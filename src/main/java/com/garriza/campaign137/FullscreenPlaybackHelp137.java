package com.garriza.campaign137;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the help video once, then opens the campaign with the CampData the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp137 extends FullscreenPlaybackHelp {

    public FullscreenPlaybackHelp137() {
        super(true);
    }

    @Override
    protected String getMoviePath() {
        VideoHelp137Model model = getIntent().getParcelableExtra("videoHelp137Model");
        return model == null ? null : model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        CampData campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            Intent intent = new Intent(this, MainActivityColor.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
    }
}
