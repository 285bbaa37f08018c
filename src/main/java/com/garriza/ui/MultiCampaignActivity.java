/*
 * Hosts a tag's campaign screen and lets the user record an audio exercise from the action bar,
 * name it, play it back and save it. The tag comes from the DataHolder singleton. It sets the
 * recording directory and the trackable and book keys used in every DBSource lookup and insert. A
 * record tap passes through the microphone permission check, a type chooser, a naming dialog, the
 * recording dialog with its running timer, and a save dialog whose seek bar is advanced by run()
 * on a worker thread. The field userRecordFileName carries the chosen name across these dialogs,
 * and each saved row is handed to the hosted MultiCampaignFragment.
 */
package com.garriza.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garriza.manager.DataHolder;
import com.garriza.model.RecordingData;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.fragment.MultiCampaignFragment;
import com.garriza.util.MyUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;

/**
 * Runnable is implemented so playSong can start run() on a new Thread to move the seek bar during
 * playback.
 */
public class MultiCampaignActivity extends AppCompatActivity implements Runnable {

    public static final String TAG2 = "tag";
    public static final String TAG = MultiCampaignActivity.class.getName();

    /**
     * On recreation this is looked up by MultiCampaignFragment.TAG, so it must be added under that
     * same tag the first time.
     */
    MultiCampaignFragment multiCampaignFragment;
    private Tag tag;

    public ActionBar mActionBar;
    private Button btnRecord;

    /**
     * Names and extensions are appended by plain string concatenation, e.g. root + "Audio
     * Recording 3" + ".3gpp".
     */
    private String rootUserRecordingPath;
    TextView tv_Timer;
    /**
     * A single timer is reused for every take. startRecordingTimer creates it lazily, and each
     * recording restarts it with start().
     */
    CountDownTimer t;
    /**
     * Seconds elapsed in the current take. It goes up once per tick and is reset to 0 whenever a
     * take is stopped or cancelled.
     */
    private int nCounter = 0;

    /**
     * Created in onCreate, then released and nulled by stopUserRecording. recordingAudioPrompt
     * recreates it for the next take.
     */
    MediaRecorder mRecorder;
    /**
     * Shared by the naming, recording, playback and save steps. It is set to an empty string after
     * a save, a naming cancel, or a delete of a file that does not exist.
     */
    private String userRecordFileName;
    /**
     * True only between mRecorder.start() and stopUserRecording, so stop() is attempted only on a
     * recorder that was started.
     */
    private boolean recording = false;
    // The rationale flag is false both before the first request and after a refusal for good, so
    // the first tap on the record button in this screen always asks.
    private boolean recordPermissionRequested = false;

    /**
     * Reassigned each time a save dialog is built; run() and playSong work on whichever bar was
     * assigned last.
     */
    SeekBar seekbarAudioRecordPlay;
    /**
     * Starts as an idle player. clearMediaPlayer sets it to null and playSong creates a new one
     * when it finds null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    FloatingActionButton fab;
    /**
     * Set only inside playSong to tell its second half that this tap stopped playback. It is reset
     * to false before the method returns.
     */
    boolean wasPlaying = false;

    private static final int RECORD_VOICE_PERMISSION_CODE = 101;
    /**
     * Shares the value 101 with RECORD_VOICE_PERMISSION_CODE. The two never meet, because
     * permission results and activity results arrive through different callbacks.
     */
    private static final int VIDEO_CAPTURE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        tag = DataHolder.getInstance().getTag();

        // Without a tag there is no directory or database key, and every later tag call would
        // throw, so the screen closes at once.
        if (tag == null) {
            finish();
            return;
        }

