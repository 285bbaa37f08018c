package com.example.commonResources;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

/**
 * The help-video player the campaigns share: plays a campaign's help video, then hands over to
 * the campaign once, when the video ends or fails. Each campaign's FullscreenPlaybackHelpNNN names
 * the movie its launcher passed and opens the campaign.
 * <p>
 * The plain screen shows the video alone on the whole screen; no movie, or back, go straight on to
 * the campaign. The screen with a skip button (campaigns6_help_video) keeps the action bar; there
 * the skip button goes on to the campaign, back leaves without it, and no movie plays nothing.
 */
public abstract class FullscreenPlaybackHelp extends AppCompatActivity {

    private final boolean skipButton;
    private VideoView videoView;
    private boolean campaignOpened = false;

    protected FullscreenPlaybackHelp() {
        this(false);
    }

    protected FullscreenPlaybackHelp(boolean skipButton) {
        this.skipButton = skipButton;
    }

    /** The help video's path from the launcher's model extra, or null when there is none. */
    protected abstract String getMoviePath();

    /** Starts the campaign with the content its launcher left in DataHolder. */
    protected abstract void openCampaign();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String moviePath = getMoviePath();
        if (skipButton) {
            setContentView(R.layout.campaigns6_help_video);
            videoView = findViewById(R.id.vvHelpVideo);
            findViewById(R.id.btSkipHelpVideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCampaignOnce();
                }
            });
        } else {
            if (moviePath == null) {
                openCampaignOnce();
                return;
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(Color.BLACK);
            videoView = new VideoView(this);
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            frameLayout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            setContentView(frameLayout);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                openCampaignOnce();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                openCampaignOnce();
                return true;
            }
        });
        if (moviePath != null) {
            videoView.setVideoPath(moviePath);
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (skipButton) {
            super.onBackPressed();
        } else {
            openCampaignOnce();
        }
    }

    private void openCampaignOnce() {
        if (campaignOpened) {
            return;
        }
        campaignOpened = true;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        openCampaign();
        finish();
    }
}
