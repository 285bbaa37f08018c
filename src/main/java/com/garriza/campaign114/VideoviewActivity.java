/*
 * Full-screen player that takes a video path and a start offset from its Intent and reports its
 * progress through the DataHolder singleton. onCreate wires both the end of playback and the skip
 * button to mark the video finished and close the activity. onPause saves the current position
 * only while the video is still unfinished, so an offset is never overwritten once the video
 * counts as done.
 */
package com.garriza.campaign114;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

/**
 * Plays the campaign's intro video from "seek_pos". Leaving keeps the position in DataHolder for
 * the menu's "video" item; the end of the video marks it finished there.
 */
public class VideoviewActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaigns6_help_video);
        videoView = findViewById(R.id.vvHelpVideo);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finished is set right after this, before finish(), so the onPause that follows
                // sees it and leaves this 0 in place instead of storing the end position.
                DataHolder.getInstance().setSeekPos(0);
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });
        findViewById(R.id.btSkipHelpVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves the stored position untouched, and because finished is already
                // true, the onPause that follows does not overwrite it either.
                DataHolder.getInstance().setFinished(true);
                finish();
            }
        });
        String videoUri = getIntent().getStringExtra(MainActivity.VIDEO_URI);
        // Without a path nothing is loaded or started, and the view stays empty until the user
        // skips.
        if (videoUri != null) {
            videoView.setVideoPath(videoUri);
            // VideoView.seekTo takes milliseconds; a missing extra starts playback at 0.
            videoView.seekTo(getIntent().getIntExtra("seek_pos", 0));
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!DataHolder.getInstance().isFinished()) {
            // Stored in milliseconds, the same unit that the seekTo call in onCreate reads.
            DataHolder.getInstance().setSeekPos(videoView.getCurrentPosition());
        }
        videoView.pause();
    }
}
