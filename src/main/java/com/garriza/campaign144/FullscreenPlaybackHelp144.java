package com.garriza.campaign144;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the campaign's help video full screen, then opens MainActivity with the campaign data the
 * launcher left in DataHolder. Back, the end of the video or a playback error all go on to the
 * campaign.
 */
public class FullscreenPlaybackHelp144 extends AppCompatActivity {
    private boolean campaignOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns7_help_video);
        VideoHelp144Model videoHelp144Model = getIntent().getParcelableExtra("videoHelp144Model");
        if (videoHelp144Model == null) {
            openCampaign();
            return;
        }
        VideoView videoView = findViewById(R.id.vv_help_video);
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
        videoView.setVideoPath(videoHelp144Model.getMoviePath());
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
        CampaignContent campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
        finish();
    }
}
