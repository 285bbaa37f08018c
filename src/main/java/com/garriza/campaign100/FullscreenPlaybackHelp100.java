package com.garriza.campaign100;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the help video once, then opens the colouring screen with the book the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp100 extends FullscreenPlaybackHelp {

    public FullscreenPlaybackHelp100() {
        super(true);
    }

    @Override
    protected String getMoviePath() {
        VideoHelp100Model model = getIntent().getParcelableExtra("videoHelp100Model");
        return model == null ? null : model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        ColoringBook book = DataHolder.getInstance().getCampData();
        if (book != null) {
            ColorActivity.startActivity(this, book);
        }
    }
}
