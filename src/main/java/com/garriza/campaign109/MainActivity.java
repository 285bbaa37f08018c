/*
 * Runs one campaign of exercises with answer blanks in a swipeable pager, in either a learn mode
 * or a timed test mode. onCreate reads the campaign from the launching intent, builds the action
 * bar and help-video button, and then decisionAsPerPlayMode either fixes the mode from the
 * campaign or asks the user. communicate then shows the difficulty dialog for a test, or builds
 * the pager at once for learning. Mode, retest and list-item flags are shared through the
 * DataHolderResult and DataHolder singletons, and the countdown's remaining time sits in a static
 * field so pausing and resuming can carry it over. Results tally each exercise as correct, wrong
 * or unattempted before opening ResultActivity, while resetExercise clears answers and refreshes
 * the pages around the current one.
 */
package com.garriza.campaign109;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Exercise;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements TestResultCommunicator, Communicator,CommonResourceCommunicator {

	ActionBar mActionBar;
	Button btnActionChangeCampaignMode,btnActionResetPage;
	public static final String TAG = "MainActivity";
	public CampData campData;
	/**
	 * Index of the page the pager last reported as selected; onPageSelected updates it, and the
	 * arrow buttons, button enabling and resetExercise's refresh range all read it.
	 */
	private int selectedItem = 0;
	/**
	 * Set when the user asks to switch between learn and test; resetExercise reads it to flip the
	 * mode and then clears it, and a "no" answer or the reset button clears it so a plain reset is
	 * not taken as a switch.
	 */
	private boolean changeCampaignMode = false;
	/**
	 * Set by resetExercise just before it jumps back to page 0, so the page change it causes skips
	 * one media player reset; onPageSelected clears it again.
	 */
	private boolean isResetExcerciseMode = false;
	/**
	 * Static and keyed by page position, so it outlives any single activity instance;
	 * getRegisteredFragment reads from it and returns null for a position with no entry.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	public String startDateTime = "";
	public String endDateTime = "";
	private long totalTestTime = 0;
	private ArrayList<Exercise> exerciseData;
	private boolean isListItemPressedFlag = false;
	private boolean isChangeCampaignMode = false;
	private boolean restartFlag = false;
	private boolean learnFlag = false;

	private FrameLayout fl_modeView;

	private TextView tv_mode_indicator;

	private ImageView iv_clock;

	private ImageButton ib_video_help;
	/**
	 * Fades the help-video button from opaque to clear; onCreate makes it run for 400 ms, repeat
	 * forever and reverse each time, which gives a steady blink.
	 */
	private Animation animation = new AlphaAnimation(1.0f, 0.0f);

	private boolean is_Activity_Active=false;
	public static boolean keyBoardVisible=false;

	/**
	 * Milliseconds left on the test countdown, written on every tick so onResume can rebuild the
	 * timer with the time that remained when the activity paused.
	 */
	public static long remaingCountDownTime = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The campaign comes in as a Parcelable under "camp_data"; without it the activity can
		// only show an error and finish.
		campData = getIntent().getParcelableExtra("camp_data");
		animation.setDuration(400);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		// The interstitial starts loading now so it may be ready when the user leaves through
		// onBackPressed.
		loadAd();

		if (campData == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("An error occured,\nPlease try again later.");
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Finishing from the dialog button means a missing campaign never
							// reaches the code below, which assumes campData and exerciseData are
							// set.
							finish();
						}
					});
			builder.show();

		} else {
			if (campData != null) {
				setContentView(R.layout.activity_main109);
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

				// campaignName has to be set before setUpActionBar, which renders it as HTML in
				// the custom title.
				campaignName = campData.getCampaignName();
				exerciseData = campData.getExerciseData();
				setUpActionBar();

				fl_modeView = (FrameLayout)findViewById(R.id.fl_modeView);
				tv_mode_indicator = (TextView)findViewById(R.id.tv_mode_indicator);

				iv_clock = (ImageView)findViewById(R.id.iv_clock);
				tv_timer = (TextView)findViewById(R.id.tv_timerr);

				ib_video_help = (ImageButton)findViewById(R.id.ib_video_help);

				VideoHelp109Model videoHelpModel = DataHolder.getInstance().getVideoHelp109Model();
				// The help button shows when the movie file exists, or else when a fallback file
				// under the help base URI exists; for a URI containing ".mp4" that fallback is
				// named by the MD5 of the URI plus ".pdf".
				if (videoHelpModel != null && !DataHolder.getInstance().getVideoHelp109Model().equals("")) {
					String videoPath = DataHolder.getInstance().getVideoHelp109Model().getMoviePath();
					File file = new File(videoPath);
					if (!file.exists()) {
						String helpVideoUrl = campData.getHelp_video_uri();
						if(campData.getHelp_video_uri().contains(".mp4"))
						{
							String fileName = CommonAndroidUtilities.md5(helpVideoUrl) + ".pdf";
							helpVideoUrl = fileName;
						}
						File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + helpVideoUrl);

						if (file1.exists()) {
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

				ib_video_help.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						VideoHelp109Model videoHelpModel = DataHolder.getInstance().getVideoHelp109Model();

						String videoPath = videoHelpModel.getMoviePath();
						File file = new File(videoPath);
						// When the movie file is missing, a fallback file that exists is renamed
						// to the help URI under the help base URI before playback is tried.
						if (!file.exists()) {
							String helpVideoUrl = campData.getHelp_video_uri();
							if(campData.getHelp_video_uri().contains(".mp4"))
							{
								String fileName = CommonAndroidUtilities.md5(helpVideoUrl) + ".pdf";
								helpVideoUrl = fileName;
							}
							File file1 = new File(DataHolder.getInstance().getHelpBaseUri() + helpVideoUrl);
							if (file1.exists()) {
								file1.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
							}
						}

						// Playback starts only if the file at the model's movie path exists when
						// checked here; otherwise the tap does nothing.
						if (file.exists()) {
							Movie movie = new Movie();
							movie.setMoviePath(videoHelpModel.getMoviePath());
							movie.setHelp_video_orientation(campData.getHelp_video_orientation());
							movie.setIsHelpVideo(1);
							Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
							intent.putExtra("movie", movie);
							startActivity(intent);
						}
					}
				});

				rightSwipe = (ImageButton) findViewById(R.id.ibRight);
				rightSwipe.setOnClickListener(swipeButtonClickListener);
				leftSwipe = (ImageButton) findViewById(R.id.ibLeft);
				leftSwipe.setOnClickListener(swipeButtonClickListener);
				// At start selectedItem is 0, so the right arrow is hidden only when the campaign
				// has a single exercise.
				rightSwipe.setVisibility(selectedItem == exerciseData.size()-1 ? View.GONE :  View.VISIBLE);
				decisionAsPerPlayMode();
			}
		}

		// The end-of-campaign dialog is built in both branches; its two buttons come back through
		// responseOnFirstBtn and responseOnSecondBtn.
		myCustomDialog = new MyCustomDialog(
				this,
				getResources().getString(R.string.done_indicator_title),
				getResources().getString(R.string.done_indicator_msg),
				getResources().getString(R.string.done_indicator_btnFirstText),
				getResources().getString(R.string.done_indicator_btnSecondText),
				true);
		myCustomDialog.setCancelable(false);
	}



	public void decisionAsPerPlayMode() {
		// 1: test only, 2: learn only, anything else: let the user choose
		switch (campData.getPlayMode()) {
			case 1:
				// A fixed mode sets both flags so that exactly one is true before communicate
				// picks the test or learn path.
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

	private ImageLoader imageLoader;

	private ExercisePagerAdapter pagerAdapter;

	/**
	 * Builds a fresh adapter over exerciseData each time it is called, so loadExcerciseData
	 * recreates all pages whenever a mode is loaded.
	 */
	public void setCustomPagerAdapter() {
		pager = (CustomViewPagerEndSwipe) findViewById(R.id.viewPager);
		pagerAdapter = new ExercisePagerAdapter(
				getSupportFragmentManager(), exerciseData);
		pager.setAdapter(pagerAdapter);
		// Removing before adding keeps the same listener from being attached twice when the
		// adapter is rebuilt.
		pager.removeOnPageChangeListener(PageChangeListener);
		pager.addOnPageChangeListener(PageChangeListener);
		pager.setOffscreenPageLimit(-1);

		pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {
			}

			@Override
			public void onSwipeOutAtEnd() {
				// With a single exercise, swiping past the end does not open the end dialog.
				if(exerciseData.size()!=1) {
					PlayingAudio2.getInstance().resetMediaPlayer();
					if (myCustomDialog != null && !myCustomDialog.isShowing())
						myCustomDialog.show();

					// The last-screen audio plays even when the dialog was already showing.
					myCustomDialog.playLastScreenAudio();
				}
			}
		});

		if (exerciseData != null) {
			// Starts the current page's audio, which is page 0 right after the adapter is set.
			playAudio();
		}

	}

	/**
	 * In test mode, reaching the last page enables the check button on every exercise, so answers
	 * can be checked on any page once all have been seen. The current page's fragment must be
	 * registered, since its result is cast and used without a null check.
	 */
	public void enableBtnFromLastScreen() {
		if (DataHolderResult.getInstance().isTestMode()) {
			if (selectedItem == campData.getExerciseData().size() - 1) {
				for (int i = 0; i <= campData.getExerciseData().size() - 1; i++) {
					exerciseData.get(i).setButtonEnabled(true);
				}
			}
			PagerItemFragment pif = (PagerItemFragment) getRegisteredFragment(selectedItem);
			pif.setChkButtonAsPerCampMode();
		}
	}


	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			// Runs on every scroll callback, so the soft keyboard is hidden as soon as a swipe
			// begins.
			ViewManager.hideKeyBoard(getBaseContext(), leftSwipe);
			keyBoardVisible=true;
		}

		@Override
		public void onPageSelected(int position) {
			// Any page change restarts the 30 second idle timer behind the blinking help button.
			stopHelpVideoAnimation();
			startHelpVideoCountDownTimer();
			selectedItem = position;
			hideKeyboard();
			// Arrows hide at the ends: for 5 exercises, page 0 hides the left arrow and page 4
			// hides the right.
			leftSwipe.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			rightSwipe.setVisibility(position == exerciseData.size()-1 ? View.GONE : View.VISIBLE);
			enableBtnFromLastScreen();
			// After a reset's jump to page 0 the player is left alone once; any other page change
			// stops the previous page's audio.
			if (!isResetExcerciseMode) {
				PlayingAudio2.getInstance().resetMediaPlayer();
			} else {
				isResetExcerciseMode=false;
			}
		}
	};

	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void showCampaignModeDialog() {

		// Any earlier mode dialog with the same tag is removed first, so only one is shown at a
		// time.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(MainActivity.TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		String[] modeArray = getResources().getStringArray(
				R.array.campaignMode);
		// The mode choices come from the campaignMode string array, copied into a list for
		// ModeDialogFragment.
		ArrayList<String> mode = new ArrayList<String>();
		for (String s : modeArray) {
			mode.add(s);
		}
		
		DialogFragment newFragment = ModeDialogFragment.newInstance(mode,true);
		newFragment.show(ft, MainActivity.TAG);
	}

	@Override
	public void dialogResponseOnYes() {
		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
		stopCountdownTimer();
		remaingCountDownTime = 0;
		resetExercise();
		filterDialog.dismiss();
	}

	@Override
	public void dialogResponseOnNo() {
		// A refusal keeps the current mode; clearing the flag stops a later reset from being taken
		// as a mode switch.
		changeCampaignMode = false;
		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
	}

	private void showDialogForReset(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio) {

		// Does nothing when the campaign or its exercise list is missing, as after onDestroy has
		// dropped the list.
		if (campData == null || exerciseData == null) {
			return;
		}

		filterDialog = new FilterDialog(this, title, message, true,playDialogAudio);
		filterDialog.show();
	}

	/**
	 * Returns every exercise to its unanswered state, applies any pending mode switch, retest or
	 * switch to learn mode, returns to page 0 and refreshes the page fragments. Which flags it
	 * acts on depends on the button or result path that led here.
	 */
	private void resetExercise() {

		ArrayList<Integer> ansStatus = new ArrayList<>();
		for (int i = 0; i < exerciseData.size(); i++) {
			// Each exercise gets a new answer array with one empty slot per blank.
			exerciseData.get(i).setUserAnswers(new String[exerciseData.get(i).getTotalBlanks()]);
			exerciseData.get(i).setClue_image_current_index(0);
			if (exerciseData.get(i).getClues() != null && exerciseData.get(i).getClues().size() != 0) {
				for (int j = 0; j < exerciseData.get(i).getClues().size(); j++) {
					exerciseData.get(i).getClues().get(j).setClick_position(0);
				}
			}
			campData.getExerciseData().get(i).setCorrectlyAttempted(false);
			exerciseData.get(i).setButtonEnabled(false);
			exerciseData.get(i).setAttempted(false);
			exerciseData.get(i).setChecked(false);


			// A new list per exercise, so exercises never share status lists; 3 blanks give [-1,
			// -1, -1], and 0 blanks give an empty list.
			ansStatus = new ArrayList<>();
			if (exerciseData.get(i).getTotalBlanks() != 0) {
				for (int j = 0; j < exerciseData.get(i).getTotalBlanks(); j++) {
					ansStatus.add(j, -1);
				}
			}
			exerciseData.get(i).setAnsStatus(ansStatus);

		}
		if (exerciseData != null)
			pagerAdapter.notifyDataSetChanged();

		int startPosition = 0;
		int endPosition = 0;
		//Added for Button enable/disable - start
		startPosition = (selectedItem == 0) ? 0 : selectedItem - 1;
		endPosition = (selectedItem == pagerAdapter.getCount() -1) ? selectedItem : selectedItem + 1;
		//added for Button enable/disable - end
		Fragment fragment;
		if (changeCampaignMode) {
			if (pager != null) {
				// The mode flips: from learn it goes to test, and the change button now names the
				// mode it would switch back to.
				if (DataHolderResult.getInstance().isLearnMode()) {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
					btnActionResetPage.setText(getResources().getString(R.string.retest));
					DataHolderResult.getInstance().setTestMode(true);
					DataHolderResult.getInstance().setLearnMode(false);
					for (int i = startPosition; i <= endPosition; i++) {
						fragment = getRegisteredFragment(i);
						PagerItemFragment pif = (PagerItemFragment) fragment;
						pif.setChkButtonAsPerCampMode();
					}
				} else {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
					btnActionResetPage.setText(getResources().getString(R.string.restart));
					DataHolderResult.getInstance().setLearnMode(true);
					DataHolderResult.getInstance().setTestMode(false);
					for (int i = startPosition; i <= endPosition; i++) {
						fragment = getRegisteredFragment(i);
						PagerItemFragment pif = (PagerItemFragment) fragment;
						pif.setChkButtonAsPerCampMode();
					}
				}
			}
			changeCampaignMode = false;
		}

		//retest mode - start
		if (DataHolderResult.getInstance().isTakeReTest() && !DataHolderResult.getInstance().isChangeToLearnMode()) {
			for (int i = startPosition; i <= endPosition; i++) {
				fragment = getRegisteredFragment(i);
				PagerItemFragment pif = (PagerItemFragment) fragment;
				pif.setChkButtonAsPerCampMode();
			}
			DataHolderResult.getInstance().setTakeReTest(false);
		}
		//retest mode - end

		//show result mode - start
		if (DataHolderResult.getInstance().isChangeToLearnMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
			btnActionResetPage.setText(getResources().getString(R.string.restart));
			DataHolderResult.getInstance().setLearnMode(true);
			DataHolderResult.getInstance().setTestMode(false);
			for (int i = startPosition; i <= endPosition; i++) {
				fragment = getRegisteredFragment(i);
				PagerItemFragment pif = (PagerItemFragment) fragment;
				pif.setChkButtonAsPerCampMode();
			}
			replayAudio();
			DataHolderResult.getInstance().setChangeToLearnMode(false);
		}
		//show result mode - end

		if (pager.getCurrentItem() != 0) {
			isResetExcerciseMode = true;
		}

		pager.setCurrentItem(0);

		// learnFlag comes from switching test to learn and restartFlag from a learn-mode restart;
		// both replay page 0's audio after the jump.
		if (learnFlag || restartFlag) {
			learnFlag = false;
			restartFlag = false;
			playAudio();
		}
		
		for (int i = startPosition; i <= endPosition; i++) {
			fragment = getRegisteredFragment(i);
			PagerItemFragment pif = (PagerItemFragment) fragment;
			pif.reLoadClueItems();
			pif.prepareEditBoxList();
			pif.setEditBackground();
			pif.updateQuestionImageView();
			pif.updateImageViewForExercise4();
		}
		enableBtnFromLastScreen();
		changeActionBarColorWithMode();
		setModeType();
		// In user-chosen test mode this opens the difficulty dialog again, which starts a new
		// countdown.
		ShowRadioDialogOnRetest();

	}

	/**
	 * Learn mode hides the clock and timer text; test mode shows them. Both use the same indicator
	 * colour.
	 */
	private void setModeType() {
		fl_modeView.setVisibility(View.VISIBLE);
		if(DataHolderResult.getInstance().isLearnMode()){
			tv_timer.setVisibility(View.INVISIBLE);
			iv_clock.setVisibility(View.INVISIBLE);
			tv_mode_indicator.setText("LEARN MODE");
			tv_mode_indicator.setVisibility(View.VISIBLE);
			tv_mode_indicator.setTextColor(Color.parseColor("#355c7d"));
		}
		if(DataHolderResult.getInstance().isTestMode()){
			tv_timer.setVisibility(View.VISIBLE);
			iv_clock.setVisibility(View.VISIBLE);
			tv_mode_indicator.setText("TEST MODE");
			tv_mode_indicator.setVisibility(View.VISIBLE);
			tv_mode_indicator.setTextColor(Color.parseColor("#355c7d"));
		}

	}

	public void changeActionBarColorWithMode() {
		// Colours change only when the campaign lets the user choose the mode (play mode 0);
		// fixed-mode campaigns keep the default action bar.
		if (campData.getPlayMode() != 0) {
			return;
		}
		if (mActionBar == null) {
			return;
		}
		if (DataHolderResult.getInstance().isLearnMode()) {
			// Green marks learn mode and the blue used for the mode label marks test mode.
			mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));
		}
		if (DataHolderResult.getInstance().isTestMode()) {
			mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
		}
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	private CustomViewPagerEndSwipe pager;
	
	private ImageButton rightSwipe, leftSwipe;
	
	View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The arrows move one page from selectedItem; they are hidden at the ends, so a tap
			// does not step past the first or last page.
			if (id == R.id.ibRight) {
				if (pager != null) {
					pager.setCurrentItem(selectedItem + 1);
				}
			} else if (id == R.id.ibLeft) {
				if (pager != null) {
					pager.setCurrentItem(selectedItem - 1);
				}
			}
		}
	};

	public CampData getCampData() {
		return campData;
	}

	private String campaignName;

	private void setUpActionBar() {
		mActionBar = getSupportActionBar();
		// Home and title are hidden so the inflated custom view fills the bar.
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);

		TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
		tvHead.setText(Html.fromHtml(campaignName));
		ImageButton ibHome = (ImageButton) mCustomView.findViewById(R.id.ibHome);

		ibHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The home button goes through onBackPressed, so leaving that way also hides the
				// keyboard and may show the interstitial.
				onBackPressed();
			}
		});

		btnActionResetPage = (Button) mCustomView.findViewById(R.id.btn_action_reset_page);
		
		btnActionChangeCampaignMode = (Button) mCustomView.findViewById(R.id.btn_action_change_campaign_mode);


		ImageButton btnActionVideoView = (ImageButton) mCustomView.findViewById(R.id.ib_video_view);


		// All three buttons start hidden; updateActionBar later shows the reset and, for play mode
		// 0, the mode button.
		btnActionChangeCampaignMode.setVisibility(View.GONE);
		btnActionResetPage.setVisibility(View.GONE);
		btnActionVideoView.setVisibility(View.GONE);
		
		btnActionResetPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayingAudio2.getInstance().resetMediaPlayer();
				changeCampaignMode = false;
				// In learn mode the button restarts and sets restartFlag so resetExercise replays
				// audio; in test mode it offers a retest. Either way the reset happens only after
				// the dialog's "yes".
				if (DataHolderResult.getInstance().isLearnMode()) {
					restartFlag = true;
					showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message),DataHolderResult.PlayDialogAudio.playReStartAudio);
				} else {
					if (DataHolderResult.getInstance().isTestMode()) {
						showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message),DataHolderResult.PlayDialogAudio.playReTestAudio);
					}
				}
			}
		});
		
		btnActionChangeCampaignMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayingAudio2.getInstance().resetMediaPlayer();
				changeCampaignMode = true;

				// Publisher 2 gets its own message strings for the switch prompts; the titles and
				// the dialog audio are the same in both branches.
				if(DataHolder.getInstance().getPublisher_id() == 2){
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode),DataHolderResult.PlayDialogAudio.playTestModeAudio);
					} else {
						if (DataHolderResult.getInstance().isTestMode()) {
							// Switching from test to learn sets learnFlag so the reset after
							// confirmation replays page 0's audio.
							learnFlag = true;
							showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode),DataHolderResult.PlayDialogAudio.playLearnModeAudio);
						}
					}
				}else{
					if (DataHolderResult.getInstance().isLearnMode()) {
						showDialogForReset(getResources().getString(R.string.test_mode_title), getResources().getString(R.string.test_mode_msg),DataHolderResult.PlayDialogAudio.playTestModeAudio);
					} else {
						if (DataHolderResult.getInstance().isTestMode()) {
							learnFlag = true;
							showDialogForReset(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg),DataHolderResult.PlayDialogAudio.playLearnModeAudio);
						}
					}
				}
			}
		});
		
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);

	}

	public void showResults() {

		// Every registered page first runs setButtonOnClick; positions with no fragment are
		// skipped.
		for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
			Fragment fragment = getRegisteredFragment(i);

			if (fragment != null) {
				PagerItemFragment pif = (PagerItemFragment) fragment;
				pif.setButtonOnClick();
			}
		}

		Result mResult = new Result();
		ArrayList<String> questions = new ArrayList<String>();
		ArrayList<Integer> userAnswers = new ArrayList<Integer>();
		notAttempted = 0;
		// Each exercise scores 1 if correct, 0 if attempted but wrong and -1 if not attempted; 4
		// exercises with 2 correct, 1 wrong and 1 skipped give [1, 1, 0, -1] and notAttempted 1.
		// questions gets one empty string per exercise to keep the lists aligned.
		if (campData.getExerciseData().size() != 0) {
			for (int i = 0; i < campData.getExerciseData().size(); i++) {
				questions.add("");
				if (campData.getExerciseData().get(i).isAttempted()) {
					if (campData.getExerciseData().get(i).isCorrectlyAttempted()) {
						userAnswers.add(1);
					} else {
						userAnswers.add(0);
					}
				} else {
					notAttempted++;
					userAnswers.add(-1);
				}
			}
		}

		mResult.setQuestions(questions);
		mResult.setUserAnswers(userAnswers);
		// With any unanswered exercise the user gets the questions-left dialog instead, and the
		// test and its timer carry on.
		if (notAttempted > 0) {
			PlayingAudio2.getInstance().resetMediaPlayer();
				filterDialog = new FilterDialog(this, mResult, true,DataHolderResult.PlayDialogAudio.playQuesLeftAudio, exerciseData.size(), notAttempted);
				filterDialog.show();
		} else {
			stopCountdownTimer();
			remaingCountDownTime=0;

			if (isListItemPressedFlag){
				isListItemPressedFlag = false;
			}

			Intent resultIntent = new Intent(getBaseContext(), ResultActivity.class);
			resultIntent.putExtra("result", mResult);
			startActivity(resultIntent);
			// updateResource runs after ResultActivity is started, so the pages are refreshed for
			// when the user returns.
			updateResource();
			endDateTime = "";
			startDateTime = "";
			DataHolder.getInstance().setLevelOFDifficulty(0);
			DataHolderResult.getInstance().setListItemPressed(false);
		}
	}

	/**
	 * Static, so the count of unanswered exercises from the latest tally is shared by every
	 * instance of the activity.
	 */
	private static int notAttempted = 0;

	public void updateActionBar() {
		// The mode switch button appears only in play mode 0, where the user picked the mode.
		if (campData.getPlayMode() != 0) {
			btnActionChangeCampaignMode.setVisibility(View.GONE);
		} else {
			btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
		}
		// Labels name what each button will do: in learn mode the mode button reads "test" and
		// reset reads "restart"; in test mode they read "learn" and "retest".
		if (DataHolderResult.getInstance().isLearnMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
			btnActionResetPage.setText(getResources().getString(R.string.restart));
		} else {
			if (DataHolderResult.getInstance().isTestMode()) {
				btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
				btnActionResetPage.setText(getResources().getString(R.string.retest));
			}
		}
		btnActionResetPage.setVisibility(View.VISIBLE);
	}

	private FilterDialog filterDialog;

	@Override
	public void communicate() {
		if (DataHolderResult.getInstance().isTestMode()) {
			showRadioDailogFragment();
		} else if (DataHolderResult.getInstance().isLearnMode()) {
			loadExcerciseData();
		}
	}

	/**
	 * Action bar, mode views and colour are set before the pager is built, and the help idle timer
	 * starts only after the help animation has been cleared.
	 */
	public void loadExcerciseData() {
		updateActionBar();
		setModeType();
		changeActionBarColorWithMode();
		setCustomPagerAdapter();
		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
	}

	@Override
	public void updateResource() {
		// FilterDialog.FLAG is a static flag shared with FilterDialog; when it is set and the
		// return is not from a result list item, the test timer and difficulty are reset and the
		// flag cleared.
		if (FilterDialog.FLAG) {
			if (isListItemPressedFlag) {
				isListItemPressedFlag = false;
			} else {
				stopCountdownTimer();
				remaingCountDownTime=0;
				DataHolder.getInstance().setLevelOFDifficulty(0);
				FilterDialog.FLAG = false;
			}
		}
		// Each registered page then reloads its resources; positions with no fragment are skipped.
		for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
			Fragment fragment = getRegisteredFragment(i);

			if (fragment != null) {
				PagerItemFragment pif = (PagerItemFragment) fragment;
				pif.updateResourceOnReturn();
			}
		}
	}

	@Override
	public void testResult() {
		showResults();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so a help timer that finishes while paused does not start the blink animation.
		is_Activity_Active=false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

		// The timer is cancelled but the field keeps it, so onResume can see a test was running
		// and rebuild it from remaingCountDownTime.
		if (countDownTimer != null){
			countDownTimer.cancel();
		}
		boolean isDialogVisible = filterDialog!= null && filterDialog.isShowing();
		// While a dialog shows its audio runs on PlayingAudio, otherwise page audio runs on
		// PlayingAudio2, so only the player likely in use is released.
		isDialogVisible = (isDialogVisible) ? isDialogVisible : myCustomDialog !=null && myCustomDialog.isShowing();

		if(isDialogVisible) {
			PlayingAudio.getInstance().releaseMediaPlayer();
		}else {
			PlayingAudio2.getInstance().releaseMediaPlayer();
		}
		hideKeyboard();
		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.cancel();
		}
		if (myCustomDialog != null && myCustomDialog.isShowing()) {
			myCustomDialog.cancel();
		}
		// When FilterDialog has raised its flag the test is abandoned: the timer is dropped and
		// the start and end times are cleared.
		if (FilterDialog.FLAG) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			remaingCountDownTime=0;
			countDownTimer = null;
			startDateTime = "";
			endDateTime = "";
			FilterDialog.FLAG = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		is_Activity_Active=true;
		// Returning from a result list item opens that exercise's page with the timer hidden and
		// sets isListItemPressedFlag so updateResource keeps the timer state.
		if (DataHolderResult.getInstance().isListItemPressed()) {
			pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
			tv_timer.setVisibility(View.INVISIBLE);iv_clock.setVisibility(View.INVISIBLE);
			DataHolderResult.getInstance().setListItemPressed(false);
			isListItemPressedFlag = true;
		}

		// A retest requested from the result screen starts again from page 0 with all answers
		// cleared.
		if(DataHolderResult.getInstance().isTakeReTest()) {
			pager.setCurrentItem(0);
			resetExercise();
		}

		// A timer kept through onPause is rebuilt and started with the time that was left; a timer
		// that was stopped or finished is null and stays off.
		if (countDownTimer != null) {
			if (remaingCountDownTime>= 0){
				reverseTimer(remaingCountDownTime);
			}
		}

	}


	@Override
	public void onBackPressed() {
		// super finishes the activity first; the interstitial is then shown over the screen being
		// left, if one has loaded.
		super.onBackPressed();
		ViewManager.hideKeyBoard(getBaseContext(), leftSwipe);
		showInterstitialAd();
	}

	@Override
	protected void onStop() {
		super.onStop();
		is_Activity_Active=false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

		PlayingAudio.getInstance().releaseMediaPlayer();
		PlayingAudio2.getInstance().releaseMediaPlayer();
		// Pending replay requests are dropped so they do not fire on a later reset after the user
		// comes back.
		learnFlag = false;
		restartFlag = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		is_Activity_Active=false;
		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

		DataHolderResult.getInstance().setShowTestHistory(false);
		remaingCountDownTime=0;
		stopCountdownTimer();
		startDateTime = "";
		endDateTime = "";
		DataHolder.getInstance().setLevelOFDifficulty(0);
		// The exercise list is cleared and dropped; showDialogForReset checks for this null before
		// doing anything.
		if (exerciseData != null) {
			exerciseData.clear();
			exerciseData = null;
		}

		PlayingAudio.getInstance().releaseMediaPlayer();
		PlayingAudio2.getInstance().releaseMediaPlayer();
	}
	private MyCustomDialog myCustomDialog;
	@Override
	public void responseOnFirstBtn() {
		// The end dialog's first button goes back to the first exercise.
		pager.setCurrentItem(0);
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
	}

	public void replayAudio() {
		playAudio();
	}

	public void playAudio() {
		// Plays the audio of the page the pager currently shows; pages without an audio URI stay
		// silent and the players are left untouched.
		String audioUri = exerciseData.get(pager.getCurrentItem()).getAudio_uri();
		if (audioUri == null) {
			return;
		}
		// The dialog player is reset before the page player starts, so two clips do not overlap.
		PlayingAudio.getInstance().resetMediaPlayer();
		PlayingAudio2.getInstance().playMediaPlayer(exerciseData.get(pager.getCurrentItem()).getAudio_uri(), new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}
	public void ShowRadioDialogOnRetest() {
		// Only user-chosen modes (play mode 0) with an action bar go on; in test mode the timer
		// text is hidden and the difficulty dialog reopens for the retest.
		if (campData.getPlayMode() != 0) {
			return;
		}
		if (mActionBar == null) {
			return;
		}

		if (DataHolderResult.getInstance().isLearnMode()) {
			tv_timer.setVisibility(View.INVISIBLE);iv_clock.setVisibility(View.INVISIBLE);
		}
		if (DataHolderResult.getInstance().isTestMode()) {
			tv_timer.setVisibility(View.INVISIBLE);
			showRadioDailogFragment();
		}
	}
	private TextView tv_timer;

	private CountDownTimer countDownTimer,countDownTimerHelpVideo;

	private void showRadioDailogFragment(){
		// Difficulty starts at easy (0) each time the dialog opens, so Done without a choice times
		// the test as easy.
		DataHolder.getInstance().setLevelOFDifficulty(0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		View view = getLayoutInflater().inflate(
				R.layout.layout_test_pop_up, null);
		builder.setView(view);
		TextView tv_noOfQuestion = (TextView) view
				.findViewById(R.id.tv_no_of_question);
		RadioGroup rgDifficultyLevel = (RadioGroup) view
				.findViewById(R.id.rg_difficult_level);

		tv_noOfQuestion.setText("" + exerciseData.size());
		DataHolder.getInstance().setLevelOFDifficulty(0);
		rgDifficultyLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_difficult_level_easy) {
					DataHolder.getInstance().setLevelOFDifficulty(0);
				} else if (checkedId == R.id.rb_difficult_level_medium) {
					DataHolder.getInstance().setLevelOFDifficulty(1);
				} else if (checkedId == R.id.rb_difficult_level_hard) {
					DataHolder.getInstance().setLevelOFDifficulty(2);
				}
			}
		});
		// The dialog can't be cancelled, so Done is the only way on; it loads the exercises,
		// stamps the start time and starts the countdown.
		builder.setPositiveButton("Done",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadExcerciseData();
						isChangeCampaignMode=false;
						startDateTime = "";
						endDateTime = "";
						startDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

						int timeTest = DataHolder.getInstance().getTestTimeValue();
						int multiplier = 0;
						int difficultyType  = DataHolder.getInstance().getLevelOFDifficulty();
						// Easier levels get more time: easy multiplies by 3, medium by 2 and hard
						// by 1.
						if (difficultyType == 0) {
							multiplier = 3;
						} else if (difficultyType== 1) {
							multiplier = 2;
						} else if(difficultyType==2){
							multiplier=1;
						}

						// With the default test time the value is per exercise: 5 exercises at 30
						// with medium give 5 × 30 × 1000 × 2 = 300000 ms, a 05:00 countdown.
						// Otherwise it is the whole test: 120 on easy gives 120 × 3 × 1000 =
						// 360000 ms, or 06:00.
						if(DataHolder.getInstance().isTestTimeDefault()){
							reverseTimer(exerciseData.size()*timeTest*1000*(multiplier));
							if (countDownTimer!=null)countDownTimer.start();
						}else{
							reverseTimer(timeTest*(multiplier)*1000);
							if (countDownTimer!=null)countDownTimer.start();
						}
					}
				});
		builder.show();
	}
	
	/**
	 * The argument is in milliseconds despite its name, and ticks come every second. With no timer
	 * it builds one without starting it, so callers must start it; with an existing timer it
	 * cancels that one and starts a new one, which is how onResume resumes.
	 */
	public void reverseTimer(long Seconds){
		totalTestTime = Seconds / 1000;
		if (countDownTimer==null){
			countDownTimer = new CountDownTimer(Seconds, 1000) {
				public void onTick(long millisUntilFinished) {
					int seconds = (int) (millisUntilFinished / 1000);
					int minutes = seconds / 60;
					seconds = seconds % 60;

					// The display turns red for the last ten seconds: 9000 ms left shows 00:09 in
					// red, and 75000 ms shows 01:15 in black.
					if(minutes==0 && seconds<=10){
						tv_timer.setTextColor(getResources().getColor(R.color.colorred));
					}else {
						tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
					}
					tv_timer.setText(String.format("%02d",minutes) + ":" + String.format("%02d", seconds));
					remaingCountDownTime = millisUntilFinished;
				}

				public void onFinish() {
					// End time is stamped before the time-up dialog, and showTimeUpDialog stops
					// the timer so onResume won't restart it.
					endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
					showTimeUpDialog();
				}
			};
		}else {
			countDownTimer.cancel();
			countDownTimer = null;
			countDownTimer = new CountDownTimer(Seconds, 1000) {
				public void onTick(long millisUntilFinished) {
					int seconds = (int) (millisUntilFinished / 1000);
					int minutes = seconds / 60;
					seconds = seconds % 60;


					if(minutes==0 && seconds<=10){
						tv_timer.setTextColor(getResources().getColor(R.color.colorred));
					}else {
						tv_timer.setTextColor(getResources().getColor(R.color.colorblack));
					}
					tv_timer.setText(String.format("%02d",minutes) + ":" + String.format("%02d", seconds));
					remaingCountDownTime = millisUntilFinished;
				}

				public void onFinish() {
					endDateTime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
					showTimeUpDialog();
				}
			}.start();
		}

	}

	private void showTimeUpDialog(){
		// The dialog can't be cancelled, so its only action leads to the results.
		remaingCountDownTime=0;
		stopCountdownTimer();
		AlertDialog.Builder alertEverthingDoneBuilder = new AlertDialog.Builder(this);
		alertEverthingDoneBuilder.setMessage("Your time is finished").setCancelable(false)
				.setPositiveButton("Show Result", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						showResultsForTest();
					}
				});
		AlertDialog resultAlert= alertEverthingDoneBuilder.create();
		resultAlert.show();
	}

	/**
	 * Runs the same tally as showResults, but when time is up the results open even with
	 * unanswered exercises.
	 */
	public void showResultsForTest() {

		for (int i = 0; i <= pagerAdapter.getCount() - 1; i++) {
			Fragment fragment = getRegisteredFragment(i);

			if (fragment != null) {
				PagerItemFragment pif = (PagerItemFragment) fragment;
				pif.setButtonOnClick();
			}
		}

		Result mResult = new Result();
		ArrayList<String> questions = new ArrayList<String>();
		ArrayList<Integer> userAnswers = new ArrayList<Integer>();

		notAttempted = 0;
		if (campData.getExerciseData().size() != 0) {
			for (int i = 0; i < campData.getExerciseData().size(); i++) {
				questions.add("");
				if (campData.getExerciseData().get(i).isAttempted()) {
					if (campData.getExerciseData().get(i).isCorrectlyAttempted()) {
						userAnswers.add(1);
					} else {
						userAnswers.add(0);
					}
				} else {
					notAttempted++;
					userAnswers.add(-1);
				}
			}
		}

		mResult.setQuestions(questions);
		mResult.setUserAnswers(userAnswers);

		//when user time finshed we show result directly - start
		stopCountdownTimer();
		remaingCountDownTime=0;

		if (isListItemPressedFlag){
			isListItemPressedFlag = false;
		}

		Intent resultIntent = new Intent(getBaseContext(),ResultActivity.class);
		resultIntent.putExtra("result", mResult);
		startActivity(resultIntent);

		endDateTime = "";
		startDateTime = "";
		DataHolder.getInstance().setLevelOFDifficulty(0);
		updateResource();
		//when user time finshed we show result directly -end

	}

	public void stopCountdownTimer(){
		if (countDownTimer!=null){
			countDownTimer.cancel();
			// Setting the field to null is what tells onResume there is no test countdown to
			// resume.
			countDownTimer=null;
		}
	}


	private void startHelpVideoCountDownTimer(){

		// Each call cancels the earlier help timer, so the blink starts 30 seconds after the
		// latest page change, mode load or dialog answer.
		if(countDownTimerHelpVideo!=null){
			countDownTimerHelpVideo.cancel();
		}
		countDownTimerHelpVideo = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// The blink starts only while the activity is resumed, since the pause and stop
				// handlers clear the flag.
				if(is_Activity_Active){
					ib_video_help.startAnimation(animation);
				}
			}
		}.start();
	}

	public void stopScanningCountDownTimer(){
		if(countDownTimerHelpVideo!=null){
			countDownTimerHelpVideo.cancel();
		}
	}

	public void stopHelpVideoAnimation(){
		if(animation!=null){
			animation.cancel();
			// reset after cancel returns the fade to its start, so the help button is left fully
			// visible.
			animation.reset();
		}
	}

	private InterstitialAd mInterstitialAd;

	private void loadAd() {
		// Ads load only when AdMob is enabled and the book's publisher is not on the restricted
		// list; the ad unit is chosen for publisher and campaign 109.
		if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
			if (com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())){
				return;
			}
			AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL,109);

			AdRequest adRequest = new AdRequest.Builder().build();

			InterstitialAd.load(this,AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
							mInterstitialAd = interstitialAd;
							Log.i(TAG, "onAdLoaded");
							mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
								@Override
								public void onAdDismissedFullScreenContent() {
									Log.d(TAG, "The ad was dismissed.");
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									Log.d(TAG, "The ad failed to show.");
								}

								@Override
								public void onAdShowedFullScreenContent() {
									// The reference is cleared once the ad has shown, so each
									// loaded ad is shown at most once.
									mInterstitialAd = null;
									Log.d(TAG, "The ad was shown.");
								}
							});
						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							Log.i(TAG, loadAdError.getMessage());
							mInterstitialAd = null;
						}
					});
		}
	}
	private void showInterstitialAd() {
		// If no ad has loaded yet, or it was already shown, leaving just logs and goes on.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(MainActivity.this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}

}
