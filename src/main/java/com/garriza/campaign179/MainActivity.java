/*
 * Runs a paged set of drawing exercises passed in through the launching intent, with brush color,
 * pencil and eraser buttons that act on the page fragments. onCreate reads the exercise data,
 * fixes the screen orientation, builds the pager, shows the help-video button only when a local
 * video file is found, and can start looping background music. Brush color and pencil state live
 * in the DataHolder singleton, and each tool click pushes the current color to every page
 * fragment, looked up by its pager tag. A 30-second timer, restarted on page changes, on resume
 * and after dialog answers, makes the help button blink. The lifecycle callbacks pause, resume and
 * release the heading audio and the music, and leaving through back also shows an interstitial ad
 * if one has loaded.
 */
package com.garriza.campaign179;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Acts as the click listener for the color, pencil and eraser buttons and implements
 * Communicator's dialog callbacks; the previous and next buttons use the separate clickListener
 * field.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener, Communicator {
    /**
     * Set to true at the end of onCreate; while it is true, each onPageScrolled call pushes the
     * current position onto pageHistory.
     */
    public boolean saveToHistory;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Static, so the reference is shared by all instances of this class and is replaced on each
     * onCreate.
     */
    private static ViewPager pager;
    private Stack<Integer> pageHistory;
    private static final String TAG = "MainActivity";
    private PagerAdapter pagerAdapter;
    private CampData campData;
    private ImageButton redbtn, bluebtn, greenbtn, orangebtn, eraserbtn, btnPencil;
    /**
     * Set in onPause when the heading audio was paused, so that onResume resumes it; cleared when
     * the dialog path released the player instead.
     */
    private boolean isPauseAudio = false;
    private MediaPlayer playMediaPlayerBackground;
    private ImageButton bNext, bPrevious,ib_video_help;
    /**
     * Set when the reset dialog is shown or was open at pause; onResume then plays the current
     * page's heading from the start rather than resuming.
     */
    boolean isShowingDialogFlag = false;
    /**
     * selectedItem is the current page index and is updated from onPageScrolled; orientation is 1
     * for landscape and 0 for portrait, read from campData.
     */
    private int selectedItem = 0, orientation;
    public boolean toBackpress = false;
    /**
     * Null until a load succeeds; set back to null once the ad is shown or fails to load, so each
     * loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    private CountDownTimer countDownTimerHelpVideo;
    /**
     * Fades from full to no opacity; onCreate makes it run 400 ms each way, reversing and
     * repeating forever, which gives the blink.
     */
    private Animation animation = new AlphaAnimation(1.0f, 0.0f);
    /**
     * True only between onResume and onPause or later, so the timer's onFinish starts the blink
     * only while the activity is in the foreground.
     */
    private boolean is_Activity_Active = false;
    /**
     * Static map from page position to fragment, read through getRegisteredFragment.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private ArrayList<Exercise> exerciseData;
    private PlayingMediaPlayer179 playingMediaPlayer;
    private FilterDialog filterDialog;
    /**
     * Position of the last page whose heading audio was started; it starts at -1 so that the first
     * settle on page 0 still plays its heading.
     */
    private int headingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        campData = getIntent().getParcelableExtra("camp_data");
        // All later setup needs campData, so a missing extra ends onCreate here, before the layout
        // is set.
        if (campData == null) return;
        // Loading starts early so that an ad may be ready by the time the user presses back.
        loadAd();
        orientation = campData.getOrientaion();
        exerciseData = campData.getExercises();
        // Values other than 0 and 1 leave the requested orientation and the DataHolder value
        // unchanged.
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DataHolder.getInstance().setOrientaion(1);
        } else if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            DataHolder.getInstance().setOrientaion(0);
        }
        // Plays the short color and tap sounds on button clicks.
        playingMediaPlayer = new PlayingMediaPlayer179(this);
        setContentView(R.layout.camp179_main);
        redbtn = findViewById(R.id.red);
        bluebtn = findViewById(R.id.blue);
        greenbtn = findViewById(R.id.green);
        orangebtn = findViewById(R.id.orange);
        eraserbtn = findViewById(R.id.eraser);
        btnPencil = findViewById(R.id.pencil);
        // Must come after campData is read and the layout is set, because it takes the title from
        // the campaign name.
        showActionBar();
        ib_video_help = findViewById(R.id.ib_video_help);
        // The button shows if a help model exists and either its movie file exists or a fallback
        // file exists under the help base path. The fallback name is the raw help URI, or, when
        // the URI contains ".mp4", the md5 of the URI plus ".pdf"; for "intro.mp4" the file
        // checked is md5("intro.mp4") + ".pdf".
        if (DataHolder.getInstance().getVideoHelp179Model() != null && !DataHolder.getInstance().getVideoHelp179Model().equals("")){
            VideoHelp179Model videoHelp179Model = DataHolder.getInstance().getVideoHelp179Model();
            String videoHelpPath = videoHelp179Model.getMoviePath();
            File videoHelpFile = new File(videoHelpPath);
            if (!videoHelpFile.exists()){
                String file_url = campData.getHelp_video_uri();
                String videoName = file_url;
                if (campData.getHelp_video_uri().contains(".mp4")){
                    file_url = CommonAndroidUtilities.md5(file_url);
                    file_url += ".pdf";
                    videoName = file_url;
                }
                File file = new File(DataHolder.getInstance().getHelpBaseUri() + videoName);
                if (file.exists()){
                    ib_video_help.setVisibility(View.VISIBLE);
                }else {
                    ib_video_help.setVisibility(View.GONE);
                }
            }else {
                ib_video_help.setVisibility(View.VISIBLE);
            }
        }else {
            ib_video_help.setVisibility(View.GONE);
        }
        // When the model's file is missing, the fallback file found by the same naming rule is
        // renamed to the help base path plus the raw URI. exists() is then queried again, so
        // playback starts only if the model's path now points to a real file.
        ib_video_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHelp179Model videoHelp179Model = DataHolder.getInstance().getVideoHelp179Model();
                String videoHelpPath = videoHelp179Model.getMoviePath();
                File videoHelpFile = new File(videoHelpPath);
                if (!videoHelpFile.exists()){
                    String file_url = campData.getHelp_video_uri();
                    String videoName = file_url;
                    if (campData.getHelp_video_uri().contains(".mp4")){
                        file_url = CommonAndroidUtilities.md5(file_url);
                        file_url += ".pdf";
                        videoName = file_url;
                    }
                    File file = new File(DataHolder.getInstance().getHelpBaseUri() + videoName);
                    if (file.exists()){
                        file.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
                    }
                }
                if (videoHelpFile.exists()){
                    // The Movie is marked as a help video and carries the campaign's help
                    // orientation; FullscreenPlayback receives it under the "movie" extra.
                    Movie mMovie = new Movie();
                    mMovie.setMoviePath(videoHelp179Model.getMoviePath());
                    mMovie.setHelp_video_orientation(campData.getHelp_video_orientation());
                    mMovie.setIsHelpVideo(1);
                    Intent mIntent = new Intent(MainActivity.this, FullscreenPlayback.class);
                    mIntent.putExtra("movie", mMovie);
                    startActivity(mIntent);
                }
            }
        });
        redbtn.setOnClickListener(this);
        bluebtn.setOnClickListener(this);
        greenbtn.setOnClickListener(this);
        orangebtn.setOnClickListener(this);
        eraserbtn.setOnClickListener(this);
        btnPencil.setOnClickListener(this);
        bNext = findViewById(R.id.ibNext);
        bNext.setOnClickListener(clickListener);
        bPrevious = findViewById(R.id.ibPrevious);
        bPrevious.setOnClickListener(clickListener);
        // On page 0 the previous button is hidden, and on the last page the next button is hidden;
        // with a single exercise both are hidden.
        bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
        bNext.setVisibility(selectedItem == campData.getExercises().size() - 1 ? View.GONE : View.VISIBLE);
        pager = findViewById(R.id.viewPager);
        // getFragmentByPosition builds its tags from this adapter's item ids, so both must refer
        // to the same exercise list.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), campData.getExercises());
        // Put the new adapter on the view pager
        pager.setAdapter(pagerAdapter);
        // Keep pages alive when they are off screen
        pager.setOffscreenPageLimit(50);
        // Setup an empty page history
        pageHistory = new Stack<>();
        // Page change listener updates the previous/next buttons and the eraser icon,
        // records the page history and plays the question heading audio.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Restarting the timer on each newly selected page means the blink waits a full 30
                // seconds on every page.
                stopHelpVideoAnimation();
                startHelpVideoCountDownTimer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost visible page, so selectedItem and the
                // button states settle on the target page only when the scroll stops.
                selectedItem = position;
                bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
                bNext.setVisibility(selectedItem == campData.getExercises().size() - 1 ? View.GONE : View.VISIBLE);
                if (saveToHistory) {
                    // Keep a history of the pages that have been visited.
                    pageHistory.push(selectedItem);
                }
                // The eraser is tracked per page fragment, unlike the shared color, so the icon is
                // refreshed from the fragment that is now shown.
                PagerItemFragment pagerItemFragment = (PagerItemFragment) getFragmentByPosition(selectedItem);
                if (pagerItemFragment.isEraserEnabled()) {
                    eraserbtn.setImageResource(R.drawable.ic_eraser_enable);
                } else {
                    eraserbtn.setImageResource(R.drawable.ic_eraser_disable);
                }
                // The heading plays once per settled page, not on every scroll frame.
                if (positionOffsetPixels != 0 || position == headingPosition) {
                    return;
                }
                headingPosition = position;
                // Any playing heading is reset before the new page's heading starts, and nothing
                // plays when the exercise has no heading mp3 URI.
                PlayingAudio.getInstance().resetMediaPlayer();
                if (exerciseData != null && exerciseData.get(selectedItem).getQuestion_heading_mp3_uri() != null) {
                    PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(selectedItem).getQuestion_heading_mp3_uri()
                            , new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Start recording the page history
        saveToHistory = true;
        // Music starts only when the shared flag is on and no player exists yet;
        // MediaPlayer.create returns a prepared player, and it loops until it is paused or
        // released.
        if (com.example.commonResources.DataHolder.getInstance().isBackgroundMusicFlag()) {
            if (playMediaPlayerBackground == null) {
                playMediaPlayerBackground = MediaPlayer
                        .create(this, R.raw.bg_coloringbook);
                playMediaPlayerBackground.setLooping(true);
                playMediaPlayerBackground.start();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.camp_menu, menu);

        MenuItem item1 = menu.findItem(R.id.write);
        MenuItem item2 = menu.findItem(R.id.trace);
        // A value of 1 hides the write and trace items, so the user cannot switch the page
        // background.
        if (DataHolder.getInstance().getIsMenuOptionsHide() == 1) {
            item1.setVisible(false);
            item2.setVisible(false);
        }
        return true;
    }


    /**
     * Moves one page back or forward from selectedItem; the buttons are hidden at the first and
     * last page, so the index stays in range.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ibPrevious) {
                pager.setCurrentItem(selectedItem - 1);
            } else if (v.getId() == R.id.ibNext) {
                pager.setCurrentItem(selectedItem + 1);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        final Fragment fragment = getFragmentByPosition(selectedItem);
        if (id == android.R.id.home) { // User clicked back button.
            toBackpress = true;
            // There is no return here, so after the back handling the id still falls through to
            // the checks below and to super.
            onBackPressed();
        }
        if (id == R.id.action_reset_page) { // Reset whole exercise
            dialogOnResetExercise();
            return true;
        } else if (id == R.id.trace) {
            ((PagerItemFragment) fragment).backgroundSet(0);

        } else if (id == R.id.write) {
            ((PagerItemFragment) fragment).backgroundSet(1);
        }
        return super.onOptionsItemSelected(item);
    }

    public void dialogOnResetExercise() {
        // Opens the reset confirmation dialog; a Yes answer reaches dialogResponseOnYes, which
        // resets every page.
        showDialogForReset(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
    }

    // Customize the action bar
    public void showActionBar() {
        // The title comes from the campaign name, and the bar color from the camp179 action bar
        // color resource.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(campData.getCampaignName());
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.camp179_actionbar_color)));
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    // Reset all pages and restore the default brush color
    public void resetExercise() {
        // The saved brush is also set to black, so a later pencil toggle-off restores black and
        // not a color from before the reset.
        DataHolder.getInstance().setColor(Color.BLACK);
        DataHolder.getInstance().setSavedColorBrush(Color.BLACK);
        // Every page has its drawing reset and its eraser and pencil turned off; the button icons
        // and the shared pencil status are set inside the loop, so they end up off even for a
        // single page.
        for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
            PagerItemFragment fragment = (PagerItemFragment) getFragmentByPosition(i);
            fragment.resetExercise();
            eraserbtn.setImageResource(R.drawable.ic_eraser_disable);
            fragment.disableEraser();
            btnPencil.setImageResource(R.drawable.ic_pencil_disable);
            fragment.disablePencilTool();
            DataHolder.getInstance().setPencilStatus(false);
        }
        // Clear the page history and go back to the first page
        pageHistory.clear();
        pager.setCurrentItem(0);
        // pager.setCurrentItem(0) can itself push 0 through onPageScrolled while saveToHistory is
        // true, so the history may begin with 0 more than once.
        pageHistory.push(0);
    }

    /**
     * The pencil state is global: the shared status and the icon change once, and then every page
     * fragment enables its pencil tool.
     */
    private void enablePencilTools() {
        DataHolder.getInstance().setPencilStatus(true);
        btnPencil.setImageResource(R.drawable.ic_pencil_enable);
        if (campData != null) {
            for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
                PagerItemFragment fragment = (PagerItemFragment) getFragmentByPosition(i);
                fragment.enablePencilTool();
            }
        }
    }

    /**
     * The mirror of enablePencilTools: it clears the shared status and disables the pencil on
     * every page.
     */
    private void disablePencilTools() {
        DataHolder.getInstance().setPencilStatus(false);
        btnPencil.setImageResource(R.drawable.ic_pencil_disable);
        if (campData != null) {
            for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
                PagerItemFragment fragment = (PagerItemFragment) getFragmentByPosition(i);
                fragment.disablePencilTool();
            }
        }
    }


    // Set Color of Brush
    @Override
    public void onClick(View view) {
        // The current page's fragment is needed for the eraser toggle. Each color button sets the
        // shared color and turns the pencil off; orange is rgb(255, 158, 14).
        final PagerItemFragment fragment = (PagerItemFragment) getFragmentByPosition(selectedItem);
        if (view.getId() == R.id.red) {
            playingMediaPlayer.playSound(R.raw.color_red);
            DataHolder.getInstance().setColor(Color.RED);
            disablePencilTools();
        } else if (view.getId() == R.id.blue) {
            playingMediaPlayer.playSound(R.raw.color_blue);
            DataHolder.getInstance().setColor(Color.BLUE);
            disablePencilTools();
        } else if (view.getId() == R.id.orange) {
            playingMediaPlayer.playSound(R.raw.color_orange);
            DataHolder.getInstance().setColor(Color.rgb(255, 158, 14));
            disablePencilTools();
        } else if (view.getId() == R.id.green) {
            playingMediaPlayer.playSound(R.raw.color_green);
            DataHolder.getInstance().setColor(Color.GREEN);
            disablePencilTools();
        } else if (view.getId() == R.id.pencil) {
            playingMediaPlayer.playSound(R.raw.tap);
            // The pencil toggle swaps colors: with red active, turning the pencil on saves RED and
            // draws BLACK, and turning it off restores RED from the saved brush.
            if (DataHolder.getInstance().isPencilStatus()) {
                DataHolder.getInstance().setColor(DataHolder.getInstance().getSavedColorBrush());
                disablePencilTools();
            } else {
                DataHolder.getInstance().setSavedColorBrush(DataHolder.getInstance().getColor());
                DataHolder.getInstance().setColor(Color.BLACK);
                enablePencilTools();
            }
        }

        // The eraser toggles on the current page only. Turning it on with the pencil active
        // disables that page's pencil, and turning it off re-enables it; any other button turns
        // the current page's eraser off.
        if (view.getId() == R.id.eraser) {
            playingMediaPlayer.playSound(R.raw.tap);
            if (!fragment.isEraserEnabled()) {
                if (DataHolder.getInstance().isPencilStatus()) {
                    fragment.disablePencilTool();
                }
                eraserbtn.setImageResource(R.drawable.ic_eraser_enable);
                fragment.setEraser();
            } else {
                if (DataHolder.getInstance().isPencilStatus()) {
                    fragment.enablePencilTool();
                }
                eraserbtn.setImageResource(R.drawable.ic_eraser_disable);
                fragment.disableEraser();
            }
        } else {
            if (fragment.isEraserEnabled()) {
                eraserbtn.setImageResource(R.drawable.ic_eraser_disable);
                fragment.disableEraser();
            }
        }


        // After any button press, the shared color is pushed to every page's signature pad, so all
        // pages draw in the same color.
        if (campData != null) {
            for (int i = 0; i <= campData.getExercises().size() - 1; i++) {
                PagerItemFragment fragment1 = (PagerItemFragment) getFragmentByPosition(i);
                fragment1.setBrushColorOnSignaturePad(DataHolder.getInstance().getColor());
            }
        }
    }

    /**
     * Any existing dialog is closed first, so at most one is open; a null title or message leaves
     * no dialog shown and the flag unchanged.
     */
    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio PlayDialogAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }
        if (title == null || message == null) {
            return;
        }

        // The flag makes onResume replay the page heading, because onPause releases the heading
        // player while a dialog is open.
        isShowingDialogFlag = true;
        filterDialog = new FilterDialog(MainActivity.this, title, message, true, PlayDialogAudio);
        filterDialog.show();
    }

    @Override
    public void dialogResponseOnYes() {
        // Either answer restarts the blink timer; only Yes resets every page and then dismisses
        // the dialog.
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    @Override
    public void communicate() {

    }

    @Override
    public void updateResource() {

    }

    public boolean isTablet(Context context) {
        // The mask keeps only the screen-size bits of screenLayout; SIZE_LARGE is 3 and
        // SIZE_XLARGE is 4, so the >= test accepts both large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Looks up a page fragment by the tag the fragment pager adapter assigns to it
    public Fragment getFragmentByPosition(int position) {
        // The result is null for a page whose fragment has not been created yet; if getItemId
        // returns the position, page 2 is found under "android:switcher:<pager id>:2".
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pagerAdapter.getItemId(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the activity active, restarts the blink timer, and resumes the music. It then
        // either resumes the paused heading or, after a dialog, replays the current heading from
        // the start.
        is_Activity_Active = true;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        if (com.example.commonResources.DataHolder.getInstance().isBackgroundMusicFlag()) {
            if (playMediaPlayerBackground != null && !playMediaPlayerBackground.isPlaying()) {
                playMediaPlayerBackground.start();
            }
        }
        if (isPauseAudio) {
            isPauseAudio = false;
            PlayingAudio.getInstance().resumeMediaPlayer();
        }
        if (isShowingDialogFlag) {
            isShowingDialogFlag = false;

            if (exerciseData != null && exerciseData.get(selectedItem).getQuestion_heading_mp3_uri() != null)
                PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(selectedItem).getQuestion_heading_mp3_uri()
                        , new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            }
                        });
        }
    }

    @Override
    protected void onPause() {
        // Stops the timer and the blink, and notes whether a dialog is open. If one is, the
        // heading player is released rather than paused, and isPauseAudio is cleared so that
        // onResume replays the heading instead of resuming it. The open dialog is then cancelled.
        super.onPause();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        if ((filterDialog != null) && (filterDialog.isShowing())) {
            isShowingDialogFlag = true;
        }
        isPauseAudio = true;
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (isShowingDialogFlag) {
            PlayingAudio.getInstance().releaseMediaPlayer();
            isPauseAudio = false;

        }
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.cancel();
            isPauseAudio = false;
        }
        // The background music is only paused here, so onResume can start it again from the same
        // player.
        if (com.example.commonResources.DataHolder.getInstance().isBackgroundMusicFlag()) {
            if (playMediaPlayerBackground != null && playMediaPlayerBackground.isPlaying()) {
                playMediaPlayerBackground.pause();
            }
        }
    }


    @Override
    protected void onStop() {
        // Repeats the timer, blink and music steps of onPause, for the case where the activity
        // stops.
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        if (com.example.commonResources.DataHolder.getInstance().isBackgroundMusicFlag()) {
            if (playMediaPlayerBackground != null && playMediaPlayerBackground.isPlaying()) {
                playMediaPlayerBackground.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        if (pageHistory != null && !pageHistory.isEmpty()) {
            pageHistory.empty();
        }
        isPauseAudio = false;
        // The heading player and the background music are both released, so neither outlives the
        // activity.
        PlayingAudio.getInstance().releaseMediaPlayer();
        releaseMediaPlayerBackground();
    }

    /**
     * The player is stopped only while it is playing; it is then reset and released. Setting the
     * field to null keeps the null checks in onCreate and onResume from using a released player.
     */
    public void releaseMediaPlayerBackground() {
        if (playMediaPlayerBackground != null) {
            if (playMediaPlayerBackground.isPlaying()) {
                playMediaPlayerBackground.pause();
                playMediaPlayerBackground.stop();
            }
            playMediaPlayerBackground.reset();
            playMediaPlayerBackground.release();
            playMediaPlayerBackground = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The music is released and any loaded ad is shown after the activity's own back handling
        // has run.
        super.onBackPressed();
        releaseMediaPlayerBackground();
        showInterstitialAd();
    }

    // After 30 seconds the help video button starts blinking
    private void startHelpVideoCountDownTimer() {
        // Any running timer is cancelled first, so only one countdown exists; each tick is ignored
        // and only the end at 30000 ms acts.
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer can finish while the activity is paused, so the blink starts only
                // while it is active.
                if (is_Activity_Active) {
                    ib_video_help.startAnimation(animation);
                }
            }
        };
        countDownTimerHelpVideo.start();
    }

    /**
     * Cancels the timer but keeps the field, which is harmless because
     * startHelpVideoCountDownTimer always creates a new one.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    public void stopHelpVideoAnimation() {
        // cancel stops the blink, and reset returns the animation to its start so that the next
        // startAnimation begins a fresh cycle.
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    private void loadAd() {

        // Ads load only when the shared validity flag is 1 and the book publisher is not
        // restricted; the ad unit is set for the interstitial type with 179 before its id is read.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob()==1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {

            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 179);

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this,AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The loaded ad is kept for showInterstitialAd, and its callback
                            // clears the reference once the ad is shown.
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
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
                                    // Called when fullscreen content is shown.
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
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    private void showInterstitialAd() {
        // Shows the ad only if loading has finished; otherwise the back press ends with a log
        // entry and no ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
