package com.garriza.campaign158;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the campaign's help video full screen, then opens the exercises with the content the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * exercises.
 */
public class FullscreenPlaybackHelp158 extends FullscreenPlaybackHelp {

    @Override
    protected String getMoviePath() {
        VideoHelp158Model videoHelp158Model = getIntent().getParcelableExtra("videoHelp158Model");
        return videoHelp158Model == null ? null : videoHelp158Model.getMoviePath();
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
