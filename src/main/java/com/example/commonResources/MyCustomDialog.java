/*
 * Shows a two-button dialog with a custom layout for a host activity that must implement
 * CommonResourceCommunicator. The constructor builds the layout and wires both buttons. Each tap
 * first stops the shared PlayingAudio sound and then calls responseOnFirstBtn or
 * responseOnSecondBtn, leaving it to the host to dismiss the dialog. The play methods open a named
 * asset file and pass its descriptor range to PlayingAudio, which replaces any sound already
 * playing.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garriza.rebook.R;

/**
 * Two-button dialog of the campaign screens (last page reached, restart the activity). The
 * buttons call the host's CommonResourceCommunicator; the host dismisses the dialog. Its spoken
 * prompts play on the shared PlayingAudio player.
 */
public class MyCustomDialog extends Dialog {

    private final Activity activity;
    private final CommonResourceCommunicator communicator;

    public MyCustomDialog(Activity activity, String title, String message, String btnFirstText, String btnSecondText, boolean flag) {
        super(activity);
        this.activity = activity;
        this.communicator = (CommonResourceCommunicator) activity;
        setUpViews(title, message, btnFirstText, btnSecondText);
    }

    /**
     * Question form: the first button says no, the second yes.
     */
    public MyCustomDialog(Activity activity, String title, String message) {
        this(activity, title, message, activity.getString(R.string.common_no), activity.getString(R.string.common_yes), true);
    }

    private void setUpViews(String title, String message, String btnFirstText, String btnSecondText) {
        // This must run before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_filter_dialog);
        if (getWindow() != null) {
            // A transparent window background means only the background drawn by the layout itself
            // is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        Button btnFirst = findViewById(R.id.btn_dialog_no);
        Button btnSecond = findViewById(R.id.btn_dialog_yes);
        btnFirst.setText(btnFirstText);
        btnSecond.setText(btnSecondText);
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The release comes before the callback, so a sound the host starts in response is
                // not cut off by a release that runs after it.
                releasePopUpAudio();
                communicator.responseOnFirstBtn();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePopUpAudio();
                communicator.responseOnSecondBtn();
            }
        });
    }

    public void playLastScreenAudio() {
        playAsset("10.mp3");
    }

    public void playLastSlideAudioFor110Or1140() {
        playAsset("11.mp3");
    }

    public void playLastSlideAudioFor114() {
        playAsset("13.mp3");
    }

    public void playRestartAudio() {
        playAsset("14.mp3");
    }

    /**
     * This releases the whole shared player, so it stops any effect the screen started on
     * PlayingAudio, not only this dialog's prompt.
     */
    public void releasePopUpAudio() {
        PlayingAudio.getInstance().releaseMediaPlayer();
    }

    /**
     * Each prompt method passes an asset name here. The descriptor is closed in finally once
     * playMediaPlayer returns, because MediaPlayer keeps its own duplicate from setDataSource.
     */
    private void playAsset(String asset) {
        try {
            AssetFileDescriptor descriptor = activity.getAssets().openFd(asset);
            try {
                PlayingAudio.getInstance().playMediaPlayer(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength(), null);
            } finally {
                descriptor.close();
            }
        } catch (Exception e) {
            // A missing asset, or one stored compressed so that openFd cannot open it, is only
            // logged. No prompt plays, and the buttons still work.
            e.printStackTrace();
        }
    }
}
