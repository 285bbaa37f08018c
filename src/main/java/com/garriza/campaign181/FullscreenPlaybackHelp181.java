package com.garriza.campaign181;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the campaign's help video full screen, then opens the exercises with the content the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * exercises.
 */
public class FullscreenPlaybackHelp181 extends Activity {

    private VideoView videoView;
    private boolean campaignOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        videoView = new VideoView(this);
        frameLayout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setContentView(frameLayout);

        VideoHelp181Model videoHelp181Model = getIntent().getParcelableExtra("videoHelp181Model");
        if (videoHelp181Model == null || videoHelp181Model.getMoviePath() == null) {
            openCampaign();
            return;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                openCampaign();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                openCampaign();
                return true;
            }
        });
        videoView.setVideoPath(videoHelp181Model.getMoviePath());
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        openCampaign();
    }

    private void openCampaign() {
        if (campaignOpened) {
            return;
        }
        campaignOpened = true;
        videoView.stopPlayback();
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
        finish();
    }
}
