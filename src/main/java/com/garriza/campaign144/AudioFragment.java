/*
 * Runs one exercise screen: it shows a word, plays its pre-recorded audio, records the user's
 * voice to a 3GPP file on a path built per fragment, plays that recording back, and hosts an
 * adaptive banner ad. newFragment packs the exercise, index and campaign name into arguments,
 * which onCreate reads to build the recording path. onCreateView must find the views before
 * anything touches them, then sets the starting button state. A single debounced click listener
 * routes each button by view id, and all branches share mPlayer, mRecorder and the recording flag.
 * Playback completion and every failure path return the screen to its idle state through
 * updateView, and onDestroyView releases both media objects.
 */
package com.garriza.campaign144;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioFragment extends Fragment {
    public static final String FRAGMENT_INDEX = "fragment_index";
    public static final String PAR_KEY = "exercise_content";
    /**
     * Request code sent with the microphone request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int RECORD_VOICE_PERMISSION_CODE = 101;
    /**
     * Static, so it is shared by every instance of this fragment in the process; once true, a
     * later denied tap shows the settings dialog unless the system asks for a rationale.
     */
    private static boolean recordPermissionRequested = false;
    /**
     * Set true only after MediaRecorder.start succeeds; stopUserRecording checks it so stop is
     * never called on a recorder that did not start.
     */
    private boolean recording = false;
    /**
     * Time of the last accepted click, read from SystemClock.elapsedRealtime, used to drop rapid
     * repeat taps.
     */
    private long mLastClickTime = 0;
    /**
     * The recorder is reused across recordings after reset and is released only in onDestroyView.
     */
    MediaRecorder mRecorder;
    /**
     * The player is created lazily by the play buttons; stopAudio and onDestroyView can release it
     * and set it to null.
     */
    MediaPlayer mPlayer;
    private ImageView ivPlayPreRecording, ivStopPreRecording;
    ImageView ivStartRecordingUserAudio, ivStopUserRecording,
            ivPlayUserAudio, ivStopUserAudio;
    private TextView tvWord, tvRecord, tvPlayRecordedAudio;
    Exercise exercise;
    /**
     * startRecording does nothing while this is false.
     */
    boolean audioRecordEnable = true;
    private LinearLayout llView3;
    /**
     * Path of this fragment's own recording, built in onCreate from the fragment index and
     * campaign name.
     */
    private String userRecordedAudioPath, campaignName = "";

    public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
    private AdView bannerAddViewOne;
    private View adContainer;

    /**
     * Returns null when exercise is null, so callers must check the result before adding it;
     * otherwise the exercise, index and campaign name are stored as arguments for onCreate.
     */
    public static AudioFragment newFragment(Exercise exercise, int index, String campaignName) {
        AudioFragment audioFragment = null;
        if (exercise != null) {
            audioFragment = new AudioFragment();
            Bundle args = new Bundle();
            args.putParcelable(PAR_KEY, exercise);
            args.putInt(AudioFragment.FRAGMENT_INDEX, index);
            args.putString(CAMPAIGN_NAME_KEY, campaignName);
            audioFragment.setArguments(args);
        }
        return audioFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigns the builder field; the permission dialog in the click listener builds its own
        // local builder instead.
        builder = new AlertDialog.Builder(getActivity());
        // getArguments() is null unless setArguments ran, so the fragment must be created through
        // newFragment.
        exercise = getArguments().getParcelable(PAR_KEY);
        int fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
        campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);
        bannerAddViewOne = new AdView(getActivity());
        // The index comes before the campaign name, so index 3 with campaign "Spring" yields base
        // + "content/3Spring.3gpp"; a null campaign name is joined as the text "null".
        userRecordedAudioPath = DataHolder.getInstance().getBaseUri() + "content/" + fragmentIndex + campaignName + ".3gpp";
        // Registers this path with the shared DataHolder singleton.
        DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: setupViews assigns every view field that the later calls dereference,
        // and updateViewInit runs last so its disabled play button overrides what
        // isUserAudioRecorded set.
        View root = inflater.inflate(R.layout.camp144_audio_fragment_screen, container, false);
        setupViews(root);
        registerListners();
        setContent();
        initializeAudioRecorder();
        isUserAudioRecorded();
        updateViewInit();
        return root;
    }

    public void setupViews(View root) {
        tvWord = root.findViewById(R.id.tvPronunciationWords);
        // TextView.setTextSize with one argument uses scaled pixels, so 26 follows the user's font
        // scale.
        tvWord.setTextSize(26);
        ivPlayPreRecording = root.findViewById(R.id.ivPlayPreRecording);
        ivStopPreRecording = root.findViewById(R.id.ivStopPreRecording);
        ivStartRecordingUserAudio = root.findViewById(R.id.ivStartRecordingUserAudio);
        ivStopUserRecording = root.findViewById(R.id.ivStopUserRecording);
        ivPlayUserAudio = root.findViewById(R.id.ivPlayUserAudio);
        ivStopUserAudio = root.findViewById(R.id.ivStopUserAudio);
        tvRecord = root.findViewById(R.id.tvRecord);
        tvPlayRecordedAudio = root.findViewById(R.id.tvPlayRecordedAudio);
        llView3 = root.findViewById(R.id.llView3);

        // The container is cast to RelativeLayout, so the layout must declare this id as a
        // RelativeLayout or a ClassCastException is thrown.
        adContainer = root.findViewById(R.id.adViewBanner_144Camp);
        bannerAddViewOne = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // setAdUnitInformation must run before getAddUnitId, which reads the value it stores for a
        // banner on campaign 144.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 144);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        RelativeLayout rl_adViewBanner = (RelativeLayout) adContainer;
        rl_adViewBanner.addView(bannerAddViewOne);
    }

    /**
     * All six buttons share one listener, which tells them apart by view id.
     */
    public void registerListners() {
        ivPlayPreRecording.setOnClickListener(onClickListener);
        ivStopPreRecording.setOnClickListener(onClickListener);
        ivStartRecordingUserAudio.setOnClickListener(onClickListener);
        ivStopUserRecording.setOnClickListener(onClickListener);
        ivPlayUserAudio.setOnClickListener(onClickListener);
        ivStopUserAudio.setOnClickListener(onClickListener);
    }

    public void setContent() {
        // Html.fromHtml renders any markup in the exercise word instead of showing raw tags.
        tvWord.setText(Html.fromHtml(exercise.getWord()));
    }

    public void initializeAudioRecorder() {
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Ignore clicks arriving within 500 ms of the previous one
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            // Only accepted clicks move the timestamp. For example, taps at 0, 300 and 600 ms: 0
            // is accepted, 300 is dropped (300 < 500), and 600 is accepted (600 ≥ 500).
            mLastClickTime = SystemClock.elapsedRealtime();
            // Only the two play branches need a player; the stop branches work on whatever player
            // exists.
            if (id == R.id.ivPlayPreRecording || id == R.id.ivPlayUserAudio) {
                if (mPlayer == null)
                    mPlayer = new MediaPlayer();
            }
            // Playing the reference audio disables recording and user playback so only one audio
            // action runs at a time.
            if (id == R.id.ivPlayPreRecording) {
                ivStopPreRecording.setEnabled(true);
                ivPlayPreRecording.setVisibility(View.INVISIBLE);
                ivStopPreRecording.setVisibility(View.VISIBLE);

                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);

                stopAudio();
                // When hosted by MainActivity, the activity is asked to stop audio it is playing
                // elsewhere.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivPlayUserAudio.setEnabled(false);
                ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
                // stopAudio above releases the player and sets it to null if it was playing, so
                // this guard keeps a null player from being used.
                if (mPlayer != null) {
                    playPreRecordedAudioUri(mPlayer);
                }
            } else if (id == R.id.ivStopPreRecording) {
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);

                ivStartRecordingUserAudio.setEnabled(true);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_camp144_record);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                stopAudio();
                updateView();
            } else if (id == R.id.ivStartRecordingUserAudio) {
                // On API 23 and later, a granted permission records at once; if never requested
                // this process, or when the system wants a rationale, the permission is requested;
                // otherwise a dialog offers the settings page. For example, after a "don't ask
                // again" denial, the rationale check returns false and the flag is true, so the
                // dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        startRecording();
                    } else if (!recordPermissionRequested || AudioFragment.this.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        recordPermissionRequested = true;
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                RECORD_VOICE_PERMISSION_CODE);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Permission to access \"Microphone\" required to record voice");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchSettings();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        // AlertDialog.getButton returns buttons only after show(), so the labels
                        // are changed to mixed case after the dialog is displayed.
                        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setAllCaps(false);
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setAllCaps(false);
                    }
                } else {
                    // Below API 23 the permission is granted at install time, so recording starts
                    // directly.
                    startRecording();
                }
            } else if (id == R.id.ivStopUserRecording) {
                try {
                    ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
                    ivStopUserRecording.setVisibility(View.INVISIBLE);

                    ivPlayPreRecording.setEnabled(true);
                    ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);

                    isUserAudioRecorded();
                    tvRecord.setText(getResources().getString(R.string.camp144_record));

                    stopUserRecording();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.ivPlayUserAudio) {
                ivPlayUserAudio.setVisibility(View.INVISIBLE);
                ivStopUserAudio.setVisibility(View.VISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_stop_playing));
                stopAudio();
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);

                ivPlayPreRecording.setEnabled(false);
                // Clearing the image with 0 before setting the disabled icon forces the drawable
                // to be replaced.
                ivPlayPreRecording.setImageResource(0);
                ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);

                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
                playUserRecordedAudio(userRecordedAudioPath);
                ivPlayUserAudio.setEnabled(true);
                ivStopUserAudio.setEnabled(true);

            } else if (id == R.id.ivStopUserAudio) {
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
                stopAudio();
                updateView();
                ivStopUserAudio.setEnabled(true);
                ivPlayUserAudio.setEnabled(true);
            }
        }
    };

    /**
     * Switches the UI to the recording state first, then configures the recorder in the order
     * MediaRecorder requires: source, output format, encoder, output file, prepare, start.
     */
    private void startRecording() {
        if (audioRecordEnable) {
            ivStartRecordingUserAudio.setVisibility(View.INVISIBLE);
            ivStopUserRecording.setVisibility(View.VISIBLE);
            tvRecord.setText(getResources().getString(R.string.camp144_stop));
            ivStopPreRecording.setVisibility(View.INVISIBLE);
            ivPlayPreRecording.setVisibility(View.VISIBLE);
            ivPlayPreRecording.setEnabled(false);
            ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);
            ivPlayUserAudio.setEnabled(false);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);

            // A recorder left after reset returns to its initial state, so the same instance can
            // be configured again here.
            try {
                if (mRecorder == null) {
                    mRecorder = new MediaRecorder();
                }
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setOutputFile(userRecordedAudioPath);
                mRecorder.prepare();
                mRecorder.start();
                recording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recording = false;
                mRecorder.reset();
                updateView();
            } catch (IOException e) {
                e.printStackTrace();
                recording = false;
                mRecorder.reset();
                updateView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == RECORD_VOICE_PERMISSION_CODE) {
            // The loop overwrites the flag on each pass, so only the last result counts. An empty
            // result array, which a cancelled request gives, leaves it false and shows the toast.
            boolean permissionGranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (!permissionGranted) {
                Toast.makeText(getActivity(), "You have denied permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Deletes this fragment's recording if present; the result of delete() is ignored.
     */
    public void deletePreDownloadedFile() {
        File file = new File(userRecordedAudioPath);
        if (file.exists()) file.delete();
    }

    /**
     * The idle state: the reference audio is playable, recording is enabled, and
     * isUserAudioRecorded then enables user playback only if the file exists.
     */
    public void updateView() {

        ivPlayPreRecording.setVisibility(View.VISIBLE);
        ivPlayPreRecording.setEnabled(true);
        ivStopPreRecording.setVisibility(View.INVISIBLE);
        ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStopUserRecording.setVisibility(View.INVISIBLE);

        ivStartRecordingUserAudio.setEnabled(true);
        tvRecord.setText(getResources().getString(R.string.camp144_record));
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_record);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivStopUserAudio.setVisibility(View.INVISIBLE);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
        ivPlayUserAudio.setImageResource(R.drawable.camp144_play);

        isUserAudioRecorded();

    }

    /**
     * The starting state shows the stop-reference button as if the reference audio were playing,
     * with recording and user playback disabled.
     */
    public void updateViewInit() {

        ivPlayPreRecording.setVisibility(View.INVISIBLE);
        ivStopPreRecording.setVisibility(View.VISIBLE);
        ivStopPreRecording.setImageResource(R.drawable.camp144_listen_stop);
        ivStopPreRecording.setEnabled(true);
        ivStopUserRecording.setVisibility(View.INVISIBLE);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
        ivStartRecordingUserAudio.setEnabled(false);
        tvRecord.setText(getResources().getString(R.string.camp144_record));
        ivStopUserAudio.setVisibility(View.INVISIBLE);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        ivPlayUserAudio.setEnabled(false);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));

        // Whether or not a recording exists, user playback stays disabled here; only the
        // visibility of llView3 follows the file's existence.
        File file = new File(userRecordedAudioPath);
        boolean isFileExists = file.exists();
        if (isFileExists) {
            llView3.setVisibility(View.VISIBLE);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        }
    }

    /**
     * The completion listener is attached to mPlayer, not to the parameter; in the shown click
     * path the two are the same object.
     */
    public void playPreRecordedAudioUri(MediaPlayer mPreRecordedPlayer) {
        if (mPreRecordedPlayer != null) {
            setMediaCompletionListener();
            try {
                // A null or empty URI skips setDataSource, so prepare() on an unconfigured player
                // throws IllegalStateException, which is caught below.
                if (exercise.getPre_recorded_audio_uri() != null && !exercise.getPre_recorded_audio_uri().equals("")) {
                    mPreRecordedPlayer.setDataSource(exercise.getPre_recorded_audio_uri());
                }
                mPreRecordedPlayer.prepare();
                mPreRecordedPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mPreRecordedPlayer.reset();
                updateView();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPreRecordedPlayer.reset();
                updateView();
            } catch (IOException e) {
                e.printStackTrace();
                mPreRecordedPlayer.reset();
                updateView();
            }
        }
    }

    /**
     * The player is configured from a file descriptor. A missing file is created empty first so
     * the stream can open, and exceptions are only printed, without any view reset.
     */
    public void playUserRecordedAudio(String AudioFilePath) {
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                File file = new File(AudioFilePath);
                if (!file.exists())
                    file.createNewFile();
                FileInputStream fis = new FileInputStream(file);

                try {
                    // The player keeps its own reference to the descriptor once setDataSource
                    // returns, so the stream is closed in finally after preparing.
                    mPlayer.setDataSource(fis.getFD());
                    mPlayer.prepare();
                    mPlayer.start();
                } finally {
                    fis.close();
                }
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Both the visibility of llView3 and whether user playback is enabled follow whether the
     * recording file exists.
     */
    public void isUserAudioRecorded() {
        File file = new File(userRecordedAudioPath);
        boolean isFileExists = file.exists();
        if (isFileExists) {
            llView3.setVisibility(View.VISIBLE);
            ivPlayUserAudio.setEnabled(true);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_play);
        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setEnabled(false);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        }
    }

    /**
     * The player is stopped, reset, released and dropped only while it is playing. A finished player is
     * kept; the completion listener has already reset it, so it can take a new data source.
     */
    public void stopAudio() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                    // After release the player cannot be reused, so the field is set to null and
                    // the next play click creates a new one.
                    mPlayer.release();
                    mPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only while a recording is in progress. MediaRecorder.stop throws a RuntimeException if
     * no data was captured, as when stop comes right after start; the catch keeps that from
     * breaking the UI. reset lets the recorder be reused.
     */
    public void stopUserRecording() {
        if (mRecorder != null && recording) {
            try {
                mRecorder.stop();
                mRecorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // User playback is re-enabled and the flag cleared even when stop threw.
            ivPlayUserAudio.setEnabled(true);
            recording = false;
        }
    }

    /**
     * Dereferences mPlayer directly, so callers must make sure it is not null.
     */
    public void setMediaCompletionListener() {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On completion, updateView restores the idle UI; stop then reset puts the player
                // back into the idle state so the next play can set a new data source.
                updateView();
                mPlayer.stop();
                mPlayer.reset();
            }
        });
    }


    /*Opens the app's settings page so the user can grant the "Microphone" permission manually*/
    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name opens its details page in system settings.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A banner is requested only when AdMob is enabled, the book's publisher is not restricted
        // and campaign 144 is not restricted.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                if (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(144)) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAddViewOne.loadAd(adRequest);
                }
            }
        }
        // The listener is set on every resume, even when no ad was requested; the container is
        // shown when an ad loads and removed from layout when loading fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The recording is stopped before release so the recorder is not released mid-capture;
        // both fields are then set to null so a recreated view starts with fresh objects.
        stopUserRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * Converts the screen width to density-independent pixels for the adaptive banner. For
     * example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

    /**
     * Assigned in onCreate; the permission dialog uses its own local builder.
     */
    AlertDialog.Builder builder;
}
