/*
 * Help-video screen for campaign 110: it takes the video path from the "videoHelp110Model" extra
 * and, when the base class calls openCampaign, passes the stored CampData on.
 */
package com.garriza.campaign110;

import android.content.Intent;

import com.example.commonResources.FullscreenPlaybackHelp;

/**
 * Plays the help video once, then opens the campaign with the CampData the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp110 extends FullscreenPlaybackHelp {

    public FullscreenPlaybackHelp110() {
        super(true);
    }

    @Override
    protected String getMoviePath() {
        VideoHelp110Model model = getIntent().getParcelableExtra("videoHelp110Model");
        // A missing extra gives a null path instead of an exception.
        return model == null ? null : model.getMoviePath();
    }

    @Override
    protected void openCampaign() {
        CampData campData = DataHolder.getInstance().getCampData();
        // Without stored CampData nothing is started.
        if (campData != null) {
            Intent intent = new Intent(this, "1".equals(campData.getIs_pdf_protection())
                    ? PDFViewerActivity.class : MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
    }
}
