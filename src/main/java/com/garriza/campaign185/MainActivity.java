/*
 * Runs one exercise campaign from the CampData passed in the launching intent. It picks learn or
 * test mode, stored in DataHolderResult: campMode 1 and 2 fix the mode, and any other value asks
 * the user through a mode dialog. Once a mode is set, communicate builds a ViewPager of exercises
 * and plays the current page's heading audio. The action-bar reset and mode buttons open a
 * FilterDialog, and a yes answer through dialogResponseOnYes clears the answers and may flip the
 * mode. A 30-second timer starts blinking the help-video button, and lifecycle callbacks cancel it
 * and stop both audio players; an interstitial ad is loaded at creation and shown on back.
 */
package com.garriza.campaign185;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator {

    /**
     * Used both as the log tag and as the fragment tag that lets showCampaignModeDialog find and
     * remove an earlier mode dialog.
     */
    public static final String TAG = "Campp185";
    /**
     * mActionBar and the buttons below are set in setUpActionBar from the inflated custom
     * action-bar view.
     */
    public ActionBar mActionBar;
    public CampData campData;
    private LinearLayout llMain;
    public Button btnActionResetPage, btnActionChangeCampaignMode;
    public ImageButton ibVideoView;
    /**
     * Taken from campData in onCreate; resetExercise edits its cells in place, and onDestroy
     * empties and nulls it, after which playAudio returns early.
     */
    private ArrayList<Exercise> exerciseData;
    /**
     * Static; setCustomPagerAdapter replaces it each time exercises are opened, and onDestroy
     * clears it while it is still this instance's pager.
     */
    public static ViewPager pager;
    /**
     * Replaced by each setCustomPagerAdapter call; resetExercise attaches the same instance again
     * so the pages rebuild from the reset cells.
     */
    private ExercisePagerAdapter pagerAdapter;
    private FilterDialog filterDialog;
    /**
     * Set true by the mode button and false by the reset button; resetExercise reads it to decide
     * whether a yes answer also flips learn and test mode, then clears it.
     */
    private boolean changeCampaignMode = false;
    private String campaignName;
    /**
     * Centre of the page window refreshed by setChkButtonAsPerCampMode; with 0, pages 0 and 1 are
     * refreshed.
     */
    private int selectedItem = 0;
    /**
     * Keyed by pager position and read only through getRegisteredFragment; a position with no
     * entry is skipped.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private FrameLayout fl_modeView;
    private TextView tv_mode_indicator;
    /**
     * Null until the first startHelpVideoCountDownTimer call, so onResume does not start the blink
     * timer before exercises are loaded.
     */
    private CountDownTimer countDownTimerHelpVideo;
    private ImageButton ib_video_help;
    /**
     * One shared fade, configured in onCreate, started by the timer and stopped by
     * stopHelpVideoAnimation.
     */
    private Animation animation = new AlphaAnimation(1.0f, 0.0f);
    /**
     * True only between onResume and the next onPause, onStop or onDestroy; the timer checks it
     * before starting the blink.
     */
    private boolean is_Activity_Active = false;

    /**
     * Holds a loaded ad; it is null before loading finishes, after a load failure and once the ad
     * has been shown.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the extra is missing, in which case only the error dialog runs and no content
        // view or views are set up.
        campData = getIntent().getParcelableExtra("camp_data");

        // 400 ms per fade with REVERSE and INFINITE repeat, so one fade-out and fade-in blink
        // takes 800 ms and keeps going until cancelled.
        animation.setDuration(400); // duration of one fade
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        // Runs before the null check, so an ad load is attempted even when the activity is about
        // to finish with the error dialog.
        loadAd();

        if (campData == null) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            alertDialog.setTitle("Error");
            alertDialog.setMessage("Something went wrong");
            // Closing the dialog also finishes the activity, because there is no campaign to show.
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            alertDialog.show();

        } else {
            setContentView(R.layout.activity_main185);

            exerciseData = campData.getExercises();
            campaignName = campData.getCampaignName();
            // The action bar must exist before decisionAsPerCampMode, since communicate sets the
            // labels of its buttons.
            setUpActionBar();
            fl_modeView = findViewById(R.id.fl_modeView);
            tv_mode_indicator = findViewById(R.id.tv_mode_indicatorr);
            ib_video_help = findViewById(R.id.ib_video_help);

            // The help button shows when the model's movie file exists, or else when a fallback
            // file under the help base path exists; for a help uri containing ".mp4", e.g.
            // "intro.mp4", the fallback name is md5("intro.mp4") + ".pdf", otherwise it is the uri
            // itself.
            if (DataHolder.getInstance().getVideoHelp185Model() != null && !DataHolder.getInstance().getVideoHelp185Model().equals("")) {
                String moviePath = DataHolder.getInstance().getVideoHelp185Model().getMoviePath();
                File fileMove = new File(moviePath);
                if (fileMove.exists()) {
                    ib_video_help.setVisibility(View.VISIBLE);
                } else {
                    String help_video_uri = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }
                    File file = new File(DataHolder.getInstance().getHelpBaseUri() + help_video_uri);
                    if (file.exists()) {
                        ib_video_help.setVisibility(View.VISIBLE);
                    } else {
                        ib_video_help.setVisibility(View.GONE);
                    }
                }
            } else {
                ib_video_help.setVisibility(View.GONE);
            }
            ib_video_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the model again at click time; the visibility check above only let the
                    // button appear.
                    VideoHelp185Model videoHelp185Model = DataHolder.getInstance().getVideoHelp185Model();

                    String moviePath = videoHelp185Model.getMoviePath();
                    File fileMove = new File(moviePath);
                    // When the movie file is absent and the md5-named fallback exists, the
                    // fallback is renamed to the help base path plus the raw help uri.
                    if (!fileMove.exists()) {
                        String help_video_uri = campData.getHelp_video_uri();
                        if (campData.getHelp_video_uri().contains(".mp4")) {
                            help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                        }
                        File file = new File(DataHolder.getInstance().getHelpBaseUri() + help_video_uri);
                        if (file.exists()) {
                            File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri());
                            file.renameTo(file1);
                        }
                    }


                    // exists() checks the file system again, so a file that appeared at moviePath
                    // after the first check is played; otherwise the click does nothing.
                    if (fileMove.exists()) {
                        Movie movie = new Movie();
                        movie.setMoviePath(videoHelp185Model.getMoviePath());
                        movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                        // The Movie carries the path, orientation and a help-video flag of 1 to
                        // FullscreenPlayback.
                        movie.setIsHelpVideo(1);

                        Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                        intent.putExtra("movie", movie);
                        startActivity(intent);
                    }
                }
            });
            decisionAsPerCampMode();
            // In modes 1 and 2 changeActionBarColorWithMode returns before it reads llMain; in
            // mode 0 the pager is built only after the user's choice, so assigning llMain after
            // decisionAsPerCampMode does not matter there.
            llMain = (LinearLayout) findViewById(R.id.ll_main);


        }
    }

    /**
     * campMode 1 means test only and 2 means learn only, each set at once before loading; any
     * other value, e.g. 0, leaves the choice to the user through the mode dialog.
     */
    public void decisionAsPerCampMode() {
        int campMode = campData.getCampMode();
        switch (campMode) {

            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;
            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;
            default:
                showCampaignModeDialog();
                break;

        }
    }

    /**
     * Removes any earlier mode dialog with the same tag, adds the transaction to the back stack,
     * and passes the campaignMode string array as the list of choices.
     */
    private void showCampaignModeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        String[] items = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> data = new ArrayList<String>();
        for (String s : items) {
            data.add(s);
        }
        ModeDialogFragment modeDialogFragment = ModeDialogFragment.newInstance(data, true);
        modeDialogFragment.show(ft, TAG);
    }

    /**
     * Dismisses and drops any open FilterDialog first, so at most one exists; a null title or
     * message leaves no dialog open.
     */
    private void showDialogForReset(String title, String msg, final DataHolderResult.PlayDialogAudio mDialogAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }

        if (title == null) return;
        if (msg == null) return;

        filterDialog = new FilterDialog(MainActivity.this, title, msg, true, mDialogAudio);
        filterDialog.show();

    }

    /**
     * Same steps as showDialogForReset, with the same single-dialog rule.
     */
    private void showDialogForResetDialog(String title, String msg, final DataHolderResult.PlayDialogAudio mDialogAudio) {
        if (filterDialog != null) {
            if (filterDialog.isShowing()) {
                filterDialog.dismiss();
            }
            filterDialog = null;
        }

        if (title == null) return;
        if (msg == null) return;

        filterDialog = new FilterDialog(MainActivity.this, title, msg, true, mDialogAudio);
        filterDialog.show();

    }


    /**
     * Every cell's typed value is cleared, while only answered statuses are changed; other
     * statuses stay as they are.
     */
    private void resetExercise() {
        Cell cell;
        for (Exercise exercise : exerciseData) {
            for (Cell quest : exercise.getCells()) {
                cell = quest;
                // answered cells (status 5, 6 or 7) go back to status 2
                if (cell.getStatus() == Cell.STATUS_RIGHT || cell.getStatus() == Cell.STATUS_WRONG || cell.getStatus() == Cell.STATUS_FILLED)
                    cell.setStatus(Cell.STATUS_BLANK);
                cell.setUserEnteredValue("");
            }
        }

        // Setting the adapter again makes the ViewPager drop its current pages and build them
        // again from the cleared cells.
        pager.setAdapter(pagerAdapter);
        if (changeCampaignMode) {
            if (pager != null) {

                // The flip goes from learn to test or from test to learn, and each button label
                // then names the mode it would switch to next.
                if (DataHolderResult.getInstance().isLearnMode()) {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                } else {
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                }


            }
            changeCampaignMode = false;
        }

        // A pending change-to-learn request forces learn mode after any flip above and is cleared,
        // so it applies once.
        if (DataHolderResult.getInstance().isChangeToLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }

        // Fragments, colors and the mode label are refreshed last, after the mode flags have their
        // final values.
        setChkButtonAsPerCampMode();
        changeActionBarColorWithMode();
        setModeType();
    }

    /**
     * Refreshes the selected page and its neighbours; with selectedItem 0 and 5 pages, idx is 0
     * and cnt is 1, and with a single page cnt is 0, so only page 0 is refreshed.
     */
    public void setChkButtonAsPerCampMode() {
        int idx = (selectedItem == 0) ? 0 : selectedItem - 1;
        int cnt = (selectedItem == pagerAdapter.getCount() - 1) ? selectedItem : selectedItem + 1;
        Fragment fragment;
        while (idx <= cnt) {
            fragment = getRegisteredFragment(idx);
            // Each registered fragment is cast to PagerItemFragment, so only that fragment type
            // may be registered here.
            if (fragment != null) {
                ((PagerItemFragment) fragment).changeExerciseMode();
                ((PagerItemFragment) fragment).resetAdapter();

            }
            idx++;
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * The standard title and home icon are hidden and replaced by a custom view; the mode, reset
     * and video buttons start hidden until updateActionBar sets them.
     */
    private void setUpActionBar() {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvHead);
        // The campaign name is parsed as HTML, so markup in it is rendered and not shown as text.
        mTitleTextView.setText(Html.fromHtml(campaignName));
        ImageButton imageButtonHome = mCustomView.findViewById(R.id.ibHome);
        imageButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);

        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);

        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Heading audio is stopped before the dialog opens; clearing changeCampaignMode
                // makes a yes answer only reset the answers.
                PlayingAudio2.getInstance().resetMediaPlayer();
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayingAudio2.getInstance().resetMediaPlayer();
                changeCampaignMode = true;
                // Publisher id 2 gets different message strings, while the titles and dialog audio
                // stay the same.
                if (DataHolder.getInstance().getPublisher_id() == 2) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                } else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                    }
                }


            }
        });


        // The custom view is only visible once custom display is enabled on the next line.
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        // The dialog's state is read before it is cancelled below, which would make isShowing
        // false; with the dialog open PlayingAudio is reset, otherwise PlayingAudio2.
        boolean is_filter_dialog_shown = filterDialog != null && filterDialog.isShowing();
        if (is_filter_dialog_shown) {
            PlayingAudio.getInstance().resetMediaPlayer();
        } else {
            PlayingAudio2.getInstance().resetMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing())
            filterDialog.cancel();

    }

    @Override
    protected void onResume() {
        super.onResume();
        is_Activity_Active = true;
        // The timer is restarted only if it has been created, i.e. after exercises were loaded at
        // least once.
        if (countDownTimerHelpVideo != null) {
            resetHelpVideoCountDownTimer();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        // Both players are reset here, whether or not a dialog was open.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
        // With exerciseData null, any later playAudio call returns at its first check.
        if (exerciseData != null) {
            exerciseData.clear();
        }
        exerciseData = null;
        // findViewById returns this instance's pager, so the static field is cleared only when no
        // other instance has replaced it.
        if (pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the pager first, then refreshes the fragments around the selected page for the
     * current mode.
     */
    @Override
    public void communicate() {
        loadExcerciseData();
        setChkButtonAsPerCampMode();
    }

    @Override
    public void updateResource() {

    }


    /**
     * Order matters: labels and colors follow the mode flags, openExercise builds the pager and
     * plays audio, and the blink timer restarts from a stopped animation.
     */
    public void loadExcerciseData() {

        updateActionBar();
        setModeType();
        changeActionBarColorWithMode();
        openExercise();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();


    }

    public void openExercise() {
        setCustomPagerAdapter();
    }

    public void setCustomPagerAdapter() {
        // The static pager must be assigned before playAudio, which reads its current item.
        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);
        playAudio();
    }

    /**
     * Colors change only in campMode 0, where the user can switch modes; if both flags were set,
     * the test colors set second would win.
     */
    public void changeActionBarColorWithMode() {
        if (campData.getCampMode() == 0) {
            if (mActionBar != null) {
                if (DataHolderResult.getInstance().isLearnMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp185_learn_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                }
                if (DataHolderResult.getInstance().isTestMode()) {
                    llMain.setBackgroundColor(getResources().getColor(R.color.camp185_test_background));
                    mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                }

            }
        }
    }

    /**
     * If neither flag is set, the frame is shown but the label text stays unchanged.
     */
    private void setModeType() {

        fl_modeView.setVisibility(View.VISIBLE);

        if (DataHolderResult.getInstance().isLearnMode()) {
            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp185_learn_mode_text));
        }
        if (DataHolderResult.getInstance().isTestMode()) {
            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp185_test_mode));
        }
    }

    public void updateActionBar() {

        // The mode button shows only in campMode 0; campMode 1 and 2 lock the mode.
        if (campData.getCampMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }


        // Labels name the action on offer, so in learn mode the mode button reads test and the
        // reset button reads restart.
        if (DataHolderResult.getInstance().isLearnMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        } else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }

        btnActionResetPage.setVisibility(View.VISIBLE);
        // The video button shows only for a non-null, non-empty video uri.
        if (campData.getVideo_uri() == null || campData.getVideo_uri().equals("")) {
            ibVideoView.setVisibility(View.GONE);
        } else {
            ibVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses the dialog, restarts the blink timer, then resets the answers; audio plays last so
     * it starts on the rebuilt pager's current page.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        resetExercise();
        playAudio();
    }

    /**
     * A no answer keeps the answers and the mode and only restarts the blink timer.
     */
    @Override
    public void dialogResponseOnNo() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    public void replayAudio() {
        playAudio();
    }

    /**
     * Returns quietly for a null or empty list or a page without heading audio; otherwise
     * PlayingAudio is stopped and PlayingAudio2 plays the heading of the page at
     * pager.getCurrentItem.
     */
    public void playAudio() {
        if (exerciseData == null) {
            return;
        }
        if (exerciseData.size() == 0) {
            return;
        }
        if (exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri() == null) {
            return;
        }
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().playMediaPlayer(exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {


            }
        });
    }

    /**
     * Any running timer is cancelled before a new one starts, so only one countdown is active.
     */
    private void startHelpVideoCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
        // 30 seconds in total; onTick does nothing, and only onFinish acts.
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The blink starts only while the activity is in the foreground; a timer that ends
                // while paused does nothing.
                if (is_Activity_Active) {
                    ib_video_help.startAnimation(animation);
                }
            }
        };

        countDownTimerHelpVideo.start();
    }

    /**
     * Cancels the timer but keeps the instance, which lets onResume start it again.
     */
    public void stopScanningCountDownTimer() {
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    /**
     * cancel stops the running blink, and reset clears the animation's state so the next
     * startAnimation begins from the start.
     */
    public void stopHelpVideoAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    /**
     * Used on resume so the 30-second wait starts again from zero.
     */
    public void resetHelpVideoCountDownTimer() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    /**
     * The default back handling runs first, and then a loaded ad is shown; with no ad loaded, only
     * a log line is written.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
    }

    private void loadAd() {

        // Two DataHolder classes are read: the commonResources one for the AdMob checks, and the
        // local one for the publisher ids.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            // Sets the ad unit for this publisher, the interstitial type and 185 before
            // getAddUnitId reads it.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 185);
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(MainActivity.this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The loaded ad is kept only until shown; the callback below nulls it
                            // on display.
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
                            // On failure the message is logged and no ad is kept, so back
                            // navigation shows nothing.
                            Log.i(TAG, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        }
    }


    private void showInterstitialAd() {

        // mInterstitialAd is null before loading finishes, after a failed load and after the ad
        // has been shown.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
