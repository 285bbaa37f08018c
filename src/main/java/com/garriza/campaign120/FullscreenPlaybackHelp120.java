package com.garriza.campaign120;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the campaign's help video full screen; when it ends, fails or is left with back, the
 * campaign opens with the CampData kept in DataHolder.
 */
public class FullscreenPlaybackHelp120 extends AppCompatActivity {

    private boolean campaignStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        VideoHelp120Model model = (VideoHelp120Model) getIntent().getSerializableExtra("videoHelp120Model");
        if (model == null) {
            startCampaign();
            return;
        }
        VideoView videoView = new VideoView(this);
        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startCampaign();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startCampaign();
                return true;
            }
        });
        videoView.setVideoPath(model.getMoviePath());
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        startCampaign();
    }

    private void startCampaign() {
        if (campaignStarted) {
            return;
        }
        campaignStarted = true;
        if (DataHolder.getInstance().getCampData() != null) {
            Intent intent = new Intent(this, Campp120.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, DataHolder.getInstance().getCampData());
            startActivity(intent);
        }
        finish();
    }
}
