/*
 * Runs one campaign as a swipeable pager of exercise pages, in a learn or test mode whose flags
 * live in the shared DataHolderResult singleton. onCreate reads the campaign from the launching
 * intent. If it is missing, an error dialog closes the activity. Otherwise it wires the views and
 * calls decisionAsPerCampMode, which either fixes the mode and calls communicate or opens a
 * mode-selection dialog. communicate refreshes the action bar, builds the pager, plays the first
 * page's heading audio and starts a 30-second idle timer that makes the help-video button blink.
 * The Check button checks either the current page or all pages and then builds a Result. Reset and
 * mode changes go through a FilterDialog whose Yes answer runs resetExercise, while the lifecycle
 * methods pause, resume or release the shared PlayingAudio player.
 */
package com.garriza.campaign171;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.FilterDialog;
import com.garriza.result.ModeDialogFragment;
import com.garriza.result.Result;
import com.garriza.result.ResultActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * The overridden dialog and communicator callbacks below are how the dialogs and the mode fragment
 * report back. View.OnClickListener serves the two arrow buttons and the Check button, which all
 * share one onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,Communicator,CommonResourceCommunicator {

    //region  ---------- Global Declaration ------------------------

    public static final String TAG = "MainActivity";

    /**
     * Static, so it outlives this instance. onDestroy nulls it only while it still points at this
     * activity's own ViewPager, which leaves a newer instance's pager in place.
     */
    public static CustomViewPagerEndSwipe pager;

    /**
     * Parcelable taken from the "camp_data" intent extra. When it is null, onCreate shows only the
     * error dialog, and the views, pager and exercise list stay unset.
     */
    public CampData campData;

    private LinearLayout llMain;

    private String campaignName;
    ActionBar mActionBar;
    Button btnActionResetPage, btnActionChangeCampaignMode;
    ImageButton ibVideoView;
    /**
     * Index of the page on screen, updated in onPageSelected. It decides arrow visibility, which
     * fragments resetExercise touches and which fragment receives a learn-mode check.
     */
    private int selectedItem = 0; // position
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
    private Button checkButton;
    private ImageButton leftSwipe, rightSwipe,ib_video_help;
    private FrameLayout fl_modeView;
    private TextView tv_mode_indicator;

    private ArrayList<Exercise> exerciseData = null;
    private ExercisePagerAdapter pagerAdapter;
    private InterstitialAd mInterstitialAd;
    /**
     * Set to true by the change-mode button before its confirm dialog, so that resetExercise also
     * flips the mode. It is cleared by the reset button, by a No answer and after the flip.
     */
    private boolean changeCampaignMode = false;
    /**
     * Position saved in onPause when audio was playing and no dialog was open; onResume seeks back
     * to it while playbackStatus is true.
     */
    private int playbackPosition = 0;
    private boolean playbackStatus = false;
    private CountDownTimer countDownTimerHelpVideo;
    /**
     * Fades alpha from 1 to 0. onCreate sets 400 ms, infinite repeats and reverse mode, so the
     * help button blinks out and back every 800 ms until stopHelpVideoAnimation runs.
     */
    private Animation animation = new AlphaAnimation(1, 0);
    /**
     * True only between onResume and onPause/onStop; the help timer's onFinish checks it so no
     * blink starts while the activity is in the background.
     */
    private boolean is_Activity_Active = false;

    /**
     * Page fragments keyed by pager position; SparseArray.get returns null for a position with no
     * entry, which onClick and updateResource check for.
     */
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    /**
     * Count of questions with no option checked, rebuilt from zero on every showResults call.
     */
    private static int notAttempted = 0;

    //endregion

    //region --------------- On Create Method -----------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {


       super.onCreate(savedInstanceState);

       // getParcelableExtra returns null when the extra is absent, which selects the error branch
       // below.
       campData = (CampData) getIntent().getParcelableExtra("camp_data");

       // 400 ms is one fade; REVERSE with INFINITE repeats makes each following cycle fade back in
       // before fading out again.
       animation.setDuration(400);
       animation.setInterpolator(new LinearInterpolator());
       animation.setRepeatCount(Animation.INFINITE);
       animation.setRepeatMode(Animation.REVERSE);

        // Called before the data check, so an interstitial can load even when the error dialog is
        // about to close the activity.
        loadAd();

        if(campData == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Error");
            builder.setMessage("Something went wrong");
            // Yes-code
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Cancelling and then finishing means the user can only leave this screen when
                    // the campaign data is missing.
                    dialog.cancel();
                    finish();

                }
            });

            builder.show();

        }else if(campData != null) {

           setContentView(R.layout.activity_main171);

           llMain = (LinearLayout) findViewById(R.id.ll_main_171);

           campaignName = campData.getCampaignName();
           exerciseData = campData.getExercises();

           // Must follow the campaignName assignment, because setUpActionBar renders that name as
           // the heading.
           setUpActionBar();

           rightSwipe = (ImageButton) findViewById(R.id.ibRight);
           rightSwipe.setOnClickListener(this);

           leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
           leftSwipe.setOnClickListener(this);

           fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);

           tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicator);

           ib_video_help = (ImageButton)findViewById(R.id.ib_video_help);
            // The help button is shown when the model's movie file exists, or when a fallback file
            // exists under the help base URI. For a URI containing ".mp4" the fallback name is the
            // md5 of the URI plus ".pdf"; otherwise it is the URI itself.
            VideoHelp171Model videoHelp171Model = DataHolder.getInstance().getVideoHelp171Model();
           if(videoHelp171Model !=null && !DataHolder.getInstance().getVideoHelp171Model().equals("")){
               String path = DataHolder.getInstance().getVideoHelp171Model().getMoviePath();
               File file = new File(path);
               if(!file.exists()){
                   String uri  = campData.getHelp_video_uri();
                   String filename  = campData.getHelp_video_uri().contains(".mp4")?CommonAndroidUtilities.md5(uri)+".pdf":uri;
                   File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + filename);
                   if (file1.exists()) {
                       ib_video_help.setVisibility(View.VISIBLE);
                   } else {
                       ib_video_help.setVisibility(View.GONE);
                   }
               }else{
                   ib_video_help.setVisibility(View.VISIBLE);
               }
           }else{
               ib_video_help.setVisibility(View.GONE);
           }

           ib_video_help.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // On tap, a missing movie file triggers a rename of the fallback file to the
                   // base URI plus the raw help URI. exists() is then asked of the disk again, so
                   // playback starts only if the movie path now names a real file.
                   VideoHelp171Model videoHelp171Model = DataHolder.getInstance().getVideoHelp171Model();
                   String path = videoHelp171Model.getMoviePath();

                   File file = new File(path);
                   if (!file.exists()) {
                       String uri = campData.getHelp_video_uri();
                       String filename = campData.getHelp_video_uri().contains(".mp4") ? CommonAndroidUtilities.md5(uri) + ".pdf" : uri;

                       File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + filename);
                       if (file1.exists()) {
                           file1.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));

                       }
                   }
                   if (file.exists()) {
                       // setIsHelpVideo(1) and the campaign's orientation travel inside the Movie
                       // extra "movie" to FullscreenPlayback.
                       Movie movie = new Movie();
                       movie.setMoviePath(videoHelp171Model.getMoviePath());
                       movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                       movie.setIsHelpVideo(1);
                       Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
                       intent.putExtra("movie", movie);
                       startActivity(intent);
                   }
               }
           });

           // selectedItem is still 0 here, so the left arrow starts invisible but keeps its layout
           // space.
           leftSwipe.setVisibility(selectedItem == 0 ? View.INVISIBLE : View.VISIBLE);

           // Sets the mode and, for fixed modes, builds the pager before the right-arrow
           // visibility is computed. With one exercise, 0 == size-1 and the right arrow is GONE.
           decisionAsPerCampMode();

           rightSwipe.setVisibility(selectedItem != exerciseData.size() - 1 ? View.VISIBLE : View.GONE);
       }
       // Built on both branches and made non-cancelable, so only its two buttons, handled in
       // responseOnFirstBtn and responseOnSecondBtn, close it. It is the dialog shown on swiping
       // past the last page.
       myCustomDialog = new MyCustomDialog(this,getResources().getString(R.string.done_indicator_title),getResources().getString(R.string.done_indicator_msg),getResources().getString(R.string.done_indicator_btnFirstText),getResources().getString(R.string.done_indicator_btnSecondText),Boolean.TRUE);

       myCustomDialog.setCancelable(false);

    }

    //endregion

    //region  ---------- Campaign's Modes --------------------------------------------------------

    //decide based on Mode
    public void decisionAsPerCampMode() {
        // Play mode 1 forces test mode and 2 forces learn mode; 0 or any other value falls to
        // default and lets the user choose. The position of default inside the switch does not
        // change which case matches.
        int mode = campData.getPlayMode();

        switch (mode) {
            default:

                showCampaignModeDialog();
                break;

            case 1:

                // Both flags are always written together, so exactly one of learn and test is true
                // after a fixed-mode start.
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;

            case 2:

                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);

                communicate();
                break;
        }
    }

    /**
     * Only ever reveals the Check button, in test mode, on the last page. With 5 pages it appears
     * when selectedItem reaches 4; moving back does not hide it.
     */
    public void enableButtonWhenItsLastScreen() {

        if(DataHolderResult.getInstance().isTestMode()) {
            if(!(checkButton.getVisibility() == View.VISIBLE)) {
                if(selectedItem == exerciseData.size()-1) {
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //methods for hiding keyboard if it is displayed
    private void hideKeyboard() {
        // Needs a focused view for its window token; with no focus there is no keyboard to hide
        // and nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void dialogResponseOnYes() {
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
        resetExercise();
        filterDialog.dismiss();
    }

    @Override
    public void dialogResponseOnNo() {
        // Clearing the flag here keeps a later plain reset from also switching modes.
        changeCampaignMode = false;
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {
        // Closes and drops any dialog still open before making a new one, so at most one
        // FilterDialog exists. Nothing is shown without campaign data or without a title and
        // message.
        if (campData!=null && exerciseData!=null) {
            if (filterDialog != null) {
                if (filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
                filterDialog = null;
            }
            if (campData != null && exerciseData != null && title != null && message != null) {

                filterDialog = new FilterDialog(this, title, message, true, playDialogAudio);
                filterDialog.show();
            }
        }
    }

    /**
     * Wipes user answers, done flags and checked options in every exercise, not just the visible
     * one, then tells the adapter that its data changed.
     */
    private void resetExercise() {

        for (int i = 0; i < exerciseData.size(); i++) {
            Exercise exercise = exerciseData.get(i);

            PopupRecyclerViewAdapter.showRightAns = false;

            for (int j = 0; j < exercise.getQuestions().size(); j++) {
                Question question = exercise.getQuestions().get(j);

                question.setUserAnswer(new ArrayList<String>());
                question.setIsDone(false);

                for (int k = 0; k < question.getOptions().size(); k++) {
                    Option option = question.getOptions().get(k);

                    option.setIsChecked(false);
                }
            }

            exercise.setIsChecked(false);

        }

        pagerAdapter.notifyDataSetChanged();

        // Only the current page and its direct neighbours are reset, the pages the pager keeps
        // alive. At position 3 of 6 pages this gives 2 to 4, at 0 it gives 0 to 1, and at 5 it
        // gives 4 to 5.
        int firstFragment = selectedItem == 0 ? 0 : selectedItem - 1;
        int lastFragment = selectedItem == pagerAdapter.getCount() - 1 ? selectedItem : selectedItem + 1;

        PagerItemFragment to_be_reset_fragment;

        for (int fragment = firstFragment; fragment <= lastFragment; fragment++) {

            to_be_reset_fragment = (PagerItemFragment) getRegisteredFragment(fragment);
            to_be_reset_fragment.resetFragment();
        }

        // Restarts whatever heading audio the shared player holds, from the beginning.
        replayAudio();
        
        if(changeCampaignMode) {
            if (pager != null) {
                // Leaving learn mode for test mode: the change button then offers Learn and the
                // reset button reads Retest, so each label names the action and not the current
                // mode.
                if(DataHolderResult.getInstance().isLearnMode()){ // change mode to TEST
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
                    btnActionResetPage.setText(getResources().getString(R.string.retest));
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    for (int gf = firstFragment; gf <= lastFragment; gf++) {
                        setChkButtonAsPerCampMode();
                    }
                }else{  // change mode to Learn
                    btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
                    btnActionResetPage.setText(getResources().getString(R.string.restart));
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    for (int gf = firstFragment; gf <= lastFragment; gf++) {
                        setChkButtonAsPerCampMode();
                    }
                }

            }
            changeCampaignMode = false;
        }

        // A request from elsewhere to return to learn mode; it is applied here and cleared so it
        // runs once.
        if(DataHolderResult.getInstance().isChangeToLearnMode()){

            // change mode to Learn
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
            DataHolderResult.getInstance().setLearnMode(true);
            DataHolderResult.getInstance().setTestMode(false);
            for (int gf = firstFragment; gf <= lastFragment; gf++) {
                setChkButtonAsPerCampMode();
            }
            DataHolderResult.getInstance().setChangeToLearnMode(false);
        }

        // Moving to page 0 fires onPageSelected when the page changes, which updates selectedItem
        // before the Check button, mode label and colours are refreshed for the new mode.
        pager.setCurrentItem(0);
        setChkButtonAsPerCampMode();
        enableButtonWhenItsLastScreen();
        setModeType();
        changeActionBarColorWithMode();
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position with no registered fragment.
        return registeredFragments.get(position);
    }
    //endregion

    //region  ---------- Public Getter && Setters ------------------------------------------------

    //public getter for campaign data
    public CampData getCampData() {

        if (campData != null) {
            return campData;
        } else {
            return null;
        }

    }
    //endregion

    //region  ---------- Action Bar Methods ---------------------------------------------------------------

    //sets up the custom action bar with title, home, reset and mode buttons
    private void setUpActionBar(){

        mActionBar = getSupportActionBar();

        // The default title and home icon are turned off because the inflated custom view supplies
        // its own heading and home button.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);

        View actionBarCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
        TextView tvHeading = (TextView) actionBarCustomView.findViewById(R.id.tvHead);
        // Html.fromHtml lets the campaign name carry simple markup.
        tvHeading.setText(Html.fromHtml(campaignName));

        ImageButton hBtn = (ImageButton) actionBarCustomView.findViewById(R.id.ibHome);
        hBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Routes through onBackPressed, so the home button also triggers the interstitial
                // ad.
                MainActivity.this.onBackPressed();
            }
        });

        btnActionResetPage = (Button) actionBarCustomView.findViewById(R.id.btn_action_reset_page);
        btnActionChangeCampaignMode = (Button) actionBarCustomView.findViewById(R.id.btn_action_change_campaign_mode);
        ibVideoView = (ImageButton) actionBarCustomView.findViewById(R.id.ib_video_view);

        // All three action buttons start hidden; updateActionBar reveals reset and, for selectable
        // campaigns, the mode button once a mode is known.
        btnActionChangeCampaignMode.setVisibility(View.GONE);
        btnActionResetPage.setVisibility(View.GONE);
        ibVideoView.setVisibility(View.GONE);

        btnActionResetPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A plain reset keeps the current mode; the dialog title, message and audio follow
                // that mode.
                changeCampaignMode  = false;

                if(DataHolderResult.getInstance().isLearnMode())
                    showDialogForReset(getResources().getString(R.string.re_start_title),getResources().getString(R.string.re_start_message),DataHolderResult.PlayDialogAudio.playReStartAudio);
                else if(DataHolderResult.getInstance().isTestMode())
                    showDialogForReset(getResources().getString(R.string.re_test_title),getResources().getString(R.string.re_test_message),DataHolderResult.PlayDialogAudio.playReTestAudio);

            }
        });

        btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming this dialog runs resetExercise, which sees the flag and switches to
                // the other mode. Publisher id 2 gets the test_mode and learn_mode texts, and
                // every other publisher gets the _msg variants.
                changeCampaignMode = true;
                if(DataHolder.getInstance().getPublisher_id() == 2){
                    if(DataHolderResult.getInstance().isLearnMode())
                        showDialogForReset(getResources().getString(R.string.test_mode_title),getResources().getString(R.string.test_mode),DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    else if(DataHolderResult.getInstance().isTestMode())
                        showDialogForReset(getResources().getString(R.string.learn_mode_title),getResources().getString(R.string.learn_mode),DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                }else {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg), DataHolderResult.PlayDialogAudio.playTestModeAudio);
                    } else if (DataHolderResult.getInstance().isTestMode())
                        showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg), DataHolderResult.PlayDialogAudio.playLearnModeAudio);
                }

            }
        });

        ibVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mActionBar.setCustomView(actionBarCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

    }

    public void changeActionBarColorWithMode() {

        try {

            // Colours change only for campaigns whose mode is user-selectable (play mode 0): green
            // for learn, dark blue for test. Any exception is swallowed and leaves the colours as
            // they were.
            llMain = (LinearLayout) findViewById(R.id.ll_main_171);

           if(campData.getPlayMode() == 0) {

               if(mActionBar != null){
                   if(DataHolderResult.getInstance().isLearnMode()) {
                       llMain.setBackgroundColor(getResources().getColor(R.color.camp171_learn_background));
                       mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
                   }
                   if(DataHolderResult.getInstance().isTestMode()){
                       llMain.setBackgroundColor(getResources().getColor(R.color.camp171_test_background));
                       mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
                   }

               }

           }
        }catch(Exception e) {

        }

    }
    //endregion

    //region  ---------- Button Click Listener for Left & Right Swipe ---------------------------------------

    @Override
    public void onClick(View view) {

        // ViewPager clamps the requested index to the page range, so a request for -1 or for count
        // stays on the edge page.
        if (view.getId() == R.id.ibLeft) {

            pager.setCurrentItem(selectedItem - 1);
        } else if (view.getId() == R.id.ibRight) {

            pager.setCurrentItem(selectedItem + 1);
        } else if (view.getId() == R.id.btCheck) {

            // Test mode checks every registered page at once and then builds the results; learn
            // mode checks only the page on screen.
            if (DataHolderResult.getInstance().isTestMode()) {

                for (int gf = 0; gf <= pagerAdapter.getCount() - 1; gf++) {
                    Fragment frag = getRegisteredFragment(gf);
                    if(frag!=null) {
                        PagerItemFragment fragment = (PagerItemFragment) frag;

                        fragment.onCheckButtonClick(view);
                    }
                }

                showResults();

            } else {

                // Learn mode expects the current page's fragment to be registered here.
                PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);

                fragment.onCheckButtonClick(view);
            }

        }

    }
    //endregion

    //region  ---------- Method for Mode Selection Fragment Dialog -----------------------------------------

    //method to open fragment dialog for mode selection
    private void showCampaignModeDialog() {

        // Any earlier dialog with the same tag is removed in this transaction so two mode dialogs
        // never stack. Adding to the back stack lets Back undo the dialog.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // The campaignMode string array is copied into an ArrayList for
        // ModeDialogFragment.newInstance.
        String modeArray [] = getResources().getStringArray(R.array.campaignMode);
        ArrayList<String> mode  = new ArrayList<>();
        for (String s : modeArray) {
            mode.add(s);
        }
        ModeDialogFragment modeDialog = ModeDialogFragment.newInstance(mode, true);
        modeDialog.show(ft, TAG);

    }
    //endregion

    //region  ---------- Method for setting Pager Adapter & Slide Animation Time -----------------------------

    public void openExercise(){

        // The adapter is installed even for an empty list, but audio for page 0 plays only when at
        // least one page exists.
        setCustomPagerAdapter();

        if(exerciseData == null || exerciseData.size() == 0)
            return;
        playAudio(0);

    }

    //Method for instantiating custom pager adapter
    public void setCustomPagerAdapter() {

        // Assigns the shared static pager to this activity's view before the adapter and page
        // listener are attached.
        pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(PageChangeListener);

        // ViewPager raises any limit below 1 to 1, so the current page and one neighbour on each
        // side stay alive; resetExercise relies on that range.
        pager.setOffscreenPageLimit(-1);
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {

            }

            @Override
            public void onSwipeOutAtEnd() {

                // A single-page campaign never shows the end dialog. Otherwise the dialog opens if
                // it is not already open, and its last-screen audio plays on every swipe-out.
                if (exerciseData.size()!=1){
                    if (myCustomDialog != null && !myCustomDialog.isShowing()){

                        myCustomDialog.show();
                    }
                    myCustomDialog.playLastScreenAudio();
                }
            }
        });
        // Configures the Check button for the mode chosen before the pager was built.
        setChkButtonAsPerCampMode();
    }

    @Override
    public void communicate() {
        // Order matters: the buttons and the pager exist before the mode label and colours are
        // applied, and the idle timer starts last.
        updateActionBar();
        openExercise();
        setModeType();
        changeActionBarColorWithMode();
        stopHelpVideoAnimation();
        startHelpVideoCountDownTimer();
    }

    public void updateActionBar() {
        // The mode button appears only for play mode 0; its label names the other mode, and the
        // reset label reads Restart in learn mode and Retest in test mode.
        if(campData.getPlayMode() != 0) // change mode button only when the mode is selectable
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        else
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        if(DataHolderResult.getInstance().isLearnMode()){
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
            btnActionResetPage.setText(getResources().getString(R.string.restart));
        }else if(DataHolderResult.getInstance().isTestMode()){
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));
        }
        btnActionResetPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateResource() {
        // Runs performCheck on every registered page; showResults calls it right after starting
        // the results screen.
        for (int gf = 0; gf <= pagerAdapter.getCount() - 1; gf++) {
            Fragment frag = getRegisteredFragment(gf);
            if(frag!=null) {
                PagerItemFragment fragment = (PagerItemFragment) frag;
                fragment.performCheck();
            }
        }
    }

    //endregion

    //region  ---------- Method for Generating Result & Displaying it ----------------------------------------

    private void showResults() {

        // Marks the result as coming from campaign 171 before the result lists are built.
        DataHolderResult.getInstance().setCampaignType(171);

        Result result = new Result();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<Integer> userAnswers = new ArrayList<>();
        ArrayList<Integer> indexOfFragment = new ArrayList<>();
        ArrayList<Integer> chapterNos = new ArrayList<>();

        // For each question, questions gets a "" placeholder and indexOfFragment gets its exercise
        // index. userAnswers gets 1 for correct, 0 for a wrong answer with some option checked and
        // -1 for no option checked. An incorrect question with no options adds nothing to
        // userAnswers. Example: one exercise whose two questions are correct and blank gives
        // indexOfFragment [0,0], userAnswers [1,-1] and notAttempted 1.
        notAttempted = 0;

        if(campData.getExercises().size() != 0) {

            for(int i = 0; i<campData.getExercises().size(); i++) {

                for (int j = 0; j < campData.getExercises().get(i).getQuestions().size(); j++) {

                    questions.add("");
                    indexOfFragment.add(i);

                    // Chapter 0 means no chapter, so chapterNos can hold fewer entries than
                    // questions.
                    if (campData.getExercises().get(i).getQuestions().get(j).getChapterNumber() != 0)
                        chapterNos.add(campData.getExercises().get(i).getQuestions().get(j).getChapterNumber());

                    if(campData.getExercises().get(i).getQuestions().get(j).isCorrectlyAttempted())
                        userAnswers.add(1);

                    else if(!(campData.getExercises().get(i).getQuestions().get(j).getOptions().size() == 0)){
                        boolean flag = false;

                        // Stops at the first checked option; flag stays false only when none is
                        // checked.
                        for (int k =0; k< campData.getExercises().get(i).getQuestions().get(j).getOptions().size(); k++) {

                            if(campData.getExercises().get(i).getQuestions().get(j).getOptions().get(k).isChecked()) {

                                flag = true;
                                break;

                            } else{

                                flag = false;
                            }

                        }

                        if(flag)
                            userAnswers.add(0);

                        else{
                            userAnswers.add(-1);
                            notAttempted++;

                        }
                    }

                }

            }
        }

        result.setQuestions(questions);
        result.setUserAnswers(userAnswers);
        result.setChapterNos(chapterNos);
        result.setFragmentIndexOfQuestion(indexOfFragment);

        // Any unanswered question opens a FilterDialog built on the result instead of the results
        // screen.
        if(notAttempted > 0) {

            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();

        } else {
            Intent i = new Intent(getBaseContext(), ResultActivity.class);
            i.putExtra("result", result);
            startActivity(i);
            updateResource();
        }


    }

    //endregion

    //region  ---------- Methods for Playing Auto Pronunciation ---------------------------------------------

    public void playAudio(final int index) {
        // Pages without heading audio are skipped; index must be a valid page of exerciseData.
        if (exerciseData.get(index).getHeading_audio() ==null) {
            return;
        }
        // Nothing is chained after the audio ends; the completion listener is empty.
        PlayingAudio.getInstance().playMediaPlayer(exerciseData.get(index).getHeading_audio(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    public void replayAudio() {

        // Pausing first means seekTo(0) and start replay from the beginning even mid-track.
        // Without a player, nothing is replayed.
        PlayingAudio.getInstance().pauseMediaPlayer();
        if (PlayingAudio.getInstance().mediaPlayer != null) {
            PlayingAudio.getInstance().mediaPlayer.seekTo(0);
            PlayingAudio.getInstance().mediaPlayer.start();
        }
    }

    //endregion

    //region  ---------- All Life Cycle Methods -------------------------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the blink timer and any running blink so neither fires while the activity is
        // hidden.
        is_Activity_Active = false;

        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        // The dialogs are checked before they are cancelled below; when one is open the player is
        // released, so onResume finds nothing to resume. Otherwise a playing track is paused and
        // its position saved.
        boolean isDialogShown = false;
        if(filterDialog != null && filterDialog.isShowing()){
            isDialogShown = true;
        }
        if(myCustomDialog != null && myCustomDialog.isShowing()){
            isDialogShown = true;
        }

        // release the player while a dialog is showing, otherwise pause and remember the position
        if(isDialogShown){
            PlayingAudio.getInstance().releaseMediaPlayer();
        }else {
            if (PlayingAudio.getInstance().mediaPlayer != null) {
                if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                    PlayingAudio.getInstance().mediaPlayer.pause();
                    playbackStatus = true;
                }
            }
        }


        hideKeyboard();
            // Dialogs are closed on every pause, so after returning they must be opened again by
            // the user.
            if(filterDialog != null) {
                if (filterDialog.isShowing())
                    filterDialog.cancel();
            }
            if(myCustomDialog != null) {
                if (myCustomDialog.isShowing())
                    myCustomDialog.cancel();
            }
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        is_Activity_Active = true;
        // Resumes only when onPause saved a position and the player is not already playing. The
        // flag stays set otherwise, so a later resume can still restore it.
        if(playbackStatus){
            if(PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus = false;
                }
            }
        }

        // Coming back from the results list jumps to the chosen question's page, unless a retest
        // was requested.
        if(DataHolderResult.getInstance().isListItemPressed() && (!DataHolderResult.getInstance().isTakeReTest())){
            pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
            DataHolderResult.getInstance().setListItemPressed(false);
        }

        // A retest request from the results screen wipes all answers and is cleared so it runs
        // once.
        if(DataHolderResult.getInstance().isTakeReTest()){

            pager.setCurrentItem(0);
            resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_Activity_Active = false;
        stopScanningCountDownTimer();
        stopHelpVideoAnimation();

        // Clears the list and drops the reference.
        if(exerciseData!=null){
            exerciseData.clear();
            exerciseData = null;
        }
        PopupRecyclerViewAdapter.showRightAns = false;
        PlayingAudio playingAudio = PlayingAudio.getInstance();
        playingAudio.pauseMediaPlayer();
        // Compared against this activity's own view, so a newer instance that already replaced the
        // static pager keeps it.
        if (pager != null && pager == findViewById(R.id.viewPager)) {
            pager = null;
        }
       }

    //endregion

    //region Interface Methods for My Custom Dialog
    @Override
    public void responseOnFirstBtn() {

        // The first button of the end-of-pages dialog returns to page 0; the second only closes
        // the dialog.
        pager.setCurrentItem(0);
        myCustomDialog.dismiss();
    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();
    }
    //endregion

    private void setModeType(){
        // Shows the mode frame and a coloured LEARN MODE or TEST MODE label matching the current
        // flags.
        fl_modeView.setVisibility(View.VISIBLE);
        if(DataHolderResult.getInstance().isLearnMode()) {

            tv_mode_indicator.setText("LEARN MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp171_learn_mode_text));
        }
        if(DataHolderResult.getInstance().isTestMode()) {

            tv_mode_indicator.setText("TEST MODE");
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp171_test_mode));
        }
    }

    private void startHelpVideoCountDownTimer() {
        // Cancels any running timer first so only one countdown is ever pending.
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }

        // 30 seconds of idleness with 1-second ticks that do nothing. onFinish starts the endless
        // blink only when the activity is active, and it keeps going until stopHelpVideoAnimation.
        countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (is_Activity_Active) {
                    ib_video_help.startAnimation(animation);
                }
            }

        }.start();

    }

    public void stopScanningCountDownTimer() {
        // Only cancels; the timer object stays assigned and startHelpVideoCountDownTimer can
        // replace it.
        if (countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }
    }

    public void stopHelpVideoAnimation() {
        // cancel stops the blink and reset returns the animation to its start so the next
        // startAnimation begins fresh.
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then any loaded interstitial is shown over the
        // activity being left.
        super.onBackPressed();
        showInterstitialAd();
    }

    //region  ---------- Method For Viewpager Swiping Part------------------------------------------

    ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Every page change counts as activity, so the idle blink is stopped and the 30-second
            // countdown starts over.
            stopHelpVideoAnimation();
            startHelpVideoCountDownTimer();
            selectedItem = position;
            hideKeyboard();
            leftSwipe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // The right arrow turns invisible on the last page, while the check after it may
            // reveal the test-mode Check button there.
            rightSwipe.setVisibility(position != exerciseData.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            enableButtonWhenItsLastScreen();
            if(exerciseData == null || exerciseData.size() == 0)
                return;
            playAudio(selectedItem);
        }

    };
    //endregion

    //region  ---------- To Set the Visibility of the Check Button as per the Mode Selected By the User---------------------------------------

    //set checkbutton visibility according to camp mode
    public void setChkButtonAsPerCampMode(){

        // The button is looked up again on every call and the field is refreshed.
        checkButton = (Button) findViewById(R.id.btCheck);

        if(DataHolderResult.getInstance().isTestMode()) {

            checkButton.setVisibility(View.VISIBLE);
            checkButton.setOnClickListener(this);
            checkButton.setText(R.string.answer);

            // In test mode the Check button shows from the start only for a single-page campaign.
            // Otherwise it stays invisible until enableButtonWhenItsLastScreen reveals it on the
            // last page.
            if(exerciseData.size() != 1){
                checkButton.setVisibility(View.INVISIBLE);
            }else{
                checkButton.setVisibility(View.VISIBLE);
            }

        } else if(DataHolderResult.getInstance().isLearnMode()) {

            // Learn mode always shows and enables the button so any page can be checked on its
            // own.
            checkButton.setVisibility(View.VISIBLE);
            checkButton.setOnClickListener(this);
            checkButton.setEnabled(true);
            checkButton.setText(R.string.check);
        }

    }
    //endregion

    //region  ---------- Admob Part  ----------------------------------------------------------------

    private void loadAd() {

        // Ads load only when the AdMob validity flag is 1 and the book publisher is not on the
        // restricted list.
        if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {

            // Chooses the interstitial ad unit for this publisher and campaign 171 before the load
            // reads it back.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this,DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 171);

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this,AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");

                    mInterstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback(){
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
                    // A failed load leaves the field null, so showInterstitialAd just logs and the
                    // user leaves without an ad.
                    mInterstitialAd = null;
                }
            });
        }
    }

    private void showInterstitialAd(){

        // Shows only an ad that has finished loading; once shown, the callback nulls the field so
        // the same ad is not shown twice.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
    //endregion
}
