/*
 * Runs a campaign of exercises in a swipeable pager, in either a learn or a test mode. The
 * CampData passed in the launching Intent supplies the exercise list, which goes into the static
 * exerciseData and then into an ExercisePagerAdapter. The mode comes from the campaign's play mode
 * or from a chooser dialog, and it is kept as learn and test flags on the DataHolderResult
 * singleton, which the action bar, the Check button and scoring all read. Resetting clears every
 * answer and returns to the first page. The help-video button starts blinking after 30 seconds
 * without page changes or dialog answers. An interstitial ad is requested at creation and shown
 * when the user goes back.
 */
package com.garriza.campaign106;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.model.Exercise;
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
 * Serves as its own click listener for the arrow and Check buttons, as the Communicator that opens
 * the exercise once a mode is set, and as the CommonResourceCommunicator that receives
 * reset-dialog and done-dialog button callbacks.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements OnClickListener, Communicator, CommonResourceCommunicator {
	/**
	 * Also used as the fragment tag for the mode chooser, so an earlier chooser can be found and
	 * removed before a new one is shown.
	 */
	public static final String TAG = "MainActivity";
	/**
	 * Index of the page now shown. onPageSelected keeps it current, and the arrows, the last-page
	 * check and resetExercise all read it.
	 */
	private int selectedItem = 0;
	/**
	 * Fragments looked up by page position; resetExercise casts every entry it reads to
	 * PagerItemFragment.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<>();
	/**
	 * Assigned only in setPagerAdapter, so it stays null until a mode has been set and communicate
	 * has run.
	 */
	public static CustomViewPagerEndSwipe pager;
	private ImageButton rightSwipe;
	private ImageButton leftSwipe;
    private Button checkButton;
    private FilterDialog filterDialog;
    private MyCustomDialog myCustomDialog;
	private Fragment fragment;
	private CampData campData;
    ActionBar mActionBar;
	private int playbackPosition = 0;
    /**
     * Set to true by the change-mode button and to false by the reset button or a No answer.
     * resetExercise swaps the mode only while it is true, then clears it.
     */
    private boolean changeCampaignMode = false;
    /**
     * Set when a reset starts away from page 0, so the page change that follows replays the
     * heading audio instead of stopping playback.
     */
    private boolean isResetExcerciseMode = false;
	Button btnActionChangeCampaignMode;
	Button btnActionResetPage;
	ImageButton ibVideoView;

	private FrameLayout fl_modeView;
	private TextView tv_mode_indicator;
	private ExercisePagerAdapter adapter;
	/**
	 * Static, so every instance shares the list; answers are written onto its items and onDestroy
	 * empties it.
	 */
	private static ArrayList<Exercise> exerciseData;
	private String campaignName;
	/**
	 * Count of exercises left blank; showResults sets it back to zero before each count.
	 */
	private static int notAttempted = 0;
    private ImageButton ib_video_help;
	private CountDownTimer countDownTimerHelpVideo;

	/**
	 * Fades from fully opaque to fully transparent; onCreate makes it repeat forever in reverse,
	 * so the help button blinks with 400 ms each way.
	 */
	private Animation animation=new AlphaAnimation(1.0f, 0.0f);
	/**
	 * True only between onResume and the next onPause, onStop or onDestroy; the help timer checks
	 * it before it starts blinking.
	 */
	private boolean is_Activity_Active=false;
	/**
	 * Stays null until an ad loads, and becomes null again after a failed load or once the ad has
	 * been shown.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * If the Intent has no "camp_data" extra, this shows a toast and finishes. Otherwise it wires
	 * the views, works out whether help is available and then either opens the exercise or asks
	 * for a mode. The done dialog is built on both paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main106);

        animation.setDuration(400);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);


		// Runs before the campaign data check, so an ad request is made even when the activity is
		// about to finish.
		loadAd();

		campData = (CampData) getIntent().getParcelableExtra("camp_data");
		if (campData == null) {
			Toast.makeText(this, "Something went Wrong", Toast.LENGTH_LONG).show();
			finish();
		} else if (campData != null) {
			setContentView(R.layout.activity_main106);
			campaignName = campData.getCampaignName();
			exerciseData = campData.getExerciseData();
			setUpActionBar();

			rightSwipe = (ImageButton)findViewById(R.id.ibRight);
			rightSwipe.setOnClickListener(this);
			leftSwipe = (ImageButton)findViewById(R.id.ibLeft);
			leftSwipe.setOnClickListener(this);

			fl_modeView = (FrameLayout) findViewById(R.id.fl_modeView);
			tv_mode_indicator = (TextView) findViewById(R.id.tv_mode_indicator);

			ib_video_help = (ImageButton) findViewById(R.id.ib_video_help);
			// With no help model stored in DataHolder, the help button is hidden.
			VideoHelp106Model videoHelp106Model = DataHolder.getInstance().getVideoHelp106Model();
			if (videoHelp106Model == null || videoHelp106Model.equals("")) {
				ib_video_help.setVisibility(View.GONE);
			} else if (DataHolder.getInstance().getVideoHelp106Model() != null) {
				// The button is shown if the model's movie path exists on disk. If it does not, a
				// second file name under the help base path is tried instead.
				String moviePath = DataHolder.getInstance().getVideoHelp106Model().getMoviePath();
				File file = new File(moviePath);
				if (!file.exists()) {
					String help_video_uri = campData.getHelp_video_uri();
					// When the configured help name contains ".mp4", the second name is the md5 of
					// that name with ".pdf" appended, so "clip.mp4" is looked up as
					// md5("clip.mp4") + ".pdf".
					if (campData.getHelp_video_uri().contains(".mp4")) {
						help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
					}
					file = new File(DataHolder.getInstance().getHelpBaseUri() + help_video_uri);
					if (file.exists()) {
						ib_video_help.setVisibility(View.VISIBLE);
					} else {
						ib_video_help.setVisibility(View.GONE);
					}
				} else {
					ib_video_help.setVisibility(View.VISIBLE);
				}
			} else {
				ib_video_help.setVisibility(View.GONE);
			}
			// When the movie file is missing, a stored file with the second name is renamed back
			// to the configured help name under the base path. Playback opens only if the movie
			// path exists at the moment of the check that follows.
			ib_video_help.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoHelp106Model videoHelp106Model = DataHolder.getInstance().getVideoHelp106Model();
					String moviePath = videoHelp106Model.getMoviePath();


					File file = new File(moviePath);
					if (!file.exists()) {
						String help_video_uri = campData.getHelp_video_uri();
						if (campData.getHelp_video_uri().contains(".mp4")) {
							help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
						}
						File oldFile = new File(DataHolder.getInstance().getHelpBaseUri() + help_video_uri);
						if (oldFile.exists()) {
							oldFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
						}
					}

					if (file.exists()) {
						Movie movie = new Movie();
						movie.setMoviePath(videoHelp106Model.getMoviePath());
						movie.setHelp_video_orientation(campData.getHelp_video_orientation());
						// Marks the movie with help flag 1 and passes the campaign's help
						// orientation to FullscreenPlayback.
						movie.setIsHelpVideo(1);

						Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
						intent.putExtra("movie", movie);

						startActivity(intent);
					}
				}
			});
            // Runs after setUpActionBar, because communicate sets text on the action bar buttons
            // that it creates.
            decisionAsPerCampMode();
			// The right arrow hides when the first page is also the last. With one exercise, 0 ==
			// 1 - 1, so it is gone; with five it is visible.
			rightSwipe.setVisibility(selectedItem != exerciseData.size() - 1 ? View.VISIBLE : View.GONE);
		}

		// Shown when the user swipes past the last page. It cannot be cancelled, so it closes only
		// through responseOnFirstBtn or responseOnSecondBtn.
		myCustomDialog = new MyCustomDialog(MainActivity.this,getResources().getString(R.string.done_indicator_title),
				getResources().getString(R.string.done_indicator_msg),getResources().getString(R.string.done_indicator_btnFirstText),
				getResources().getString(R.string.done_indicator_btnSecondText),true);
		myCustomDialog.setCancelable(false);
	}

    /**
     * Play mode 2 fixes learn mode and 1 fixes test mode, and either one opens the exercise at
     * once. Any other value, such as 0, leaves the exercise unopened and shows the mode chooser.
     */
    public void decisionAsPerCampMode() {
        switch (campData.getPlayMode()) {
            case 2:
                DataHolderResult.getInstance().setLearnMode(true);
                DataHolderResult.getInstance().setTestMode(false);
                communicate();
                break;
            case 1:
                DataHolderResult.getInstance().setLearnMode(false);
                DataHolderResult.getInstance().setTestMode(true);
                communicate();
                break;
            default:
                showCampaignModeDialog();
                break;
        }
    }

    /**
     * Applies only in test mode. It turns the Check button from INVISIBLE to VISIBLE on the last
     * page and never touches a GONE button. It needs checkButton to have been set by
     * setChkButtonAsPerCampMode.
     */
    public void enableButtonWhenItsLastScreen() {
        if (DataHolderResult.getInstance().isTestMode()) {
            if (checkButton.getVisibility() == View.INVISIBLE) {
                if (selectedItem == exerciseData.size()-1) {
                    checkButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A Yes answer on the reset or change-mode dialog. It restarts the idle blink timer before
     * resetting, and the reset also swaps modes if changeCampaignMode is still true.
     */
    @Override
    public void dialogResponseOnYes() {
        filterDialog.dismiss();
	    stopHelpVideoAnimation();
	    startHelpVideoCountDownTimer();
        resetExercise();
    }

	/**
	 * A No answer keeps the current mode. Clearing the flag stops a later plain reset from also
	 * swapping modes.
	 */
	@Override
	public void dialogResponseOnNo() {
		changeCampaignMode = false;
		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
	}

	/**
	 * Dismisses and drops any earlier FilterDialog so at most one is open. It shows nothing when
	 * the campaign data, the exercises or either text is null.
	 */
	private void showDialogForReset(String title, String body, DataHolderResult.PlayDialogAudio bodyPlayAudio) {
		if(campData == null || exerciseData == null)
			return;

		if (filterDialog != null) {
			if (filterDialog.isShowing()) filterDialog.dismiss();
			filterDialog = null;
		}

		if(campData == null || exerciseData == null || title == null || body == null)
			return;

		filterDialog = new FilterDialog(MainActivity.this, title, body, true, bodyPlayAudio);
		filterDialog.show();
	}

	/**
	 * Clears every answer, swaps or forces the mode when asked, returns to page 0, replays the
	 * heading audio and resets the backgrounds of the pages next to the old position.
	 */
	private void resetExercise()
	{
		for (int i = 0; i < exerciseData.size(); i++) {
			exerciseData.get(i).setUserAnswer(null);
		}

		adapter.notifyDataSetChanged();
		// These are the pages around the old position. At position 0 they are 0 to 1; at position
		// 2 of 5 they are 1 to 3; at the last position 3 of 4 they are 2 to 3. That matches the
		// neighbours a ViewPager keeps with its default offscreen limit of one.
		int checkPosForAllFrag = (selectedItem == 0) ? 0 : (selectedItem - 1);
		int lastPosForAllFrag = (selectedItem == (adapter.getCount() - 1)) ? selectedItem : (selectedItem + 1);


		// A change-mode request flips the mode. Each button then shows the action it now offers:
		// test mode shows "learn" and "retest", and learn mode shows "test" and "restart".
		if (changeCampaignMode) {
			if (pager != null) {
				if (DataHolderResult.getInstance().isLearnMode()) {
					btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
					btnActionResetPage.setText(getResources().getString(R.string.retest));
					DataHolderResult.getInstance().setTestMode(true);
					DataHolderResult.getInstance().setLearnMode(false);
					setChkButtonAsPerCampMode();

				} else {
					btnActionChangeCampaignMode.setText((getResources().getString(R.string.test)));
					btnActionResetPage.setText((getResources().getString(R.string.restart)));
					DataHolderResult.getInstance().setLearnMode(true);
					DataHolderResult.getInstance().setTestMode(false);
					setChkButtonAsPerCampMode();
				}
			}
			changeCampaignMode = false;
		}

		// A one-shot request stored in DataHolderResult that forces learn mode; it is cleared
		// after use so it acts only once.
		if (DataHolderResult.getInstance().isChangeToLearnMode()) {
			btnActionChangeCampaignMode.setText(getResources().getString(R.string.test));
			btnActionResetPage.setText((getResources().getString(R.string.restart)));
			DataHolderResult.getInstance().setLearnMode(true);
			DataHolderResult.getInstance().setTestMode(false);
			for (int i = checkPosForAllFrag; i <= lastPosForAllFrag; i++) {
                setChkButtonAsPerCampMode();
			}
			DataHolderResult.getInstance().setChangeToLearnMode(false);
		}

		// A ViewPager that is already on page 0 fires no onPageSelected for setCurrentItem(0), so
		// the audio is replayed here. On any other page, the flag lets onPageSelected replay it.
		if (pager.getCurrentItem() == 0)
			replayAudio();
		else
			isResetExcerciseMode = true;

		pager.setCurrentItem(0);
		// The order matters: the first call resets the Check button for the mode, and the second
		// reveals it if page 0 is also the last page.
		setChkButtonAsPerCampMode();
		enableButtonWhenItsLastScreen();

		// getRegisteredFragment returns null for a position that has no entry.
		for (int i = checkPosForAllFrag; i <= lastPosForAllFrag; i++) {
			fragment = getRegisteredFragment(i);
			((PagerItemFragment) fragment).resetBackgrounds();
		}

		changeActionBarColorWithMode();
		setModeType();
	}

	/**
	 * Only campaigns with play mode 0, where the user picks the mode, get a different action bar
	 * colour for each mode.
	 */
	public void changeActionBarColorWithMode()
	{
		if (campData.getPlayMode() == 0) {
			if (mActionBar != null) {
				if (DataHolderResult.getInstance().isLearnMode())
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF05BF5F")));

				if (DataHolderResult.getInstance().isTestMode())
					mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#355c7d")));
			}
		}
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	/**
	 * Builds the custom action bar. The title is the campaign name read as HTML, and the home
	 * button acts as Back, which also shows the ad. The reset and change-mode buttons start hidden
	 * until updateActionBar sets them.
	 */
	private void setUpActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.campaign_action_bar, null);
		TextView tvHead = (TextView) mCustomView.findViewById(R.id.tvHead);
		tvHead.setText(Html.fromHtml(campData.getCampaignName()));
		ImageButton home = (ImageButton)mCustomView.findViewById(R.id.ibHome);
		home.setOnClickListener(new OnClickListener() {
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

        btnActionResetPage.setOnClickListener(new OnClickListener() {

            @Override
			public void onClick(View v) {
				// Stops the PlayingAudio2 player before the confirmation dialog opens with its own
				// audio.
				PlayingAudio2.getInstance().resetMediaPlayer();
                changeCampaignMode = false;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    showDialogForReset(getResources().getString(R.string.re_start_title), getResources().getString(R.string.re_start_message), DataHolderResult.PlayDialogAudio.playReStartAudio);

                } else if (DataHolderResult.getInstance().isTestMode()) {
                    showDialogForReset(getResources().getString(R.string.re_test_title), getResources().getString(R.string.re_test_message), DataHolderResult.PlayDialogAudio.playReTestAudio);
                }
			}
		});

		btnActionChangeCampaignMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayingAudio2.getInstance().resetMediaPlayer();
                changeCampaignMode = true;
                // Publisher id 2 uses the test_mode and learn_mode strings; every other publisher
                // uses the "_msg" versions. Each branch offers the opposite of the current mode.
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

		ibVideoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * The arrows move one page from selectedItem, and ViewPager clamps a target outside the page
	 * range. The Check button starts scoring.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ibRight) {
			if (pager != null) {
				pager.setCurrentItem(selectedItem + 1);
			}
		} else if (id == R.id.ibLeft) {
			if (pager != null) {
				pager.setCurrentItem(selectedItem - 1);
			}
		} else if (v.getId() == R.id.btCheck) {
			showResults();
		}
	}

	/**
	 * Removes any earlier chooser that has the same tag and adds the transaction to the back
	 * stack. It then shows ModeDialogFragment with the entries of the campaignMode string array.
	 */
	private void showCampaignModeDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		String[] campaignMode = getResources().getStringArray(R.array.campaignMode);
		ArrayList<String> arrList = new ArrayList<String>();
		for (String aCampaignMode : campaignMode) {
			arrList.add(aCampaignMode);
		}
		ModeDialogFragment.newInstance(arrList, true).show(ft, TAG);
	}

	/**
	 * Sets the mode label first, then builds the pager with setPagerAdapter.
	 */
	public void openExercise() {
		setModeType();
		setPagerAdapter();
	}

	/**
	 * Each call builds a new adapter over exerciseData and attaches the page listener and the
	 * end-swipe listener to the pager.
	 */
	public void setPagerAdapter()
	{
		pager = (CustomViewPagerEndSwipe)findViewById(R.id.viewPager);
		adapter = new ExercisePagerAdapter(getSupportFragmentManager(),exerciseData);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(PageChangeListener);

		pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {
			}
			@Override
			public void onSwipeOutAtEnd() {
				// With more than one exercise, swiping past the end stops page audio and shows the
				// done dialog. Its last-screen audio plays even when the dialog was already open.
				if(exerciseData.size() != 1 )
				{
					PlayingAudio2.getInstance().resetMediaPlayer();
					if(myCustomDialog!=null && myCustomDialog.isShowing()==false){
						myCustomDialog.show();
					}
					myCustomDialog.playLastScreenAudio();
				}
			}
		});

	    setChkButtonAsPerCampMode();
	}

	/**
	 * On every page change this restarts the 30-second blink timer, updates the arrows and the
	 * Check button, and handles the audio.
	 */
	ViewPager.OnPageChangeListener PageChangeListener =  new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			stopHelpVideoAnimation();
			startHelpVideoCountDownTimer();
			selectedItem = position;
			leftSwipe.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			rightSwipe.setVisibility(position != exerciseData.size() - 1 ? View.VISIBLE : View.GONE);
            enableButtonWhenItsLastScreen();
			// Usually the page audio stops. Right after a reset, the heading audio plays once
			// instead, and the flag is cleared.
			if(!isResetExcerciseMode) {
				PlayingAudio2.getInstance().resetMediaPlayer();
			} else {
				isResetExcerciseMode = false;
				replayAudio();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Scores each exercise as 1 when the answer matches the right answer ignoring case, 0 when it
	 * does not, and -1 when it is null or empty. For example, answers "A", "", "b" against "A",
	 * "C", "B" give 1, -1, 1 with notAttempted 1. The question list holds one empty string for
	 * each exercise.
	 */
	private void showResults() {
		notAttempted = 0;
		Result result = new Result();
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<Integer> scores = new ArrayList<Integer>();
		if (campData.getExerciseData().size() != 0) {
			for (int i = 0; i < campData.getExerciseData().size(); i++) {
				list.add("");
				if (campData.getExerciseData().get(i).getUserAnswer() != null && !campData.getExerciseData().get(i).getUserAnswer().equals("")) {
					if (campData.getExerciseData().get(i).getUserAnswer().equalsIgnoreCase(campData.getExerciseData().get(i).getRightAnswer())) {
						scores.add(1);
					} else {
						scores.add(0);
					}
				} else {
					scores.add(-1);
					notAttempted++;
				}
			}
		}

		result.setQuestions(list);
		result.setUserAnswers(scores);

		// Any blank answer shows the questions-left dialog in place of the results.
		if (notAttempted > 0) {
            filterDialog = new FilterDialog(this, result, true, DataHolderResult.PlayDialogAudio.playQuesLeftAudio);
            filterDialog.show();
        } else {
			// When every exercise is answered, this opens ResultActivity with the scores and then
			// sets allowUpdate on every exercise.
			Intent intent = new Intent(getBaseContext(), ResultActivity.class);
			intent.putExtra("result", result);
			startActivity(intent);
			updateResource();
		}
	}

	/**
	 * Looks up the Check button again on each call. In test mode it is INVISIBLE, which keeps its
	 * space, unless there is only one exercise; enableButtonWhenItsLastScreen shows it later. In
	 * learn mode it is GONE.
	 */
	public void setChkButtonAsPerCampMode() {
		checkButton = (Button) findViewById(R.id.btCheck);
		if (DataHolderResult.getInstance().isTestMode()) {
			    checkButton.setVisibility(View.VISIBLE);
			    checkButton.setOnClickListener(this);
                checkButton.setText(R.string.answer);

			if(exerciseData.size() != 1) {
				checkButton.setVisibility(View.INVISIBLE);
			} else {
				checkButton.setVisibility(View.VISIBLE);
			}
		} else if (DataHolderResult.getInstance().isLearnMode()) {
			checkButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs once the mode flags are set. It sets the action bar text and colour before the pager is
	 * built, then plays the heading audio and starts the blink timer.
	 */
	@Override
	public void communicate() {
		updateActionBar();
        changeActionBarColorWithMode();
		openExercise();
		playAudio();
		stopHelpVideoAnimation();
		startHelpVideoCountDownTimer();
	}

	/**
	 * Only play mode 0 offers the change-mode button. In either mode the reset button is made
	 * visible.
	 */
	public void updateActionBar() {
        if (campData.getPlayMode() != 0) {
            btnActionChangeCampaignMode.setVisibility(View.GONE);
        } else {
            btnActionChangeCampaignMode.setVisibility(View.VISIBLE);
        }

		if (DataHolderResult.getInstance().isLearnMode()) {
			btnActionChangeCampaignMode.setText((getResources().getString(R.string.test)));
			btnActionResetPage.setText((getResources().getString(R.string.restart)));

		} else if (DataHolderResult.getInstance().isTestMode()) {
            btnActionChangeCampaignMode.setText(getResources().getString(R.string.learn));
            btnActionResetPage.setText(getResources().getString(R.string.retest));

		}
        btnActionResetPage.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets allowUpdate to true on every exercise.
	 */
	@Override
	public void updateResource()
	{
		for(int i = 0; i < exerciseData.size(); i++)
			exerciseData.get(i).setAllowUpdate(true);
	}

	/**
	 * Does nothing when there is no heading audio. Otherwise it stops the PlayingAudio player and
	 * plays the heading through PlayingAudio2 with an empty completion listener.
	 */
	public void playAudio()
	{
		if (campData.getHeading_audio() == null) {
			return;
		}
		PlayingAudio.getInstance().resetMediaPlayer();
		PlayingAudio2.getInstance().playMediaPlayer(campData.getHeading_audio(), new OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	/**
	 * If either dialog is showing, only the PlayingAudio player is released; otherwise only
	 * PlayingAudio2 is. The dialogs are cancelled after that choice, because the choice depends on
	 * them being open.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		is_Activity_Active=false;

		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

        boolean state = false;
        if (filterDialog != null && filterDialog.isShowing()) {
            state = true;
        }
        if (myCustomDialog != null && myCustomDialog.isShowing()) {
            state = true;
        }
        if (state == true) {
            PlayingAudio.getInstance().releaseMediaPlayer();
        } else {
            PlayingAudio2.getInstance().releaseMediaPlayer();
        }

		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.cancel();
		}

		if (myCustomDialog != null && myCustomDialog.isShowing()) {
			myCustomDialog.cancel();
		}
	}

	public void replayAudio()
	{
        playAudio();
	}
	/**
	 * Handles flags left in DataHolderResult: a pressed list item jumps to the stored page, and a
	 * retest request resets the exercise. Both flags are cleared so they act only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		is_Activity_Active=true;
		if (DataHolderResult.getInstance().isListItemPressed()) {
		    pager.setCurrentItem(DataHolderResult.getInstance().getIndexOfFragment());
		}

        DataHolderResult.getInstance().setListItemPressed(false);
        if (DataHolderResult.getInstance().isTakeReTest()) {
        	pager.setCurrentItem(0);
        	resetExercise();
            DataHolderResult.getInstance().setTakeReTest(false);
        }
	}

	/**
	 * Releases both audio players and stops the timer and blinking.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		is_Activity_Active=false;

		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

		PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
	}

	/**
	 * Also empties the static exercise list after releasing audio.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		is_Activity_Active=false;

		stopScanningCountDownTimer();
		stopHelpVideoAnimation();

        PlayingAudio.getInstance().releaseMediaPlayer();
        PlayingAudio2.getInstance().releaseMediaPlayer();
        if (exerciseData != null) {
            exerciseData.clear();
        }
	}

	/**
	 * The done dialog's first button goes back to page 0; the second button only closes it.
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
     * Both modes use the same text colour; only the label text differs.
     */
    private void setModeType() {
		fl_modeView.setVisibility(View.VISIBLE);
		if (DataHolderResult.getInstance().isLearnMode()) {
			String strLearnMode = "LEARN MODE";
			tv_mode_indicator.setText(strLearnMode);
			tv_mode_indicator.setVisibility(View.VISIBLE);
			tv_mode_indicator.setTextColor(Color.parseColor("#355c7d"));
        }

        if (DataHolderResult.getInstance().isTestMode()) {
            String strTestMode = "TEST MODE";
            tv_mode_indicator.setText(strTestMode);
            tv_mode_indicator.setVisibility(View.VISIBLE);
            tv_mode_indicator.setTextColor(Color.parseColor("#355c7d"));
        }

	}

	/**
	 * Cancels any running countdown and starts a new one of 30000 ms. The tick callback does
	 * nothing, and at the end the help button starts blinking if the activity is still active.
	 * Because every page change and dialog answer restarts it, the blinking begins after 30
	 * seconds without either.
	 */
	private void startHelpVideoCountDownTimer() {
        if(countDownTimerHelpVideo != null) {
            countDownTimerHelpVideo.cancel();
        }

        countDownTimerHelpVideo = new CountDownTimer(30000, 1000)
        {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
	            if (is_Activity_Active) {
		            ib_video_help.startAnimation(animation);
	            }
            }
        }.start();
    }

	/**
	 * Cancels the countdown but keeps the reference, so startHelpVideoCountDownTimer can cancel it
	 * again without harm.
	 */
	public void stopScanningCountDownTimer() {
		if(countDownTimerHelpVideo != null) {
			countDownTimerHelpVideo.cancel();
		}
	}

	/**
	 * Cancelling and resetting stops the blinking and clears the animation's progress, so a later
	 * start begins again from full opacity.
	 */
	public void stopHelpVideoAnimation() {
        if (animation != null) {
            animation.cancel();
            animation.reset();
        }
	}

	/**
	 * Finishes through the default Back handling first, then shows the interstitial if one is
	 * loaded.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showInterstitialAd();
	}

	/*
		Google Ad event listener
	 */
	private void loadAd() {
		// An ad loads only when the AdMob validity flag is 1 and the book's publisher is not
		// restricted. The interstitial unit is then set up for this publisher with the value 106.
		if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
			if (com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
				return;
			}
			AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 106);
		} else {
			return;
		}

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The mInterstitialAd reference will be null until
				// an ad is loaded.
				mInterstitialAd = interstitialAd;
				Log.i(TAG, "onAdLoaded");
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when fullscreen content is dismissed.
						Log.d("MainActivity", "The ad was dismissed.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when fullscreen content failed to show.
						Log.d("MainActivity", "The ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when fullscreen content is shown.
						// Make sure to set your reference to null so you don't
						// show it a second time.
						mInterstitialAd = null;
						Log.d("MainActivity", "The ad was shown.");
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
	/**
	 * Shows the ad at most once for each load, because the shown callback sets the reference to
	 * null.
	 */
	private void showInterstitialAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
}