        // On a fresh start the fragment is added. After recreation the fragment manager has
        // already restored it, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            multiCampaignFragment = MultiCampaignFragment.newInstance(tag);
            getSupportFragmentManager().beginTransaction().add(R.id.content, multiCampaignFragment, MultiCampaignFragment.TAG).commit();
        } else {
            multiCampaignFragment = (MultiCampaignFragment) getSupportFragmentManager().findFragmentByTag(MultiCampaignFragment.TAG);
        }

        mRecorder = new MediaRecorder();

        // Must run after the null check above, because it reads the tag's book id and trackable
        // name.
        rootUserRecordingPath = MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName());
        setupActionBar(tag.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default title with a custom view holding the heading, a home button and the
     * record button.
     */
    private void setupActionBar(String title) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_campaign_list, null);

        TextView tvHead = actionBarLayout.findViewById(R.id.tvHead);
        // The title is parsed as HTML, so markup in the tag name is rendered rather than shown as
        // text.
        tvHead.setText(Html.fromHtml(title));

        ImageButton ibHome = actionBarLayout.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnRecord = actionBarLayout.findViewById(R.id.btn_Record);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6.0 the microphone permission is granted at install time, so the
                // chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MultiCampaignActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        showRecordTypePop();
                    } else if (!recordPermissionRequested || ActivityCompat.shouldShowRequestPermissionRationale(MultiCampaignActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        recordPermissionRequested = true;
                        ActivityCompat.requestPermissions(MultiCampaignActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_VOICE_PERMISSION_CODE);
                    } else {
                        // Reached only after a request was already made here and the system no
                        // longer shows a rationale. Sending the user to app settings is then the
                        // remaining way to grant access.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MultiCampaignActivity.this);
                        builder.setMessage("Permission to access \"Microphone\" required to record exercises");
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "Go to Settings",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        launchSettings();
                                    }
                                });
                        builder.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Dialog buttons exist only after show(), so the caps style is changed
                        // here and not on the builder.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
                    }
                } else {
                    showRecordTypePop();
                }

            }
        });

        mActionBar.setCustomView(actionBarLayout);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Opens the system app-details screen for this package through a "package:" URI.
     */
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The loop keeps only the last entry's result, which is the single microphone result here. An
     * empty array, as when the request is interrupted, leaves the flag false and shows the denial
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECORD_VOICE_PERMISSION_CODE) {
            boolean permissionGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                }
            }
            if (permissionGranted) {
                showRecordTypePop();
            } else {
                Toast.makeText(this, "You have denied permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Item 0 leads to audio naming, with the label "MP3" and the base name "Audio Recording". Item
     * 1 only shows a toast.
     */
    public void showRecordTypePop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose type of Recording");
        final String[] items = new String[]{"Audio", "Video"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showPopUpAlertForFileName("MP3", "Audio Recording");
                        break;

                    case 1:
                        Toast.makeText(MultiCampaignActivity.this, "Coming Soon!", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        builder.show();
    }

    private void showPopUpAlertForFileName(final String fileType, String baseFileName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View layout = getLayoutInflater().inflate(R.layout.layout_alert_dialog_rename_recording_file, null);

        final EditText etFileRename = ((EditText) layout.findViewById(R.id.et_File_Rename));
        // The suggested name is one past the count the database returns. For example, a count of 2
        // becomes "Audio Recording 3".
        long count = DBSource.fetchNameOfUserRecordingExercise(fileType, this, baseFileName, tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim());
        count++;
        userRecordFileName = baseFileName + " " + count;
        etFileRename.setText(userRecordFileName);

        // The null listener is replaced on the shown button below, so a click does not
        // auto-dismiss. The dialog stays open while the input is invalid.
        builder.setPositiveButton("Yes", null);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clears the suggested name so later steps do not reuse it.
                userRecordFileName = "";
            }
        });

        builder.setView(layout);
        builder.create();
        final AlertDialog ad = builder.show();

        ad.setCancelable(false);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileNameText = etFileRename.getText().toString().trim();

                // An empty name marks the field with an error and leaves the dialog open.
                if (fileNameText.equals("")) {
                    etFileRename.setError("required!");
                } else {
                    // The duplicate lookup is skipped when the user keeps the suggested name,
                    // compared case-insensitively. Typing "audio recording 3" over "Audio
                    // Recording 3" therefore passes without a database check.
                    if (!userRecordFileName.equalsIgnoreCase(etFileRename.getText().toString().trim()) && DBSource.isExistsFileNameOfRecordingExercise(MultiCampaignActivity.this, etFileRename.getText().toString().trim(), tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim())) {
                        Toast.makeText(MultiCampaignActivity.this, "Already File Exists", Toast.LENGTH_LONG).show();
                    } else {
                        userRecordFileName = etFileRename.getText().toString().trim();

                        // The label chooses the recorder: "MP3" records audio into a .3gpp file,
                        // and "MP4" hands off to the camera.
                        if (fileType.equals("MP3")) {
                            recordingAudioPrompt();
                        } else if (fileType.equals("MP4")) {
                            startVideoRecording();
                        }

                        ad.dismiss();
                    }
                }
            }
        });
    }

    public void startVideoRecording() {
        // Video capture runs only if the device reports a front camera.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            String filePath = rootUserRecordingPath + userRecordFileName + ".mp4";
            Log.d("TAG", "path" + filePath);
            // The camera app gets a FileProvider content URI as EXTRA_OUTPUT so it can write into
            // this app's directory.
            Uri videoUri = FileProvider.getUriForFile(this, "com.garriza.aupInteractive", new File(filePath));
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            // The outcome returns in onActivityResult under VIDEO_CAPTURE.
            startActivityForResult(takeVideoIntent, VIDEO_CAPTURE);
        } else {
            Toast.makeText(this, "Camera Hardware issue!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Long.MAX_VALUE as the total means the countdown never finishes in practice. It ticks every
     * 1000 ms until cancel().
     */
    public void startRecordingTimer() {
        if (t == null)
            t = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    nCounter++;
                    Integer inte = new Integer(nCounter);
                    long hours, minutes, seconds, dateInMillis;

                    String timerText = inte.toString();
                    dateInMillis = nCounter;

                    // The tick count is treated as whole seconds. Example: 3725 gives 62 minutes
                    // and 5 seconds, then 1 hour and 2 minutes, shown as "1:02:05".
                    seconds = dateInMillis;
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                    hours = minutes / 60;
                    minutes = minutes % 60;

                    String formattedTime = String.format("%d:%02d:%02d", hours, minutes, seconds);

                    tv_Timer.setText(formattedTime);
                }

                @Override
                public void onFinish() {
                }
            };
    }

    /**
     * Opens the recording dialog and starts the timer and recorder at once. The stop icon ends the
     * take and moves on to the save dialog.
     */
    public void recordingAudioPrompt() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MultiCampaignActivity.this);
        final View layout = getLayoutInflater().inflate(R.layout.layout_alert_dialog_start_audio_recording, null);
        tv_Timer = ((TextView) layout.findViewById(R.id.tv_Timer));
        final ImageView iv_start_Recording = ((ImageView) layout.findViewById(R.id.iv_start_Recording));
        final ImageView iv_stop_Recording = ((ImageView) layout.findViewById(R.id.iv_stop_Recording));

        // Cancel stops the timer and recorder, then deletes the partial .3gpp file, leaving
        // nothing to save.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (t != null)
                    t.cancel();
                nCounter = 0;
                tv_Timer.setText("");
                stopUserRecording();
                deleteFile(rootUserRecordingPath + userRecordFileName + ".3gpp");
            }
        });
        builder.setCancelable(false);
        builder.setView(layout);
        builder.create();
        final AlertDialog ad = builder.show();

        // Only the stop icon is shown while recording; the stop handler swaps them back.
        iv_start_Recording.setVisibility(View.INVISIBLE);
        iv_stop_Recording.setVisibility(View.VISIBLE);
        tv_Timer.setVisibility(View.VISIBLE);

        startRecordingTimer();

        if (t != null)
            t.start();

        // stopUserRecording releases and nulls the recorder, so each take after the first needs a
        // new instance.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }

        // MediaRecorder requires source, format, encoder, output file, prepare and start in this
        // order. Calling them out of order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // The .3gpp extension must match the one used by playSong and by both delete calls.
        String filePath = rootUserRecordingPath + userRecordFileName + ".3gpp";
        mRecorder.setOutputFile(filePath);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mRecorder.start();

        recording = true;
        // Stopping resets the timer, finishes the file, and passes only the name to the save
        // dialog.
        iv_stop_Recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_start_Recording.setVisibility(View.VISIBLE);
                iv_stop_Recording.setVisibility(View.INVISIBLE);

                if (t != null)
                    t.cancel();

                nCounter = 0;
                tv_Timer.setText("");
                stopUserRecording();
                showPopUpAlertForSavingAudioRecording("MP3", userRecordFileName);

                ad.dismiss();
            }
        });
    }

    /**
     * filePath receives the recording's bare name, not a full path, from both callers. "Yes" keeps
     * the file and inserts a row, while "No" deletes it.
     */
    private void showPopUpAlertForSavingAudioRecording(final String fileType, final String filePath) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MultiCampaignActivity.this);
        final View layout = getLayoutInflater().inflate(R.layout.layout_alert_dialog_save_audio_recording_file, null);
        seekbarAudioRecordPlay = (SeekBar) layout.findViewById(R.id.seekbar_AudioRecordPlay);
        fab = (FloatingActionButton) layout.findViewById(R.id.button);
        final TextView tvSeekBarHint = (TextView) layout.findViewById(R.id.tv_SeekBarHint);

        builder.setPositiveButton("Yes", null);
        // Releases the player before deleting, so the file is not in use by playback.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                clearMediaPlayer();
                deleteFile(rootUserRecordingPath + userRecordFileName + ".3gpp");
            }
        });

        builder.setView(layout);
        builder.create();
        final AlertDialog ad = builder.show();

        ad.setCancelable(false);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMediaPlayer();

                // After a successful insert, the row is read back to get its stored values. If
                // that read returns null, a local RecordingData with id 0 and an empty field is
                // passed to the fragment instead.
                if (DBSource.saveUserRecordingExercise(MultiCampaignActivity.this, userRecordFileName, fileType, filePath, tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim(), 1)) {
                    RecordingData recordingData = DBSource.getLastInsertedRecording(MultiCampaignActivity.this, tag.getTrackableName(), String.valueOf(tag.getBookId()));
                    if (recordingData != null)
                        multiCampaignFragment.saveRecording(recordingData);
                    else
                        multiCampaignFragment.saveRecording(new RecordingData(0, userRecordFileName, fileType, filePath, tag.getTrackableName().trim(), tag.getBookId(), "", 1));
                    Toast.makeText(MultiCampaignActivity.this, "Recording successfully saved", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MultiCampaignActivity.this, "Failed", Toast.LENGTH_LONG).show();
                }
                // Cleared on both success and failure, so the next take starts with a fresh
                // suggested name.
                userRecordFileName = "";
                ad.dismiss();
            }
        });
        // The same button toggles playback; see playSong.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSong();
            }
        });

        seekbarAudioRecordPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSeekBarHint.setVisibility(View.VISIBLE);
                int progress2;
                // Progress is in milliseconds and is rounded up to whole seconds. Example: 4200
                // gives "0:05", and 9500 gives "0:10".
                float ex = progress / 1000.0f;
                progress2 = (int) Math.ceil(ex);
                if (progress2 < 10) {
                    tvSeekBarHint.setText("0:0" + progress2);
                } else {
                    tvSeekBarHint.setText("0:" + progress2);
                }
                // Move the hint label along with the seek bar thumb
                double percent = progress / (double) seekBar.getMax();
                // Centres the label on the thumb. Example: width 500, offset 20, percent 0.5 gives
                // val 230 and, with a 60-wide label, x = seekBarX + 20 + 230 - 10 - 15 = seekBarX
                // + 225.
                int offset = seekBar.getThumbOffset();
                int seekBarWidth = seekBar.getWidth();
                int val = (int) Math.round(percent * (seekBarWidth - 2 * offset));
                int labelWidth = tvSeekBarHint.getWidth();
                tvSeekBarHint.setX(offset + seekBar.getX() + val - Math.round(percent * offset) - Math.round(percent * labelWidth / 2));
                // Any progress above 0 while nothing plays releases the player, restores the play
                // icon and snaps back to 0. The nested setProgress(0) call does not repeat this,
                // because progress is 0 and the player is then null.
                if (progress > 0 && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    clearMediaPlayer();
                    fab.setImageDrawable(ContextCompat.getDrawable(MultiCampaignActivity.this, android.R.drawable.ic_media_play));
                    seekbarAudioRecordPlay.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvSeekBarHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is applied only during playback; otherwise the reset above takes over.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Same save flow as audio, but "No" deletes the .mp4 file and there is no playback.
     */
    private void showPopUpAlertForSavingVideoRecording(final String fileType, final String filePath) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MultiCampaignActivity.this);
        final View layout = getLayoutInflater().inflate(R.layout.layout_alert_dialog_save_video_recording_file, null);

        builder.setPositiveButton("Yes", null);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteFile(rootUserRecordingPath + userRecordFileName + ".mp4");
            }
        });

        builder.setView(layout);
        builder.create();
        final AlertDialog ad = builder.show();

        ad.setCancelable(false);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMediaPlayer();
                if (DBSource.saveUserRecordingExercise(MultiCampaignActivity.this, userRecordFileName, fileType, filePath, tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim(), 1)) {
                    RecordingData recordingData = DBSource.getLastInsertedRecording(MultiCampaignActivity.this, tag.getTrackableName(), String.valueOf(tag.getBookId()));
                    if (recordingData != null)
                        multiCampaignFragment.saveRecording(recordingData);
                    else
                        multiCampaignFragment.saveRecording(new RecordingData(0, userRecordFileName, fileType, filePath, tag.getTrackableName().trim(), tag.getBookId(), "", 1));
                    Toast.makeText(MultiCampaignActivity.this, "Recording successfully saved", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MultiCampaignActivity.this, "Failed", Toast.LENGTH_LONG).show();
                }

                userRecordFileName = "";
                ad.dismiss();
            }
        });
    }

    /**
     * Acts only after a take was started. If stop() throws, as MediaRecorder does when stopped
     * before any data, the flag is still cleared but mRecorder stays non-null and unreleased.
     */
    public void stopUserRecording() {
        if (mRecorder != null) {
            if (recording) {
                try {
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recording = false;
            }
        }
    }

    @Override
    public boolean deleteFile(String fileName) {
        boolean isFileDeleted = false;
        File file = new File(fileName);
        if (file.exists()) {
            if (file.delete()) {
                isFileDeleted = true;
                System.out.println("file Deleted :" + fileName);
            } else {
                System.out.println("file not Deleted :" + fileName);
            }
        } else if (!file.exists()) {
            userRecordFileName = "";
            isFileDeleted = false;
        }
        return isFileDeleted;
    }

    /**
     * Returns false when the directory or source file is missing; otherwise it returns the result
     * of File.renameTo.
     */
    public boolean renameFile(String directoryPath, String oldFileName, String newFileName) {
        boolean flag = false;
        File dir = new File(directoryPath);
        if (dir.exists()) {
            File from = new File(dir, oldFileName);
            File to = new File(dir, newFileName);
            if (from.exists()) {
                flag = from.renameTo(to);
            }
        }
        return flag;
    }

    /**
     * True only when both the directory and the named file inside it exist.
     */
    public boolean isFileExists(String directoryPath, String fileName) {
        boolean isFilePresent = false;
        File dir = new File(directoryPath);
        if (dir.exists()) {
            File from = new File(dir, fileName);
            if (from.exists()) {
                isFilePresent = true;
            }
        }
        return isFilePresent;
    }

    @Override
    public void run() {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int total = mediaPlayer.getDuration();

        while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                return;
            }
            seekbarAudioRecordPlay.setProgress(currentPosition);
        }
    }

    /**
     * Acts as a toggle. A tap during playback stops and releases the player, and a tap while idle
     * prepares the current recording and starts it.
     */
    public void playSong() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    clearMediaPlayer();
                    seekbarAudioRecordPlay.setProgress(0);
                    wasPlaying = true;
                    fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
                }
            }

            // wasPlaying is true only when the branch above just stopped playback, which keeps a
            // stop tap from immediately restarting.
            if (!wasPlaying) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                fab.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Reads the .3gpp file that recordingAudioPrompt wrote for the current name.
                mediaPlayer.setDataSource("file://" + "/" + rootUserRecordingPath + userRecordFileName + ".3gpp");
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.setLooping(false);
                // The bar's max is set to the duration in milliseconds, so progress, seekTo and
                // the hint's division by 1000 all use the same unit.
                seekbarAudioRecordPlay.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();
                // A new thread is started on each play; run() exits by itself once playback stops.
                new Thread(this).start();
            }
            wasPlaying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMediaPlayer();
        if (t != null)
            t.cancel();
        stopUserRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Sets the field to null so the null checks in playSong, run and the seek listener notice the
     * release.
     */
    private void clearMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIDEO_CAPTURE && resultCode == RESULT_OK) {
            showPopUpAlertForSavingVideoRecording("MP4", userRecordFileName);
        }
    }
}
