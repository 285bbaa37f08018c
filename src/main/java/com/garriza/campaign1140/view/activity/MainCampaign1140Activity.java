/*
 * Presents a campaign's exercises as swipeable pages, with narration, drawing tools, a zoomable
 * image and an interstitial ad. onCreate reads the campaign from the intent, builds the pager and
 * picks an audio mode. The mode is either a clip per exercise or one campaign-wide track through
 * PlayingAudio, or one shared track through AudioPayingCamp1140 that is cut into per-exercise
 * segments, which the UpdateSongTime poller stops. Page changes, the audio button, the lifecycle
 * callbacks and the reset dialog share the isAudioEnabled, seekTime and isAudioPause flags, and
 * each of them keeps the audio icon in step. The spotlight, pencil and zoom tools replace each
 * other in the work area or the zoom view.
 */
package com.garriza.campaign1140.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign1140.R;
import com.garriza.campaign1140.adapter.BookPagerAdapter;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.Exercise;
import com.garriza.campaign1140.model.VideoHelp1140Model;
import com.garriza.campaign1140.utils.AudioPayingCamp1140;
import com.garriza.campaign1140.utils.ColorDialog;
import com.garriza.campaign1140.utils.TouchImageView;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click and touch listener. It also receives the button callbacks of the
 * dialogs it creates, passing itself as their context.
 */
public class MainCampaign1140Activity extends AppCompatActivity implements CommonResourceCommunicator, View.OnClickListener, View.OnTouchListener, Communicator {

    private static final String TAG = "MainCampaignActivity";
    /**
     * Being static, this field outlives the instance. It holds whichever pager the most recent
     * onCreate found.
     */
    public static CustomViewPagerEndSwipe pager;
    public ActionBar actionBar;
    private CampData campData;
    /**
     * One page per exercise; a pager position is an index into this list, and so is selectedItem.
     */
    private ArrayList<Exercise> exercises;
    private BookPagerAdapter bookPagerAdapter;
    private ProgressDialog pDialog;
    private ImageButton bPrevious;
    private ImageButton bNext;
    private FloatingActionButton fabAudio;
    private FloatingActionButton fabSpotlight;
    private FloatingActionButton fabPencilMarker;
    private FloatingActionButton fabPickColor;
    private FloatingActionButton fabZoom;
    private TouchImageView touchIMVImage;
    private LinearLayout llWorkArea;
    /**
     * Changed only by onPageSelected, so it stays 0 until the user leaves the first page. The
     * arrows and the shared-track segment bounds read it.
     */
    private int selectedItem = 0;
    TypedArray ta;
    private boolean isFirstTime = true;
    /**
     * True while this activity treats audio as playing. The audio button pauses when it is true
     * and resumes when it is false, and every writer sets the pause icon for true and the play
     * icon for false.
     */
    private boolean isAudioEnabled = true;
    /**
     * For all three tool flags, true means the tool is off and the next tap on its button turns it
     * on.
     */
    private boolean isZoomEnable = true;
    private boolean isPencilMarkerEnable = true;
    private boolean isSpotLightEnable = true;
    /**
     * Palette read from R.array.colorsarray in onCreate; LineTool uses DataHolder's color index to
     * pick a color from it.
     */
    private int[] scolor;
    /**
     * Set by onPause only when it paused audio itself, so that onResume restarts playback only in
     * that case.
     */
    private boolean isAudioPause = false;
    private GestureDetector maingesture;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    /**
     * Display size in pixels taken in onCreate; onTouch uses it to keep a dragged view on screen.
     */
    private int screenHight;
    private int screenWidth;
    /**
     * Offset between the finger's raw position and the view's origin at ACTION_DOWN, so the view
     * keeps the point that was grabbed while it moves.
     */
    float dx, dy;
    float newX, newY;
    private static final String FOLDER = "Download";

    // These matrices will be used to scale points of the image
    int mode = NONE;
    /**
     * savedMatrix is a snapshot taken when a gesture starts. Each move rebuilds matrix from the
     * snapshot, so scale ratios do not compound from one event to the next.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    // The three states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    // these PointF objects are used to record the point(s) the user is touching
    PointF start = new PointF();
    PointF mid = new PointF();
    /**
     * Finger spacing when the second finger went down; it is the base of the pinch scale ratio.
     */
    float oldDist = 1f;

