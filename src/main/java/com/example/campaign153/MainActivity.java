/*
 * Runs one exercise campaign: it reads a CampaignContent from the launching intent, settles on
 * learn or test mode, builds a ViewPager of exercise fragments and plays each page's heading
 * audio. The mode is held in the DataHolderResult singleton, which the action bar buttons, check
 * button, colours and mode label all read, so each mode change is followed by refreshing them.
 * Learn mode checks only the current page, while test mode checks every created fragment and
 * tallies the results. Restart and mode-change dialogs lead to resetExercise, which clears all
 * answers and returns to page zero.
 */
package com.example.campaign153;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;
import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.Communicator;
import com.garriza.result.DataHolderResult;
import com.garriza.result.DataHolderResult.PlayDialogAudio;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialogs report back through the overridden callbacks below (communicate, dialogResponseOnYes/No,
 * responseOnFirstBtn/SecondBtn, updateResource), while onClick serves the swipe arrows and the
 * check button.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener, Communicator, CommonResourceCommunicator {
	public static final String TAG = "MainActivity";
	private LinearLayout llMain;
	private FrameLayout fl_modeView;
	private TextView tv_mode_indicator;
	private ImageButton ib_video_help;
	//==========Declaring instances for Viewpager=========
	public static CustomViewPagerEndSwipe mPager;
	/**
	 * Static like mPager, so both outlive this instance; they stay null until loadPager runs, and
	 * onDestroy clears them only when mPager is still this activity's own pager view.
	 */
	private static ExercisePagerAdapter exercisePagerAdapter;
	ActionBar mActionBar;
	/**
	 * Index of the page last reported by onPageSelected; the arrows, the last-page check and the
	 * check button all step from it rather than from mPager.getCurrentItem().
	 */
	private int pageSelectedIndex=0;
	/**
	 * Replaced by the parsed campaign's list in setCampaignData and set to null in onDestroy.
	 */
	private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
	Button btnActionChangeCampaignMode,btnActionResetPage;
	private CampaignContent campaignContent = new CampaignContent();

	//==========Declaring instances to display Timer on ActionBar ===================
	private static int notAttempted =0;
	private Timer timer;
	private ActionBar actionBar;
	/**
	 * Seconds counter for the action bar timer; updateTimerTextView increments it and
	 * resetExercise rewinds it to 1.
	 */
	private int timeInSeconds = 1;
	/**
	 * Set by the mode-change button and cleared by the reset button or a No answer, so that
	 * resetExercise knows whether to flip learn and test mode after a Yes.
	 */
	private boolean changeCampaignMode = false;
	/**
	 * Set by resetExercise when the pager is not on page zero, so the onPageSelected that follows
	 * the jump to zero replays audio once and clears it.
	 */
	private boolean isResetExcerciseMode=false;
	private Button checkButton;

	//=========Declaring swipe resources===========
	private ImageView ivLeftSwipe,ivRightSwipe;

	//=========Declaring dialog resources=========
	private MyCustomDialog myCustomDialog;

	private Animation animation;
	/**
	 * Pending 30-second countdown before the help button blinks; kept so each restart and each
	 * lifecycle stop can cancel it first.
	 */
	private CountDownTimer countDownTimerHelpVideo;

	/**
	 * Most recent reset, mode or results dialog; each new one replaces it, and onPause cancels it
	 * if it is still showing.
	 */
	private FilterDialog filterDialog;
	/**
	 * Holds a loaded interstitial; null before loading finishes, after a load failure and once the
	 * ad has been shown.
	 */
	private InterstitialAd mInterstitialAd;

	private boolean timerStatus;
	/**
	 * True only between onResume and the next onPause, onStop or onDestroy; the help countdown
	 * checks it so the blink is not started on a hidden screen.
	 */
	private boolean is_Activity_Active = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp153_activity);

		// Builds a blink: alpha fades from 1 to 0 in 400 ms and, with REVERSE and INFINITE repeat,
		// back again endlessly until stopHelpVideoAnimation cancels it.
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(400);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		// Requested first so the ad has the whole session to load before back navigation tries to
		// show it.
		loadAd();

		// When the extra is missing, the default empty CampaignContent stays in place for
		// setupViews.
		CampaignContent launchContent = getIntent().getParcelableExtra("camp_data");
		if (launchContent != null) {
			campaignContent = launchContent;
		}
		// setupViews must come first, because setCampaignData hides ivRightSwipe and, through
		// decisionAsPerCampMode, may build the pager and use the views found there.
		setupViews();
		// Reads the extra again; when present it fills exercises, builds the action bar and
		// resolves the mode.
		setCampaignData();

		//==========Creating custom dialog===========
		//context, dialog_title, dialog_message, first_button_text, second_button_text
		myCustomDialog = new MyCustomDialog(MainActivity.this, getResources()
				.getString(R.string.done_indicator_title), getResources()
				.getString(R.string.done_indicator_msg), getResources()
				.getString(R.string.done_indicator_btnFirstText), getResources()
				.getString(R.string.done_indicator_btnSecondText), true);
		// The user has to answer one of the two buttons; onPause can still cancel it.
		myCustomDialog.setCancelable(false);


	}

	/**
	 * Play mode 1 forces test mode and 2 forces learn mode, both going straight to communicate; 0
	 * and any other value leave the choice to the mode dialog.
	 */
	public void decisionAsPerCampMode()
	{
		switch (campaignContent.getPlayMode())
		{
			case 0:
			default:
				// show both camp mode dialogs
				showCampaignModeDialog();
				break;
			case 1:
				// parent do not want learn mode == camp will open with test mode
				DataHolderResult.getInstance().setLearnMode(false);
				DataHolderResult.getInstance().setTestMode(true);
				communicate();
				break;
			case 2:
				// parent do not want test mode == camp will open with learn mode
				DataHolderResult.getInstance().setLearnMode(true);
				DataHolderResult.getInstance().setTestMode(false);
				communicate();
				break;
		}
	}

	/**
	 * Reveals the test-mode check button once the user reaches the last page, e.g. with 5
	 * exercises only at index 4; it never hides the button and does nothing in learn mode.
	 */
	public void enableButtonFromLastScreen()
	{
		if(DataHolderResult.getInstance().isTestMode()){
			if (checkButton.getVisibility()!=View.VISIBLE) {
				if(pageSelectedIndex==exercises.size()-1){
					checkButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Finds the views, routes the swipe arrows to onClick and shows the help video button when the
	 * model's movie file exists, or else when a fallback copy derived from the campaign's help
	 * video URI exists under the help base path.
	 */
	public void setupViews() {

		//===============setting swipe resources=============
		ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
		ivLeftSwipe.setOnClickListener(MainActivity.this);

		ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
		ivRightSwipe.setOnClickListener(MainActivity.this);

		llMain = (LinearLayout) findViewById(R.id.ll_main);
		fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
		tv_mode_indicator = (TextView)findViewById(R.id.tv_mode_indicator);
		ib_video_help=(ImageButton)findViewById(R.id.ib_video_help);

		if (DataHolder.getInstance().getVideoHelp153Model()!=null && !DataHolder.getInstance().getVideoHelp153Model().equals("")) {
			String viewHelpPath = DataHolder.getInstance().getVideoHelp153Model().getMoviePath();
			File videoHelpFile = new File(viewHelpPath);

			if (!videoHelpFile.exists()) {

				String fetchedFile =campaignContent.getHelp_video_uri();
				String helpVideoName;
				// The fallback name is the md5 of the URI plus ".pdf" when the URI contains
				// ".mp4", otherwise the URI itself; e.g. "a.mp4" is looked up as md5("a.mp4") +
				// ".pdf".
				if (campaignContent.getHelp_video_uri().contains(".mp4")) {
					helpVideoName = CommonAndroidUtilities.md5(fetchedFile) + ".pdf";
				}else {
					helpVideoName = fetchedFile;
				}

				File fetchedHelpFile = new File(DataHolder.getInstance().getHelpBaseUri()+helpVideoName);

				if (fetchedHelpFile.exists()) {
					ib_video_help.setVisibility(View.VISIBLE);
				}else{
					ib_video_help.setVisibility(View.GONE);
				}

			}else{
				ib_video_help.setVisibility(View.VISIBLE);
			}
		} else{
			// Without a help model the button stays gone.
			ib_video_help.setVisibility(View.GONE);
		}

		// True on first setup, so the left arrow starts hidden; setCampaignData also hides the
		// right arrow when there is a single exercise.
		if(pageSelectedIndex==0){
			ivLeftSwipe.setVisibility(View.INVISIBLE);
			ivRightSwipe.setVisibility(View.VISIBLE);
		}

		ib_video_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoHelp153Model video= DataHolder.getInstance().getVideoHelp153Model();
				String filePath=video.getMoviePath();

				File mVideoFile = new File(filePath);
				// A missing movie file leads to renaming the fallback copy to the help base path
				// plus the help video URI.
				if (!mVideoFile.exists()) {

					String fetchedFile =campaignContent.getHelp_video_uri();
					String helpVideoName;
					if (campaignContent.getHelp_video_uri().contains(".mp4")) {
						helpVideoName = CommonAndroidUtilities.md5(fetchedFile) + ".pdf";
					}else {
						helpVideoName = fetchedFile;
					}

					File fetchedHelpFile = new File(DataHolder.getInstance().getHelpBaseUri()+helpVideoName);

					if (fetchedHelpFile.exists()) {
						fetchedHelpFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri()+campaignContent.getHelp_video_uri()));
					}
				}


				// exists() queries the file system again, so a file produced by the rename counts
				// only if it landed on the model's movie path.
				if(mVideoFile.exists()){
					Movie mMovie = new Movie();
					mMovie.setMoviePath(video.getMoviePath());
					mMovie.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
					// Marks the movie as a help video and passes the campaign's orientation on to
					// FullscreenPlayback.
					mMovie.setIsHelpVideo(1);
					Intent navigateToPlayMovie = new Intent(MainActivity.this, FullscreenPlayback.class);
					navigateToPlayMovie.putExtra("movie",mMovie);
					startActivity(navigateToPlayMovie);
				}
			}
		});

	}
	
	public void setCampaignData(){
		Intent i = getIntent();
		// Parsed Campaign content from Campaign card
		this.campaignContent = i.getParcelableExtra("camp_data");
		if (campaignContent != null) {
			this.exercises = campaignContent.getExercises();
			
			// A single exercise has no next page, so the right arrow is hidden from the start.
			if(exercises.size() == 1){
				ivRightSwipe.setVisibility(View.INVISIBLE);
			}

			showActionBar();
			// Must follow showActionBar, because communicate sets text on the action bar buttons
			// created there.
			decisionAsPerCampMode();
		}
		
	}
	
		
	/**
	 * communicate reaches this through openExercise; nothing is built when exercises is null.
	 */
	public void loadPager() {
		if (this.exercises != null) {
			// pass exercise Array to Pager
			setCustomPagerAdapter();

		}
	}

	// ====================
	// to integrate pager
	// ====================
	public void setCustomPagerAdapter() {
		// The listener is attached before the adapter is set, and setChkButtonAsPerCampMode at the
		// end relies on exercises already being loaded.
		exercisePagerAdapter = new ExercisePagerAdapter(
				getSupportFragmentManager(), exercises);
		//In this way you can set the page change listener to the ViewPager
		mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(listener);

		mPager.setAdapter(exercisePagerAdapter);

		// set listener to view Pager
		mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
			
			@Override			
			public void onSwipeOutAtStart() {				
			}
			
			@Override			
			public void onSwipeOutAtEnd() {
				// Swiping past the last page opens the done dialog and plays its audio only when
				// there is more than one exercise; the isShowing check keeps repeated swipes from
				// showing it twice.
				if(exercises.size() != 1){
					// Stops the page audio so that it does not overlap the dialog's audio.
					PlayingAudio2.getInstance().resetMediaPlayer();
					if(myCustomDialog != null && !myCustomDialog.isShowing()){
						myCustomDialog.show();
					}
					myCustomDialog.playLastScreenAudio();
				}
			}
		});

		// make decision visibility of check button as per campaign
		setChkButtonAsPerCampMode();
	}

	/**
	 * Confirms a restart, retest or mode change: the help countdown starts over, resetExercise
	 * clears answers and flips the mode when changeCampaignMode is set, and then the dialog
	 * closes.
	 */
	@Override
	public void dialogResponseOnYes() {

		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();

		resetExercise();
		filterDialog.dismiss();
	}

	@Override
	public void dialogResponseOnNo() {
		// Clearing the flag keeps a later plain reset from also switching the mode; the exercises
		// are untouched.
		changeCampaignMode = false;

		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();

	}

	private void showDialogForReset(String dTitle, String dMsg, PlayDialogAudio playDialogAudio){
		// Does nothing when the campaign, the exercises or either text is null; otherwise each
		// call creates and shows a new dialog that replaces filterDialog.
		if(campaignContent != null && exercises != null && dTitle != null && dMsg != null){
			filterDialog = new FilterDialog(this, dTitle, dMsg, true,playDialogAudio);
			filterDialog.show();
		}
	}

	/**
	 * Returns every exercise to its unanswered state, resets the created fragments, applies a
	 * pending mode flip and goes back to page zero.
	 */
	public void resetExercise() {
		replayAudio();
		if (this.exercises != null) {
			for (int i = 0; i < this.exercises.size(); i++) {
				//use JSON parser to get the campaign content
				if(DataHolder.getInstance().getJsonObject() != null)
					this.campaignContent = JSONParser.parseCampaignContent(DataHolder.getInstance().getJsonObject());
				if(this.campaignContent != null){
					ArrayList<Exercise> exercisesContent = this.campaignContent.getExercises();
					if(exercisesContent != null){
						this.exercises.get(i).setQuestion(exercisesContent.get(i).getQuestion());
					}
				}
				// Answers are cleared and then replaced by one empty string per expected answer;
				// e.g. an exercise with 3 answers gets ["", "", ""].
				this.exercises.get(i).getUserAnswer().clear();
				this.exercises.get(i).setAnswerCheck(false);
				this.exercises.get(i).setAttempted(false);
				this.exercises.get(i).setCorrectlyAttempted(false);
				ArrayList<String> temp = new ArrayList<String>();
				for(int j=0; j<this.exercises.get(i).getAnswer().size(); j++){
					temp.add("");
				}
				this.exercises.get(i).setUserAnswer(temp);
			}
		}

		// Fragment index i is paired with exercise i, so only the fragments the adapter has
		// created so far are reset.
		int noOfFragments = exercisePagerAdapter.getTotalCreatedFragment();
		for (int i = 0; i < noOfFragments; i++) {
			exercisePagerAdapter.getFragment(i).resetFragment(exercises.get(i));
		}				

		cancelTimer();
		this.timeInSeconds = 1;
		if (changeCampaignMode) {
			if(mPager!=null){
				// From learn mode it switches to test and relabels the buttons to offer learn and
				// retest; from test mode it switches the other way.
				if (DataHolderResult.getInstance().isLearnMode()) {
					btnActionChangeCampaignMode.setText(getResources().getString(
							R.string.learn));
					btnActionResetPage.setText(getResources().getString(R.string.retest));

					DataHolderResult.getInstance().setTestMode(true);
					DataHolderResult.getInstance().setLearnMode(false);

					setChkButtonAsPerCampMode();
				} else {
					btnActionChangeCampaignMode.setText(getResources().getString(
							R.string.test));
					btnActionResetPage.setText(getResources().getString(R.string.restart));

					DataHolderResult.getInstance().setLearnMode(true);
					DataHolderResult.getInstance().setTestMode(false);

					setChkButtonAsPerCampMode();
				}
			}
				// Consumed here so the next reset does not flip the mode again.
				changeCampaignMode = false;
			}

			// A request held in DataHolderResult to force learn mode is applied after the flip
			// above and cleared once applied.
			if(DataHolderResult.getInstance().isChangeToLearnMode()){
				btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
				btnActionResetPage.setText(getResources().getString(R.string.restart));

				DataHolderResult.getInstance().setLearnMode(true);
				DataHolderResult.getInstance().setTestMode(false);

				setChkButtonAsPerCampMode();
				DataHolderResult.getInstance().setChangeToLearnMode(false);
			}
		
			// On page zero the jump below selects no new page, so audio is replayed here; on any
			// other page the flag makes onPageSelected replay it after the jump.
			if (mPager.getCurrentItem() == 0) {
				replayAudio();
			}else{
				isResetExcerciseMode=true;
			}
		if (mPager != null)
			mPager.setCurrentItem(0);
		// Refreshes the check button, mode label and colours for the mode now in effect.
		setChkButtonAsPerCampMode();
		enableButtonFromLastScreen();
		setModeType();
		changeActionBarColorWithMode();
	}

	@Override
	public void onClick(View v) {
		// The arrows step one page from the last selected index.
		if (v.getId()==R.id.ivLeftSwipe){
			if (mPager != null)
				mPager.setCurrentItem(pageSelectedIndex-1);
		}
		else if (v.getId()==R.id.ivRightSwipe){
			if (mPager != null)
				mPager.setCurrentItem(pageSelectedIndex+1);
		}else if(v.getId() == R.id.btCheck) {
			// Stops the current page's audio before checking.
			PlayingAudio2.getInstance().resetMediaPlayer();
			checkButton.setPressed(true);
			// when button "Check" is clicked

			ExerciseFragment fragemnt = exercisePagerAdapter
					.getFragment(pageSelectedIndex);
			// ----------------------------------------------------
			// if current mode is test mode
			// -------------------------------------------------------------
			if (DataHolderResult.getInstance().isTestMode()) {
				// ----------------------------------------------------------------------
				// go through each fragment which is initialized and call their
				// check button functionality
				// ----------------------------------------------------------------------
				for (int z = 0; z < exercisePagerAdapter.getCount(); z++) {
					// Null fragments are skipped; showResults then reads the attempt flags stored
					// on the exercises.
					ExerciseFragment tempfragement = exercisePagerAdapter
							.getFragment(z);
					if (tempfragement != null) {
						tempfragement.onCheckButtonClick();// call check function
															// of already
															// initialized
															// fragments
					}
				}
				showResults();
			} else {
				// learn mode: check only the current page
				fragemnt.onCheckButtonClick();

			}


		}	
	}
	
	/**
	 * Replaces the default title with a custom bar showing the campaign name rendered from HTML,
	 * whose home button acts as back.
	 */
	public void showActionBar() {
		
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.campaign_action_bar,
				null);

		TextView mTitleTextView = (TextView) mCustomView
				.findViewById(R.id.tvHead);
		mTitleTextView.setText(Html.fromHtml(campaignContent.getCampaign_name()));

		ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);
		ibHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
		btnActionChangeCampaignMode = (Button) mCustomView
				.findViewById(R.id.btn_action_change_campaign_mode);
		
		ImageButton ibVideoView = (ImageButton) mCustomView
				.findViewById(R.id.ib_video_view);
		

		// The mode and reset buttons start hidden until updateActionBar reveals them once the mode
		// is known; the video button stays hidden.
		btnActionChangeCampaignMode.setVisibility(View.GONE);
		btnActionResetPage.setVisibility(View.GONE);
		ibVideoView.setVisibility(View.GONE);
		btnActionResetPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayingAudio2.getInstance().resetMediaPlayer();
				// A reset keeps the current mode, so the flag is cleared before the dialog
				// appears.
				changeCampaignMode = false;
				
				if (DataHolderResult.getInstance().isLearnMode()) {
					showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message),PlayDialogAudio.playReStartAudio);
				} 
				else if (DataHolderResult.getInstance().isTestMode()) {
					showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message),PlayDialogAudio.playReTestAudio);
				}
			}
		});
		btnActionChangeCampaignMode
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PlayingAudio2.getInstance().resetMediaPlayer();
						// Set before the dialog appears, so that a Yes makes resetExercise flip
						// the mode.
						changeCampaignMode = true;
						
						// Publisher id 2 gets different message strings; the titles and audio are
						// the same in both branches.
						if(DataHolder.getInstance().getPublisher_id() == 2){
							if (DataHolderResult.getInstance().isLearnMode()) {
								showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode),PlayDialogAudio.playTestModeAudio);

							} else if (DataHolderResult.getInstance().isTestMode()) {
								showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode),PlayDialogAudio.playLearnModeAudio);
							}
						}else{						
							if (DataHolderResult.getInstance().isLearnMode()) {
								showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg),PlayDialogAudio.playTestModeAudio);

							} else if (DataHolderResult.getInstance().isTestMode()) {
								showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg),PlayDialogAudio.playLearnModeAudio);
							}	
						}

						
					}
				});
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

	}

	public void changeActionBarColorWithMode(){
		// Colours change only for play mode 0, where both modes are offered. Both checks run, so
		// if both flags were set the test colours would be applied last.
		if (campaignContent.getPlayMode() == 0) {
			if (mActionBar != null) {
				if (DataHolderResult.getInstance().isLearnMode()) {
					llMain.setBackgroundColor(getResources().getColor(R.color.camp153_learn_background));
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color
							.parseColor("#FF05BF5F")));
				}
				if (DataHolderResult.getInstance().isTestMode()) {
					llMain.setBackgroundColor(getResources().getColor(R.color.camp153_test_background));
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color
							.parseColor("#355c7d")));
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the countdown is stopped, so a finishing countdown cannot start the
		// blink.
		is_Activity_Active = false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

		//===== resource management====
		boolean isFilterDialogShowing = (filterDialog != null && filterDialog.isShowing())? true : false;
		boolean isMyCustomDialogShowing = (myCustomDialog != null && myCustomDialog.isShowing()) ? true : false;
		if(isFilterDialogShowing || isMyCustomDialogShowing){
			PlayingAudio.getInstance().releaseMediaPlayer();
		}else{
			PlayingAudio2.getInstance().releaseMediaPlayer();
		}

		//======== destruction of custom dialogs===
		if(filterDialog != null && filterDialog.isShowing()){
			filterDialog.cancel();
		}

		if(myCustomDialog != null && myCustomDialog.isShowing()){
			myCustomDialog.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		is_Activity_Active = true;

		// When a list item was pressed and no retest is pending, jumps to the fragment index held
		// in DataHolderResult and clears the flag; both branches need mPager to be built already.
		if(DataHolderResult.getInstance().isListItemPressed() && !DataHolderResult.getInstance().isTakeReTest()){
			mPager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
			DataHolderResult.getInstance().setListItemPressed(false);
		}
		// A pending retest goes to page zero, resets everything and then clears its flag so it
		// runs once.
		if(DataHolderResult.getInstance().isTakeReTest()){
			mPager.setCurrentItem(0);
			resetExercise();
			DataHolderResult.getInstance().setTakeReTest(false);
		}	
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		is_Activity_Active = false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();
		// Releases both players, whereas onPause releases only one.
		PlayingAudio.getInstance().releaseMediaPlayer();
		PlayingAudio2.getInstance().releaseMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_Activity_Active = false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();
		// exercises is emptied and then nulled, so no method that reads it may run after this.
		exercises.clear();
		exercises = null;
		PlayingAudio.getInstance().releaseMediaPlayer();
		PlayingAudio2.getInstance().releaseMediaPlayer();
		cancelTimer();
		// mPager is static and may already belong to a newer instance of this activity, so it and
		// the adapter are cleared only while mPager is still this instance's pager view.
		if (mPager == findViewById(R.id.pager)) {
			mPager = null;
			exercisePagerAdapter = null;
		}
	}
	
	
	//=============================================
	// Extra functions
	//=============================================




	public void openNextPage(){
		if (mPager != null)
			mPager.setCurrentItem(pageSelectedIndex+1);
	}
	
	public void updateTimer() {
		// Fires every 1000 ms after a 1 ms delay; a cancelled Timer cannot be reused, so each call
		// builds a new one.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				updateTimerTextView(timeInSeconds);
			}
		}, 1, 1000);
	}

	/**
	 * Shows the value read on the timer thread, while the increment runs on the UI thread; e.g.
	 * the first tick shows "1 Sec" and leaves the counter at 2.
	 */
	public void updateTimerTextView(final int time) {
		runOnUiThread(new Runnable() {

			public void run() {
				actionBar.setSubtitle(time + " Sec");
				timeInSeconds++;
			}
		});
	}


	public void cancelTimer() {
		// Does nothing when no timer was started.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public void openExercise(){		
		loadPager();		
	}

	//================ shows dialog to select campaign mode
	private void showCampaignModeDialog() {
		// Any earlier dialog tagged "MainActivity" is removed in the same transaction, which is
		// added to the back stack before the new mode dialog is shown under that tag.
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		final Fragment prev = fm.findFragmentByTag("MainActivity");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// The choices come from the campaignMode string array.
		String[] itemRes = getResources().getStringArray(R.array.campaignMode);
		final ArrayList<String> listItem = new ArrayList<String>();
		for (String item : itemRes) {
			listItem.add(item);
		}
		final ModeDialogFragment modeFragment = ModeDialogFragment
				.newInstance(listItem, true);
		modeFragment.show(ft, "MainActivity");

	}

	// Update Action bar as per mode(Test/Learn)
	public void updateActionBar() {

		// mode change button only when both modes are allowed
		if(campaignContent.getPlayMode()!=0){		
			// The mode-change button is offered only for play mode 0; the reset button is shown
			// for every play mode.
			btnActionChangeCampaignMode.setVisibility(View.GONE);
		}else{
			btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
		}

		// The labels name the mode to switch to: learn mode shows test and restart, test mode
		// shows learn and retest.
		if (DataHolderResult.getInstance().isLearnMode()){
			btnActionChangeCampaignMode.setText(getResources().getString(
					R.string.test));
			btnActionResetPage.setText(getResources().getString(R.string.restart));
		} else if (DataHolderResult.getInstance().isTestMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(
					R.string.learn));
			btnActionResetPage.setText(getResources().getString(R.string.retest));
		}
		
		btnActionResetPage.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs once the mode is decided, either from decisionAsPerCampMode or as an interface
	 * callback. openExercise must come before playAudio, which reads mPager's current item.
	 */
	@Override
	public void communicate() {
		// By this Dialog and Campaign mode get resolved
		updateActionBar();
		changeActionBarColorWithMode();
		setModeType();
		openExercise();
		if (exercises != null) {
			playAudio();// play audio of the current page

		}

		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
	}

	/**
	 * Marks every exercise's answer as checked; showResults calls it after opening ResultActivity.
	 */
	@Override
	public void updateResource() {
		for (int p = 0; p < this.exercises.size(); p++) {
			// updating 'answer check' field.
			this.exercises.get(p).setAnswerCheck(true);
		}
	}

	private void showResults() {
		Result obj = new Result();
		ArrayList<String> questionSpan = new ArrayList<String>();
		ArrayList<Integer> ansRight = new ArrayList<Integer>();
		ArrayList<Integer> chapters = new ArrayList<Integer>();
		ArrayList<Integer> questionNo = new ArrayList<Integer>();

		// Static counter reset on each run; it counts question slots, not exercises.
		notAttempted = 0;
		if ((campaignContent.getExercises().size()) != 0) {
			// The loop is bounded by campaignContent's list but indexes exercises, so the two
			// lists must be the same length.
			for (int i = 0; i < campaignContent.getExercises().size(); i++) {
					questionSpan.add("");
					boolean correctAnswer = false;
					boolean incorrectAnswer = false;

					// Each pass reads exercise-level flags: a correct exercise gives 1, an
					// attempted wrong one gives 0 at its first pass, and an unattempted one adds
					// its question count to notAttempted and gives -1; e.g. two unattempted
					// exercises with 2 questions each make notAttempted 4. An exercise with no
					// questions gives -1 without adding.
					for (int j = 0; j < exercises.get(i).getQuestions().length; j++) {
						if (exercises.get(i).isCorrectlyAttempted()) {
							correctAnswer = true;
						} 
						else if(exercises.get(i).isAttempted()){
							incorrectAnswer = true;
							break;
						}
						else{
							notAttempted++;
						}
					}
					if (correctAnswer) {
						ansRight.add(1);// 1 for correct
					} else if(incorrectAnswer){
						ansRight.add(0);//0 for incorrect
					} else{
						ansRight.add(-1);//-1 for not attempted
					}
			}
		}
		obj.setQuestions(questionSpan);
		obj.setUserAnswers(ansRight);
		// The chapter and checked lists stay empty.
		obj.setChapterNos(chapters);
		obj.setChecked(questionNo);
	
		// Any unanswered question keeps the user here with a dialog built from the result;
		// otherwise the result goes to ResultActivity and all answers are marked checked.
		if(notAttempted>0){
			
		//=========OverWrite Present Dialog showing results
			filterDialog=new FilterDialog(this, obj, true,PlayDialogAudio.playQuesLeftAudio);
			filterDialog.show();
		}else{
			Intent filterResults = new Intent(getBaseContext(), ResultActivity.class);
			filterResults.putExtra("result", obj);
			startActivity(filterResults);
			updateResource();
		}
		
	}


	/**
	 * Looks the button up again on each call. In test mode it is labelled answer and kept
	 * invisible, still taking its space, unless there is only one exercise; in learn mode it is
	 * visible, enabled and labelled check.
	 */
	public void setChkButtonAsPerCampMode(){
		checkButton = (Button)findViewById(R.id.btCheck);
			if (DataHolderResult.getInstance().isTestMode()) {
				checkButton.setOnClickListener(this);
				checkButton.setText(R.string.answer);
				if(exercises.size() != 1){
					checkButton.setVisibility(View.INVISIBLE);
				}else{
					checkButton.setVisibility(View.VISIBLE);//if only one exercise
				}
			} else if (DataHolderResult.getInstance().isLearnMode()) {
				checkButton.setVisibility(View.VISIBLE);
				checkButton.setOnClickListener(this);
				checkButton.setEnabled(true);
				checkButton.setText(R.string.check);
			}
	}

	@Override
	public void responseOnFirstBtn() {
		// The first done-dialog button goes back to page zero; the second only closes the dialog.
		mPager.setCurrentItem(0);
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
	}

	public void replayAudio(){
		playAudio();
	}
	
	public void playAudio(){
		// Pages without heading audio leave both players untouched; otherwise PlayingAudio is
		// reset before PlayingAudio2 plays the current page's audio, and the completion listener
		// does nothing.
		if(this.exercises.get(mPager.getCurrentItem()).getQuestion_heading_audio_uri()==null)
			return;
	
		PlayingAudio.getInstance().resetMediaPlayer();
			PlayingAudio2.getInstance().playMediaPlayer(this.exercises.get(mPager.getCurrentItem()).getQuestion_heading_audio_uri(), new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});
	}
	
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        	// Has no effect.
        	if(position == pageSelectedIndex){
				if(exercisePagerAdapter!=null){
				}
        	}
        }

        @Override
        public void onPageSelected(int position) {
        	// Every page change stops any blink and restarts the 30-second help countdown.
        	stopHelpVideoAnimation();
        	startHelpVideoCountDownTimer();

            pageSelectedIndex = position;

			// True for every real position, so the right arrow reappears on each selection;
			// onPageScrollStateChanged hides it again on the last page.
			if(pageSelectedIndex >= 0)
			{
				ivRightSwipe.setVisibility(View.VISIBLE);
			}
			if(pageSelectedIndex != 0)
			{
				ivLeftSwipe.setVisibility(View.VISIBLE);
			}
			else{
				ivLeftSwipe.setVisibility(View.INVISIBLE);
			}

			enableButtonFromLastScreen();
            
			// After a reset the flag is consumed and the new page's audio plays; on ordinary page
			// changes the previous page's audio is stopped.
			if(!isResetExcerciseMode){
            	PlayingAudio2.getInstance().resetMediaPlayer();
            }else{
            	isResetExcerciseMode = false;
            	replayAudio();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

			// Hides the right arrow whenever the scroll state changes while the last page is
			// selected.
			if(pageSelectedIndex == exercisePagerAdapter.getCount()-1)
			{
				ivRightSwipe.setVisibility(View.INVISIBLE);
			}
        }
    };

	private void setModeType() {
		fl_modeView.setVisibility(View.VISIBLE);
		// Both checks run, so if both flags were set the test label would win.
		if(DataHolderResult.getInstance().isLearnMode()) {
			tv_mode_indicator.setText("LEARN MODE");
			tv_mode_indicator.setVisibility(View.VISIBLE);
			tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp153_learn_mode_text));
		}
		if(DataHolderResult.getInstance().isTestMode()) {
			tv_mode_indicator.setText("TEST MODE");
			tv_mode_indicator.setVisibility(View.VISIBLE);
			tv_mode_indicator.setTextColor(getResources().getColor(R.color.camp153_test_mode));
		}
	}

	private void startHelpVideoCountDownTimer() {

		// Any pending countdown is cancelled first so only one runs; ticks are ignored and, after
		// 30 seconds, the help button blinks if the screen is still active.
		if (countDownTimerHelpVideo != null) {
			countDownTimerHelpVideo.cancel();
		}
		countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				if (is_Activity_Active)
					ib_video_help.startAnimation(animation);
			}
		}.start();
	}

	public void stopScanningCountDownTimer() {
		// Cancels only the countdown; a blink that is already running is stopped by
		// stopHelpVideoAnimation.
		if (countDownTimerHelpVideo != null) {
			countDownTimerHelpVideo.cancel();
		}
	}

	public void stopHelpVideoAnimation(){
		if(animation != null){
			// cancel ends the running blink and reset returns the animation to its start, so the
			// countdown can start it again.
			animation.cancel();
			animation.reset();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first, so the ad is shown while this screen is closing.
		super.onBackPressed();
		showInterstitialAd();
	}

	private void loadAd() {
		// Loads only when the commonResources DataHolder's AdMob flag is 1 and the book publisher
		// is not restricted; the ad unit id comes from this package's publisher id, the
		// interstitial type and the value 153.
		if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
			AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this,
					DataHolder.getInstance().getPublisher_id(),
					AdMobAdUnitIds.INTERSTITIAL,
					153);
			String adUnitId = AdMobAdUnitIds.getInstance().getAddUnitId();


			AdRequest adRequest = new AdRequest.Builder().build();

			InterstitialAd.load(this,adUnitId, adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
							// The mInterstitialAd reference will be null until
							// an ad is loaded.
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
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							// Handle the error
							Log.i(TAG, loadAdError.getMessage());
							// With the reference null, showInterstitialAd only logs.
							mInterstitialAd = null;
						}
					});
		}
	}

	private void showInterstitialAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(MainActivity.this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
}
