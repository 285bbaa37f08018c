package com.garriza.campaign110;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

/**
 * Plays the help video once, then opens the campaign with the CampData the launcher left in
 * DataHolder.
 */
public class FullscreenPlaybackHelp110 extends AppCompatActivity {
    private boolean campaignOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns6_help_video);
        VideoHelp110Model model = getIntent().getParcelableExtra("videoHelp110Model");
        VideoView videoView = findViewById(R.id.vvHelpVideo);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                openCampaign();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                openCampaign();
                return true;
            }
        });
        findViewById(R.id.btSkipHelpVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCampaign();
            }
        });
        if (model != null) {
            videoView.setVideoPath(model.getMoviePath());
            videoView.start();
        }
    }

    private void openCampaign() {
        if (campaignOpened) {
            return;
        }
        campaignOpened = true;
        CampData campData = DataHolder.getInstance().getCampData();
        if (campData != null) {
            Intent intent = new Intent(this, "1".equals(campData.getIs_pdf_protection())
                    ? PDFViewerActivity.class : MainActivity.class);
            intent.putExtra(CampaignLauncher.CAMPDATA, campData);
            startActivity(intent);
        }
        finish();
    }
}