    /**
     * Null until a load succeeds, and null again once the ad has been shown or a load has failed.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Clip position saved from PlayingAudio when playback is paused. A value of zero means the
     * next resume replays the page's clip from its URI instead of seeking.
     */
    int seekTime = 0;
    /**
     * Carries the UpdateSongTime poller. removeCallbacksAndMessages(null) on it cancels the poller
     * together with anything else queued.
     */
    private Handler myHandler = new Handler();
    /**
     * Drives the arrows and the per-page audio choice whenever the user lands on a new page.
     */
    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isFirstTime) {
                isFirstTime = false;
            }
        }

        public void onPageSelected(int position) {
            selectedItem = position;
            // The Previous arrow is hidden on the first page and Next on the last one; with 5
            // exercises, position 4 hides Next.
            bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
            bNext.setVisibility(selectedItem == exercises.size() - 1 ? View.GONE : View.VISIBLE);

            // Stops whatever the previous page was playing before the new page's audio is chosen,
            // unless a campaign-wide track is playing across pages.
            if (campData.getGlobal_audio_uri() == null) {
                PlayingAudio.getInstance().resetMediaPlayer();
            }

            // Clip mode, where there is no campaign track, this exercise has its own clip and the
            // campaign is not in shared-track mode. The clip starts at once and the completion
            // listener flips the button back to play.
            if (campData.getGlobal_audio_uri() == null && exercises.get(selectedItem).getAudioUri() != null && campData.getIs_one_audio() == 0) {
                visibleAudioButton();
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                PlayingAudio.getInstance().playMediaPlayer(exercises.get(selectedItem).getAudioUri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isAudioEnabled = false;
                        fabAudio.setImageResource(R.drawable.camp1140_play);
                        seekTime = 0;
                    }
                });
            } else if (campData.getIs_one_audio() == 1 && campData.getOne_audio_url() != null) {
                // Shared-track mode: the single track is moved to this exercise's segment rather
                // than reloaded.
                visibleAudioButton();
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                // Start seconds are parsed from a string and turned into milliseconds, so "12"
                // seeks to 12000. A non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(Integer.parseInt(exercises.get(position).getAudio_start_seconds()) * 1000);
                // The poller's first check runs after 100 ms, and from then on it stops the track
                // at this exercise's stop seconds.
                myHandler.postDelayed(UpdateSongTime, 100);

            } else if (campData.getGlobal_audio_uri() != null && campData.getIs_one_audio() == 0) {
                // The campaign-wide track keeps playing, so its button stays available.
                visibleAudioButton();
            } else {
                // This page has no audio of any mode, so the button is hidden and the audio flags
                // and seekTime are cleared.
                invisibleAudioButton();
            }


        }

    };

    // Keeps polling until the current exercise's audio segment has reached its stop time, then pauses it
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            // The stop time is in milliseconds and is compared against the shared player's
            // position. With stop "20", the poller reposts itself every 1 ms while the position is
            // below 20000, and pauses at 20000 or later.
            if ((Integer.parseInt(exercises.get(selectedItem).getAudio_stop_seconds()) * 1000) > AudioPayingCamp1140.getInstance().getSeekTime()) {
                myHandler.postDelayed(this, 1);
            } else {
                AudioPayingCamp1140.getInstance().pauseMediaPlayer();
                // Clearing every queued message also drops duplicate copies of this runnable that
                // repeated starts may have posted.
                myHandler.removeCallbacksAndMessages(null);
                fabAudio.setImageResource(R.drawable.camp1140_play);
                isAudioEnabled = false;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_1140_main);

        DisplayMetrics metrics = new DisplayMetrics();

        // The width and height read here bound the drag in onTouch.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // This is null when the extra is missing. In that case only the error dialog is shown, no
        // views are wired, and onResume returns early.
        campData = getIntent().getParcelableExtra("camp_data");

        // Runs before the null check, so the ad is requested even when the campaign data is
        // missing.
        loadAd();
        if (campData == null) {
            showAlertDialog();
        } else if (campData != null) {

            showActionBar();

            Environment.getExternalStorageDirectory();

            exercises = campData.getExercises();

            // A value of 1 forces landscape and 0 forces portrait, and either value is stored in
            // DataHolder; any other value leaves the orientation unchanged.
            if (campData.getOrientaion() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                DataHolder.getInstance().setOrientation(1);
            } else if (campData.getOrientaion() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                DataHolder.getInstance().setOrientation(0);
            }

            // Each palette entry falls back to color 0 when it cannot be read as a color.
            ta = getResources().obtainTypedArray(R.array.colorsarray);

            scolor = new int[ta.length()];

            for (int i = 0; i < ta.length(); i++) {
                int defaultColor = 0;
                scolor[i] = ta.getColor(i, defaultColor);
            }
            // recycle has to come after the loop, because the TypedArray must not be read once it
            // has been released.
            ta.recycle();

            bNext = (ImageButton) findViewById(R.id.ibNext);
            bNext.setOnClickListener(this);
            bPrevious = (ImageButton) findViewById(R.id.ibPrevious);
            bPrevious.setOnClickListener(this);

            fabAudio = (FloatingActionButton) findViewById(R.id.fab_Audio);
            fabSpotlight = (FloatingActionButton) findViewById(R.id.fab_Spot_Light);
            fabPencilMarker = (FloatingActionButton) findViewById(R.id.fab_Pencil_Marker);
            fabPickColor = (FloatingActionButton) findViewById(R.id.fab_Pick_Color);
            fabZoom = (FloatingActionButton) findViewById(R.id.fab_Zoom);
            touchIMVImage = findViewById(R.id.touchIMV_Image);
            llWorkArea = (LinearLayout) findViewById(R.id.ll_Work_Area);

            touchIMVImage.setMaxZoom(4f);

            fabAudio.setOnClickListener(this);
            fabSpotlight.setOnClickListener(this);
            fabPencilMarker.setOnClickListener(this);
            fabPickColor.setOnClickListener(this);
            fabZoom.setOnClickListener(this);

            maingesture = new GestureDetector(this, new GestureListener());

            // The arrows for the starting page are set here, because ViewPager does not call
            // onPageSelected for the page it opens on.
            bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
            bNext.setVisibility(selectedItem == exercises.size() - 1 ? View.GONE : View.VISIBLE);


            DataHolder.getInstance().getPdf_url();

            pager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
            // The adapter shares the exercise list, so pager positions and exercise indices match.
            bookPagerAdapter = new BookPagerAdapter(getSupportFragmentManager(), exercises);
            pager.setAdapter(bookPagerAdapter);
            pager.addOnPageChangeListener(PageChangeListener);

            // Swiping past the last page opens the completion dialog, unless the campaign has a
            // single exercise or the dialog is already open. Only the icon and flag switch to
            // stopped here; the dialog then plays its own audio. myCustomDialog is assigned later
            // in onCreate, before any swipe can arrive.
            pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtEnd() {
                    if (exercises.size() != 1 && myCustomDialog != null && !myCustomDialog.isShowing()) {
                        fabAudio.setImageResource(R.drawable.camp1140_play);
                        isAudioEnabled = false;
                        myCustomDialog.show();
                        myCustomDialog.playLastSlideAudioFor110Or1140();
                    }
                    // User is swiping out, end of the pages
                }

                @Override
                public void onSwipeOutAtStart() {
                    // User is swiping out, start of the pages
                }
            });

            // Chooses the starting audio in order: the first exercise's clip, then the
            // campaign-wide track, then the shared segmented track, and otherwise no button.
            // Unlike onPageSelected, the campaign-wide track is started here; page changes only
            // leave it running.
            if (campData.getGlobal_audio_uri() == null && exercises.get(0).getAudioUri() != null && campData.getIs_one_audio() == 0) {
                visibleAudioButton();
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                PlayingAudio.getInstance().playMediaPlayer(exercises.get(selectedItem).getAudioUri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isAudioEnabled = false;
                        fabAudio.setImageResource(R.drawable.camp1140_play);
                        seekTime = 0;
                    }
                });

            } else if (campData.getGlobal_audio_uri() != null && campData.getIs_one_audio() == 0) {
                // The campaign-wide track plays once across all pages; when it completes, the
                // button switches to play and seekTime is cleared.
                visibleAudioButton();
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                PlayingAudio.getInstance().playMediaPlayer(campData.getGlobal_audio_uri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isAudioEnabled = false;
                        fabAudio.setImageResource(R.drawable.camp1140_play);
                        seekTime = 0;
                    }
                });

            } else if (campData.getIs_one_audio() == 1 && campData.getOne_audio_url() != null) {
                // Shared-track mode starts the track from its beginning, not from the first
                // exercise's start seconds.
                visibleAudioButton();
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                // The poller is posted before playback starts, and its first check comes 100 ms
                // later.
                myHandler.postDelayed(UpdateSongTime, 100);
                // The completion listener is empty because the poller decides when each segment
                // stops.
                AudioPayingCamp1140.getInstance().playMediaPlayer(campData.getOne_audio_url(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });

            } else {
                invisibleAudioButton();
            }
        }

        // Built even when the campaign data is missing. With setCancelable(false), the back key
        // and outside taps do not close it, so only its buttons dismiss it.
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_for_slide_title_110_1140), getResources().getString(R.string.done_indicator_for_slide_msg_110_1140),
                getResources().getString(R.string.done_indicator_for_slide_btnFirstText_110_1140), getResources().getString(R.string.done_indicator_for_slide_btnSecondText_110_1140), true);
        myCustomDialog.setCancelable(false);

    }

    /**
     * Replaces the action bar title with a custom bar holding the campaign name, a home button
     * that acts as back, a reset button and a help-video button.
     */
    private void showActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View customView = inflater.inflate(R.layout.layout_campaign_1140_actionbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvActionBar = (TextView) customView.findViewById(R.id.tvHead);

        tvActionBar.setText(campData.getCampaignName());

        ImageButton bHome = (ImageButton) customView.findViewById(R.id.ibHome);
        ImageButton bReset = (ImageButton) customView.findViewById(R.id.ib_Reset);

        bHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForReset();
            }
        });

        final ImageButton ib_video_help = customView.findViewById(R.id.ib_video_help);
        // The help button is hidden when DataHolder has no help-video model. Otherwise it is shown
        // if the movie file exists, or if a downloaded copy is found under the help base path.
        if (DataHolder.getInstance().getVideoHelp1140Model() == null || DataHolder.getInstance().getVideoHelp1140Model().equals("")) {
            ib_video_help.setVisibility(View.GONE);
        } else {
            String moviePath = DataHolder.getInstance().getVideoHelp1140Model().getMoviePath();
            File file = new File(moviePath);
            if (file.exists()) {
                ib_video_help.setVisibility(View.VISIBLE);
            } else {
                // A help URI containing ".mp4" is looked up by the md5 of the URI plus a fixed
                // extension; any other URI is looked up by its own text.
                String filename = campData.getHelp_video_uri();
                if (campData.getHelp_video_uri().contains(".mp4")) {
                    String md5FileName = CommonAndroidUtilities.md5(filename);
                    filename = md5FileName + "." + "pdf";
                }
                file = new File(DataHolder.getInstance().getHelpBaseUri() + filename);
                if (file.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    ib_video_help.setVisibility(View.GONE);
                }
            }
        }
        // On tap, a missing movie file is first replaced by renaming the downloaded copy to the
        // help URI's name under the help base path.
        ib_video_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoHelp1140Model videoHelp1140Model = DataHolder.getInstance().getVideoHelp1140Model();
                String moviePath = videoHelp1140Model.getMoviePath();
                File file = new File(moviePath);
                // file still points at moviePath. exists() checks the disk again below, so the
                // video plays only if moviePath exists after any rename.
                if (!file.exists()) {

                    String filename = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        String md5FileName = CommonAndroidUtilities.md5(filename);
                        filename = md5FileName + "." + "pdf";
                    }
                    File fp = new File(DataHolder.getInstance().getHelpBaseUri() + filename);
                    if (fp.exists()) {
                        fp.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                    }
                }
                if (file.exists()) {

                    Movie movie = new Movie();
                    movie.setMoviePath(videoHelp1140Model.getMoviePath());
                    movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                    // The flag tells FullscreenPlayback that this is a help video, and the
                    // orientation travels with it.
                    movie.setIsHelpVideo(1);

                    Intent intent = new Intent(MainCampaign1140Activity.this, FullscreenPlayback.class);
                    intent.putExtra("movie", movie);
                    startActivity(intent);

                }
            }
        });

        actionBar.setCustomView(customView, layoutParams);
        // The cast expects the custom view's parent to be a Toolbar and throws ClassCastException
        // otherwise. Zero content insets let the custom bar span the full width.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Reset is offered only when a campaign and its exercises are loaded.
     */
    private void showDialogForReset() {
        if (campData != null && exercises != null) {
            String title = getResources().getString(R.string.re_start_title_activity);
            String msg = getResources().getString(R.string.re_start_message_activity);
            showDialogForResetDialog(title, msg, DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
        }
    }

    /**
     * Shows the reset confirmation. The answer comes back through dialogResponseOnYes or
     * dialogResponseOnNo.
     */
    private void showDialogForResetDialog(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Any earlier FilterDialog is closed and dropped first, so at most one is ever open.
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }

        if (title != null && message != null) {
            fabAudio.setImageResource(R.drawable.camp1140_play);
            isAudioEnabled = false;
            // Only the shared-track player and its poller are paused here; the icon and flag
            // switch to the stopped state either way.
            AudioPayingCamp1140.getInstance().pauseMediaPlayer();
            myHandler.removeCallbacksAndMessages(null);
            filterDialog = new FilterDialog(MainCampaign1140Activity.this, title, message, true, playDialogAudio);
            filterDialog.show();
        }
    }

    /**
     * Either releases the clip player while a dialog is open, or pauses everything and records
     * that it did so. After that, it closes any open dialog.
     */
    @Override
    protected void onPause() {
        super.onPause();

        boolean isAnyAlertShowing = false;

        if (filterDialog != null && filterDialog.isShowing()) {
            isAnyAlertShowing = true;
        }

        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            isAnyAlertShowing = true;
        }

        // With a dialog open, PlayingAudio is released rather than paused. isAudioPause stays
        // false, so onResume does not restart audio.
        if (isAnyAlertShowing) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else if (campData != null) {
            seekTime = PlayingAudio.getInstance().getSeekTime();
            PlayingAudio.getInstance().pauseMediaPlayer();
            AudioPayingCamp1140.getInstance().pauseMediaPlayer();
            myHandler.removeCallbacksAndMessages(null);
            fabAudio.setImageResource(R.drawable.camp1140_play);
            isAudioEnabled = false;
            isAudioPause = true;
        }
        // Both dialogs are cancelled when the activity leaves the foreground, so neither is
        // showing on return.
        if (filterDialog != null && filterDialog.isShowing()){
            filterDialog.cancel();
        }

        if (myCustomDialog != null && myCustomDialog.isShowing()){
            myCustomDialog.cancel();
        }

    }

    /**
     * Restarts audio only when onPause paused it. On first launch isAudioPause is false, so this
     * does nothing and onCreate's own start stands.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Nothing was set up when the campaign data is missing
        if (campData == null) {
            return;
        }

        // In clip or campaign-track mode, playback resumes at the saved position when there is
        // one; otherwise the current page's clip replays through playAudio.
        if (campData.getIs_one_audio() == 0) {
            if (isAudioPause) {
                if (seekTime > 0) {
                    PlayingAudio.getInstance().startMediaPlayerOnSeekTime(seekTime);
                    seekTime = 0;
                } else {
                    playAudio(exercises.get(pager.getCurrentItem()).getAudioUri());
                }

                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                isAudioPause = false;
            }
        } else {
            if (isAudioPause) {

                // The saved position is kept only if it lies strictly inside the current segment.
                // With start "10" and stop "25", a position of 18000 resumes at 18000, while 9000
                // or 25000 restarts at 10000.
                if (AudioPayingCamp1140.getInstance().getSeekTime() > (Integer.parseInt(exercises.get(selectedItem).getAudio_start_seconds()) * 1000) &&
                        AudioPayingCamp1140.getInstance().getSeekTime() < (Integer.parseInt(exercises.get(selectedItem).getAudio_stop_seconds()) * 1000)) {
                    AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(AudioPayingCamp1140.getInstance().getSeekTime());
                } else {
                    AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(Integer.parseInt(exercises.get(selectedItem).getAudio_start_seconds()) * 1000);
                }
                isAudioEnabled = true;
                fabAudio.setImageResource(R.drawable.camp1140_pause);
                isAudioPause = false;
                myHandler.postDelayed(UpdateSongTime, 100);
            }
        }

    }


    /**
     * Error path for a missing campaign: tapping OK closes the dialog and finishes the activity.
     */
    private void showAlertDialog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.dialog_error_message));
        alertDialog.setTitle(getString(R.string.dialog_error_title));

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void communicate() {

    }

    @Override
    public void updateResource() {

    }

    /**
     * Returns to the first page. If the pager was elsewhere, onPageSelected fires and starts page
     * 0's audio.
     */
    @Override
    public void responseOnFirstBtn() {
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }

    /**
     * Called from the audio button, onResume and resetExercise. It does not change the icon or
     * isAudioEnabled when playback starts; the callers set them.
     */
    public void playAudio(String audioUri) {

        // Plays only when no global audio is set and the given audio URI is set.
        // Otherwise the audio button is hidden.
        if (campData.getGlobal_audio_uri() == null && audioUri != null) {
            PlayingAudio.getInstance().playMediaPlayer(audioUri, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isAudioEnabled = false;
                    fabAudio.setImageResource(R.drawable.camp1140_play);
                }
            });
        } else {
            invisibleAudioButton();
        }
    }

    /**
     * Routes taps from the arrows and the five bottom buttons.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibPrevious) {
            // The arrows are hidden at either end, so this position normally stays within the
            // list; ViewPager also clamps out-of-range items.
            int pos = selectedItem - 1;
            pager.setCurrentItem(pos);
        } else if (id == R.id.ibNext) {
            int pos1 = selectedItem + 1;
            pager.setCurrentItem(pos1);
        } else if (id == R.id.fab_Audio) {
            // In clip or campaign-track mode, a pause saves PlayingAudio's position into seekTime.
            // A resume seeks back to it, or replays the page's clip through playAudio when nothing
            // was saved.
            if (campData.getIs_one_audio() == 0) {
                if (isAudioEnabled) {
                    seekTime = PlayingAudio.getInstance().getSeekTime();
                    PlayingAudio.getInstance().pauseMediaPlayer();
                    fabAudio.setImageResource(R.drawable.camp1140_play);
                    isAudioEnabled = false;
                } else {
                    if (seekTime > 0) {
                        PlayingAudio.getInstance().startMediaPlayerOnSeekTime(seekTime);
                        seekTime = 0;
                    } else {
                        playAudio(exercises.get(pager.getCurrentItem()).getAudioUri());
                    }
                    isAudioEnabled = true;
                    fabAudio.setImageResource(R.drawable.camp1140_pause);
                }
            } else {
                // In shared-track mode, pausing also cancels the poller. Resuming uses the same
                // inside-the-segment rule as onResume and restarts the poller.
                if (isAudioEnabled) {
                    AudioPayingCamp1140.getInstance().pauseMediaPlayer();
                    myHandler.removeCallbacksAndMessages(null);
                    fabAudio.setImageResource(R.drawable.camp1140_play);
                    isAudioEnabled = false;
                    // This return is the last statement the pause branch reaches either way.
                    return;
                } else {
                    if (AudioPayingCamp1140.getInstance().getSeekTime() > (Integer.parseInt(exercises.get(selectedItem).getAudio_start_seconds()) * 1000) &&
                            AudioPayingCamp1140.getInstance().getSeekTime() < (Integer.parseInt(exercises.get(selectedItem).getAudio_stop_seconds()) * 1000)) {
                        AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(AudioPayingCamp1140.getInstance().getSeekTime());
                    } else {
                        AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(Integer.parseInt(exercises.get(selectedItem).getAudio_start_seconds()) * 1000);
                    }
                    fabAudio.setImageResource(R.drawable.camp1140_pause);
                    isAudioEnabled = true;
                    myHandler.postDelayed(UpdateSongTime, 100);
                }
            }

        } else if (id == R.id.fab_Spot_Light) {
            // Turning the spotlight on clears the work area and adds a fresh Spotlight. It also
            // switches the pencil and zoom off, shows the pager and hides the arrows; half alpha
            // marks the active tool.
            if (isSpotLightEnable) {
                isSpotLightEnable = false;
                isPencilMarkerEnable = true;
                fabPencilMarker.setAlpha(1.0f);
                llWorkArea.removeAllViews();
                llWorkArea.setVisibility(View.VISIBLE);
                Spotlight sl = new Spotlight(this);
                llWorkArea.addView(sl);
                llWorkArea.setClickable(true);
                fabSpotlight.setAlpha(0.5f);
                touchIMVImage.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                isZoomEnable = true;
                fabZoom.setAlpha(1.0f);
                setInvisiblePagingButton();

            } else {
                // Turning the spotlight off removes the overlay and brings the arrows back for the
                // current page.
                isSpotLightEnable = true;
                llWorkArea.removeAllViews();
                llWorkArea.setClickable(false);
                fabSpotlight.setAlpha(1.0f);
                llWorkArea.setVisibility(View.GONE);
                setVisiblePagingButton();
            }
        } else if (id == R.id.fab_Pencil_Marker) {
            // The pencil mirrors the spotlight: it installs a new LineTool and switches the other
            // tools off. Removing the overlay later discards its strokes, because they live in
            // that view's bitmap.
            if (isPencilMarkerEnable) {
                isZoomEnable = true;
                isPencilMarkerEnable = false;
                isSpotLightEnable = true;
                fabSpotlight.setAlpha(1.0f);
                llWorkArea.removeAllViews();
                llWorkArea.setVisibility(View.VISIBLE);
                LineTool lineTool = new LineTool(this);
                llWorkArea.addView(lineTool);
                llWorkArea.setClickable(true);
                fabPencilMarker.setAlpha(0.5f);
                setInvisiblePagingButton();
                touchIMVImage.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                isZoomEnable = true;
                fabZoom.setAlpha(1.0f);

            } else {
                llWorkArea.setVisibility(View.GONE);
                isPencilMarkerEnable = true;
                llWorkArea.removeAllViews();
                llWorkArea.setClickable(false);
                fabPencilMarker.setAlpha(1.0f);
                setVisiblePagingButton();
            }
        } else if (id == R.id.fab_Pick_Color) {
            // Opens the color picker over a transparent window background. LineTool reads
            // DataHolder's color index on every draw, so a new choice shows on the next redraw.
            ColorDialog cd = new ColorDialog(this);
            cd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            cd.setCancelable(true);
            cd.show();
        } else if (id == R.id.fab_Zoom) {

            // decodeFile takes a plain path, the path part of the image URI. The bitmap is decoded
            // on every tap, including the tap that turns zoom off.
            Bitmap myBitmap = BitmapFactory.decodeFile(Uri.parse(exercises.get(pager.getCurrentItem()).getImageUri()).getPath());
            // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null)
            // then leaves the zoom view empty.
            touchIMVImage.setImageBitmap(myBitmap);
            // Zoom on shows the image above the pager. The pager is set to INVISIBLE, not GONE, so
            // it keeps its layout space, and the spotlight and pencil are reset to off.
            if (isZoomEnable) {
                llWorkArea.removeAllViews();
                llWorkArea.setClickable(false);
                touchIMVImage.setVisibility(View.VISIBLE);
                pager.setVisibility(View.INVISIBLE);
                isZoomEnable = false;


                isSpotLightEnable = true;
                isPencilMarkerEnable = true;
                fabSpotlight.setAlpha(1.0f);
                fabPencilMarker.setAlpha(1.0f);
                fabZoom.setAlpha(0.5f);

                setInvisiblePagingButton();

            } else {
                llWorkArea.removeAllViews();
                llWorkArea.setVisibility(View.GONE);
                touchIMVImage.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                isZoomEnable = true;
                fabZoom.setAlpha(1.0f);
                setVisiblePagingButton();
            }
        }
    }

    /**
     * Handles touches on the zoom image only: one finger drags the view within the screen, and two
     * fingers pinch-scale the image matrix around their midpoint.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any other view falls through to the activity's own onTouchEvent at the end.
        if (v.getId() == R.id.touchIMV_Image) {

            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    PointF curr = new PointF(event.getX(), event.getY());
                    // Example: with the view at x 100 and the finger's raw x at 160, dx is 60.
                    // Moving the finger to raw 200 then gives newX 140.
                    dx = event.getRawX() - v.getX();
                    dy = event.getRawY() - v.getY();
                    savedMatrix.set(matrix);
                    start.set(curr);
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // A second finger closer than 10 px to the first is ignored, because a tiny
                    // base distance would make the scale ratio jump.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        newX = event.getRawX() - dx;
                        newY = event.getRawY() - dy;
                        // The view moves only if it stays fully inside the screen; otherwise it
                        // keeps its last position. The strict > 0 test also rejects a position
                        // flush with the left or top edge.
                        if (newX > 0 && (newX < screenWidth - v.getWidth()) && newY > 0 && (newY < screenHight - v.getHeight())) {
                            v.setX(newX);
                            v.setY(newY);
                        }

                    } else if (mode == ZOOM) {
                        // The pinch scale is held between 0.7 and 2.5 of the matrix's scale.
                        float minScale = .7f;
                        float maxScale = 2.5f;

                        float[] m = new float[9];
                        float scale;

                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // The ratio is applied to the snapshot matrix, so spreading the
                            // fingers from 100 px to 150 px gives a scale of 1.5 relative to the
                            // gesture's start.
                            scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y); // for zooming
                        }

                        // Keep the scale between the minimum and maximum
                        matrix.getValues(m);
                        float scaleX = m[Matrix.MSCALE_X];
                        float scaleY = m[Matrix.MSCALE_Y];

                        // Over the limit, a reading of 3.0 is multiplied by 2.5/3.0 to land on
                        // 2.5. Under the limit, a reading of 0.5 is multiplied by 0.7/0.5 to land
                        // on 0.7.
                        if (scaleX > minScale) {
                            if (scaleX >= maxScale) {
                                matrix.postScale(maxScale / scaleX, maxScale / scaleY, mid.x, mid.y);
                            }
                        } else {
                            matrix.postScale(minScale / scaleX, minScale / scaleY, mid.x, mid.y);
                        }
                    }
                    break;
            }
            // Perform the transformation
            view.setImageMatrix(matrix);

            return true; // indicate event was handled
        }

        // This is the activity's onTouchEvent, not the view's.
        return super.onTouchEvent(event);
    }

    /**
     * The user confirmed the reset: the dialog closes, then the pages, audio and tools go back to
     * their starting state.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        resetExercise();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    /**
     * Setting the same adapter again makes the pager repopulate, and the pager then returns to the
     * first page. Page 0's audio is started here, because onPageSelected does not fire when the
     * pager is already on page 0.
     */
    private void resetExercise() {
        for (Exercise exercise : exercises) {

        }

        // The adapter still wraps the same exercise list, so the page count is unchanged.
        pager.setAdapter(bookPagerAdapter);
        pager.setCurrentItem(0);

        if (pager.getCurrentItem() == 0) {
            visibleAudioButton();
            isAudioEnabled = true;
            fabAudio.setImageResource(R.drawable.camp1140_pause);

            // In clip mode, playAudio hides the button again when a campaign-wide track is set or
            // page 0 has no clip. In shared-track mode, the track seeks to the first exercise's
            // start and the poller restarts.
            if (campData.getIs_one_audio() == 0) {
                playAudio(exercises.get(pager.getCurrentItem()).getAudioUri());
            } else if (campData.getOne_audio_url() != null) {
                AudioPayingCamp1140.getInstance().playMediaPlayerOnSeekPosition(Integer.parseInt(exercises.get(pager.getCurrentItem()).getAudio_start_seconds()) * 1000);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                invisibleAudioButton();
            }
        }

        resetTools();
    }

    /**
     * Straight-line distance between the first two pointers, so (0,0) and (30,40) give 50. The
     * event must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into point, so (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * An identity matrix removes any pan or scale applied to the image.
     */
    public void resetZoom(ImageView childView) {
        childView.setImageMatrix(new Matrix());
    }

    /**
     * Uses the pager's current item rather than selectedItem, but applies the same rule of hiding
     * Previous on the first page and Next on the last.
     */
    public void setVisiblePagingButton() {
        bPrevious.setVisibility(pager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
        bNext.setVisibility(pager.getCurrentItem() == exercises.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public void setInvisiblePagingButton() {
        bPrevious.setVisibility(View.GONE);
        bNext.setVisibility(View.GONE);
    }

    /**
     * Stops both players and shows the ad if one has loaded, then finishes. super.onBackPressed is
     * not called; finish does the closing.
     */
    @Override
    public void onBackPressed() {
        PlayingAudio.getInstance().resetMediaPlayer();
        AudioPayingCamp1140.getInstance().resetMediaPlayer();
        showInterstitialAd();
        finish();
    }
    /**
     * Releases both shared players and resets the pencil color index, so the next session starts
     * with the first palette color.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().releaseMediaPlayer();
        AudioPayingCamp1140.getInstance().releaseMediaPlayer();
        DataHolder.getInstance().setCurrentColor(0);
    }

    /**
     * All five bottom cells get width 0 and weight 1, so they split the row equally.
     */
    public void visibleAudioButton() {
        fabAudio.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_Bottom_Button_Audio).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 1f;

        findViewById(R.id.ll_Bottom_Button_Audio).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Zoom).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Pencil_Marker).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Color_Pallete).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Spot_Light).setLayoutParams(param);
    }

    /**
     * Hides the audio cell and clears the audio state, including seekTime.
     */
    public void invisibleAudioButton() {
        isAudioEnabled = false;
        fabAudio.setImageResource(R.drawable.camp1140_play);
        seekTime = 0;
        fabAudio.setVisibility(View.GONE);
        findViewById(R.id.ll_Bottom_Button_Audio).setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With four cells left, 1.25 each keeps the total weight at 5, as with five cells at 1, so
        // the remaining buttons keep the full row.
        param.weight = 1.25f;
        findViewById(R.id.ll_Bottom_Button_Zoom).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Pencil_Marker).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Color_Pallete).setLayoutParams(param);
        findViewById(R.id.ll_Bottom_Button_Spot_Light).setLayoutParams(param);
    }

    /**
     * Switches every tool off, hides the zoom view, shows the pager and restores the arrows for
     * the current page; the color index goes back to 0.
     */
    public void resetTools() {
        touchIMVImage.setVisibility(View.GONE);
        llWorkArea.removeAllViews();
        llWorkArea.setVisibility(View.GONE);
        fabPencilMarker.setAlpha(1.0f);
        fabPickColor.setAlpha(1.0f);
        fabSpotlight.setAlpha(1.0f);

        fabZoom.setAlpha(1.0f);

        isZoomEnable = true;
        isPencilMarkerEnable = true;

        isSpotLightEnable = true;
        pager.setVisibility(View.VISIBLE);

        DataHolder.getInstance().setCurrentColor(0);
        setVisiblePagingButton();
    }

    /**
     * Requests an interstitial only when the shared commonResources DataHolder allows AdMob and
     * the book's publisher is not restricted.
     */
    private void loadAd() {
        boolean isValidForAdMob = com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1;
        boolean isValidPublicherId = !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId());
        if (isValidForAdMob && isValidPublicherId) {
            // The ad unit information is set on AdMobAdUnitIds before getAddUnitId is read from
            // the same instance below.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL,
                    1140);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs. A back
            // press before then skips the ad.
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.i(TAG, loadAdError.getMessage());
                    // After a failed load, showInterstitialAd only logs.
                    mInterstitialAd = null;
                }
            });
        }

    }

    /**
     * Shows the loaded ad once; the full-screen callback clears the reference when the ad appears.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * Freehand drawing overlay: finished strokes are baked into an offscreen bitmap the size of
     * the view, and the stroke in progress is drawn live on top of it.
     */
    class LineTool extends View {
        private Paint mPaint;

        /**
         * Moves shorter than 4 px on both axes are skipped, which limits the number of curve
         * segments.
         */
        private static final float TOUCH_TOLERANCE = 4;
        private Path mPath;
        private float mX, mY;
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private Paint mBitmapPaint;
        private GestureDetector gestureDetector;
        private Context context;

        public LineTool(Context context) {
            super(context);
            this.context = context;
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);

            mPaint.setStrokeWidth(8);

            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
            // Each touch event is fed to this detector, whose listener only logs double taps.
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // A bitmap and canvas are created only for a positive size, and onDraw and touch_up
            // use them. A later resize starts a new blank bitmap, so earlier strokes are dropped.
            if (w > 0 && h > 0) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);


            // The color is read on each draw. Changing it recolors the stroke in progress, while
            // committed strokes keep their color in the bitmap; the index must be within scolor's
            // length.
            mPaint.setColor(scolor[DataHolder.getInstance().getScolor()]);

            canvas.drawPath(mPath, mPaint);
        }

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        /**
         * Smooths the stroke with a quadratic curve that uses the last point as the control point
         * and ends at the midpoint. Example: from (0,0), a move to (10,4) passes the tolerance and
         * adds a curve ending at (5,2).
         */
        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        /**
         * Runs the path to the last recorded point before the stroke is committed.
         */
        private void touch_up() {
            mPath.lineTo(mX, mY);

            Log.d("touch_up", ": " + DataHolder.getInstance().getScolor());
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);

            float x = event.getX();
            float y = event.getY();

            // getAction is compared without masking, so only the first finger's down and up start
            // and end a stroke. Secondary-pointer events match no case.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Every event is consumed, so nothing under the overlay receives touches while it is
            // shown.
            return true;
        }
    }

    /**
     * onDown returns true so the detector keeps following the gesture and can report a double tap,
     * which is only logged.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d("Double Tap", "Tapped at: (" + event.getX() + "," + event.getY() + ")");
            return true;
        }

    }


    /**
     * Darkens the whole view and cuts a clear circle out of it. One finger moves the circle; two
     * fingers place its center at their midpoint and set its radius to half their distance.
     */
    class Spotlight extends View implements View.OnTouchListener {

        private Paint p;
        private Paint paint;
        private Bitmap mBitmap;
        private Canvas temp;
        private int w;
        private int h;
        double r;
        /**
         * Only pointer ids 0 and 1 are tracked for the two-finger resize.
         */
        final int MAX_POINT_CNT = 2;
        private String TAG = "Spotlight";
        private static final int INVALID_POINTER_ID = -1;
        boolean start = true;
        GestureDetector gestureDetector;
        float oldx1, oldy1, oldradius, x1, y1;
        /**
         * The CLEAR transfer mode erases the pixels it covers in the offscreen bitmap, which
         * leaves the see-through hole.
         */
        private Paint transparent = new Paint();
        /**
         * Last known positions of pointer ids 0 and 1, indexed by pointer id.
         */
        float xarray[] = new float[2];
        float yarray[] = new float[2];

        public Spotlight(Context context) {
            super(context);
            transparent.setColor(getResources().getColor(R.color.transparent));
            transparent.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            paint = new Paint();
            p = new Paint();

            paint.setColor(0xCC000000);
            p.setColor(0xCC000000);
            setFocusable(true);
            setOnTouchListener(this);
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            this.w = w;
            this.h = h;
            // The stored pointer positions start at (0,0) and a quarter of the view size.
            xarray[0] = 0;
            xarray[1] = w / 4;
            yarray[0] = 0;
            yarray[1] = h / 4;
            x1 = w / 2;
            y1 = h / 2;
            // Integer division sets the initial circle: with w 1080, the radius is 270 and the
            // center is (540, h/2).
            r = w / 4;
            oldradius = (float) r;
            if (w > 0 && h > 0) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                temp = new Canvas(mBitmap);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The whole dark layer is repainted on every draw, which covers the previous circle
            // before the new one is cut.
            temp.drawRect(0, 0, w, h, paint);
            if (start) {
                start = false;
                temp.drawCircle(x1, y1, (float) r, transparent);   // frame the space
            } else {
                // A radius is accepted only between 0 and half the width, otherwise the last
                // accepted radius is used. With w 1080, r 600 falls back to the old radius.
                if (0 < r && r < w / 2) {
                    oldradius = (float) r;
                    temp.drawCircle(x1, y1, (float) r, transparent);
                } else {
                    temp.drawCircle(x1, y1, oldradius, transparent);
                }
            }

            canvas.drawBitmap(mBitmap, 0, 0, p);
        }

        float mLastTouchX;
        float mLastTouchY;
        private int mActivePointerId = INVALID_POINTER_ID;

        /**
         * Every event is also fed to the gesture detector first, and the view is redrawn after
         * each one.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            final int action = event.getAction();
            int action1 = (action & MotionEvent.ACTION_MASK);
            int pointCount = event.getPointerCount();
            switch (action1) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = event.getX();
                    final float y = event.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The index of the lifting pointer is packed into the action bits and is
                    // shifted out here.
                    final int pointerIndex = (event.getAction() &
                            MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                            MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Calculate the distance moved
                    final float dx = x - mLastTouchX;
                    // The delta since the last handled position; only the one-finger branch moves
                    // that position forward.
                    final float dy = y - mLastTouchY;

                    // One finger moves the center by the delta. Each axis that would leave [0,w]
                    // or [0,h] is undone on its own, so the circle slides along an edge instead of
                    // stopping.
                    if (pointCount < MAX_POINT_CNT) {
                        if (pointCount == 1) {
                            x1 = x1 + dx;
                            y1 = y1 + dy;

                            // Example: with w 1080, x1 1075 and dx 10, x1 becomes 1085, which is
                            // past w, so it returns to 1075.
                            if (0 > x1 || x1 > w) {
                                x1 = x1 - dx;
                            }
                            if (0 > y1 || y1 > h) {
                                y1 = y1 - dy;
                            }

                            mLastTouchX = x;
                            mLastTouchY = y;

                            break;
                        }
                    } else if (pointerIndex <= MAX_POINT_CNT - 1) {
                        // Reads the first two pointers of the event and records each one under its
                        // id when the id is 0 or 1. The cast to int drops fractional pixels.
                        for (int i = 0; i < MAX_POINT_CNT; i++) {
                            int id = event.getPointerId(i);
                            if (id < MAX_POINT_CNT) {
                                xarray[id] = (int) event.getX(i);
                                yarray[id] = (int) event.getY(i);
                            }
                        }
                        x1 = (xarray[0] + xarray[1]) / 2;
                        y1 = (yarray[0] + yarray[1]) / 2;


                        // The radius is half the finger distance: points (100,100) and (400,500)
                        // are 500 apart, giving a radius of 250 and a center of (250,300).
                        r = Math.sqrt((float) (Math.pow((xarray[1] - xarray[0]), 2) +
                                Math.pow((yarray[1] - yarray[0]), 2)) / 4);

                    }
                    break;
                }

            }
            // The view is redrawn on every event, even when nothing changed.
            invalidate();
            return true;
        }
    }

}
