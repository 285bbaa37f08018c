/*
 * Shows one exercise page with a heading, question text and image, and an answer (text, HTML or
 * image). The answer is hidden while the user records their own spoken answer to a file, and the
 * recording can be played back afterwards. newFragment packs the Exercise, page index and campaign
 * name into the arguments; onCreate reads them and derives the recording path; onCreateView builds
 * and fills the views. One click listener then drives two MediaPlayers and a MediaRecorder,
 * coordinated through the flags recording, audioRecordEnable and isAnsAudioPlaying. A banner ad
 * sized to the screen width is added in setupViews and loaded in onResume.
 */
package com.garriza.campaign143;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.ImageViewActivity;
import com.garriza.campaign114.parser.StringParsing;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the two image zoom buttons; every audio, video and
 * recording button goes through the separate onClickListener field instead.
 */
public class AudioFragment extends Fragment implements View.OnClickListener {



	/**
	 * Argument keys written by newFragment and read back in onCreate; both sides must use the same
	 * constants or onCreate gets a default value.
	 */
	public static final String FRAGMENT_INDEX = "fragment_index";
	public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
	/**
	 * Holder view for the banner; it is cast to RelativeLayout in setupViews, and the ad listener
	 * in onResume shows or hides it.
	 */
	private View adContainer;

	/**
	 * Created in onCreate, recreated in startRecording if null, and released and nulled in
	 * onDestroy after any active recording is stopped.
	 */
	MediaRecorder mRecorder;
	/**
	 * mPlayer serves heading audio, question audio and the user's recording, and mPlayerAnswer
	 * serves only the answer audio. Keeping them apart lets the answer replay button toggle its
	 * own playback. Both are created lazily on the first replay or play click.
	 */
	MediaPlayer mPlayer,mPlayerAnswer;

	int fragmentIndex;
	/**
	 * True only between a successful MediaRecorder.start() and stopUserRecording, so stop() is
	 * never called on a recorder that did not start.
	 */
	private boolean recording = false;

	AlertDialog.Builder builder;
	Question question = null;
	Answers answers = null;

	// Constant of Key
	public static final String PAR_KEY = "exercise_content";
	public static final String ZOOM_IMAGE_URI = "zoomImageUri";
	Exercise exercise;

	private ScrollView scAnswer;
	private LinearLayout llHeadingTitle, llQuestion, llAnswer;
	private WebView wv_Answer;
	private ImageButton iv_start_Recording, iv_stop_Recording,
			iv_play_Recording, iv_stop_Playing;
	private TextView tv_play_recording, tv_answer, tv_start_recording;

	private ImageView ivQuestionReplay, ivAnswerReplay, ivAnswerReplay_Video, ivHeadingReplay;

	private FrameLayout flQuestionImage, flAnswerImage;
	private ImageView imvQuestionImage, imvAnswerImage;
	private ImageButton ibQuestionZoom, ibAnswerZoom;
	private View blankView;
	/**
	 * Built in onCreate as base URI + page index + campaign name + ".3gpp" with no separator
	 * added. For example, base "/data/files/", index 3 and name "abc" give
	 * "/data/files/3abc.3gpp". A page index therefore keeps its own recording across visits.
	 */
	private String userRecordedAudioPath;

	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime, used by the 500 ms
	 * double-tap guard.
	 */
	private long mLastClickTime = 0;
	/**
	 * Cleared when recording starts and set again on stop, on failure, or in onResume. It keeps a
	 * second tap from re-entering startRecording while the recorder is busy.
	 */
	boolean audioRecordEnable = true;
	/**
	 * Tells whether the answer replay button should stop rather than start playback; set after
	 * mPlayerAnswer.start() and cleared when it stops or completes.
	 */
	boolean isAnsAudioPlaying = false;
	private String campaignName = "";


	/**
	 * Factory method to get instance of Fragment
	 * 
	 * @param exercise
	 * @param fragmentIndex
	 * @param campaignName
	 * @return the new fragment, or null if exercise is null
	 */
	public static AudioFragment newFragment(Exercise exercise,
			int fragmentIndex,String campaignName) {
		// Stays null when exercise is null, so callers must check the result before adding the
		// fragment.
		AudioFragment audioFragment = null;
		if (exercise != null) {
			audioFragment = new AudioFragment();

			Bundle bundle = new Bundle();
			bundle.putParcelable(PAR_KEY, exercise);
			bundle.putInt(FRAGMENT_INDEX, fragmentIndex);
			bundle.putString(CAMPAIGN_NAME_KEY, campaignName);
			audioFragment.setArguments(bundle);
		}
		return audioFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder = new AlertDialog.Builder(getActivity());
		// The arguments bundle must have been set by newFragment; otherwise getArguments() returns
		// null and every later step fails.
		exercise = getArguments().getParcelable(PAR_KEY);
		question = exercise.getQuestion();
		answers = exercise.getAnswers();
		mRecorder = new MediaRecorder();

		fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
		campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);
		bannerAddViewOne = new AdView(getActivity());

		// The path is stored in DataHolder as well, so other code can find this page's recording.
		userRecordedAudioPath = DataHolder.getInstance().getBaseUri()
				+ fragmentIndex + campaignName + ".3gpp";
		DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);
	}

	@Override
	public void onDestroy() {
		// The recording is stopped before the recorder is released, so the file being written is
		// finalized first.
		stopUserRecording();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayerAnswer != null) {
			mPlayerAnswer.release();
			mPlayerAnswer = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View audioFeagmentView = inflater.inflate(
				R.layout.camp143_audio_fragment_screen, container, false);
		// setupViews must run first because registerListners and setContent use the fields it
		// assigns. isUserAudioRecorded runs last so that a recording file left from an earlier
		// visit shows the play controls at once.
		setupViews(audioFeagmentView);
		registerListners();
		setContent();
		initializeAudioRecorder();
		isUserAudioRecorded();
		return audioFeagmentView;
	}


	public void initializeAudioRecorder() {}

	public void setupViews(View view) {
		llHeadingTitle = (LinearLayout) view.findViewById(R.id.ll_Heading_Title);
		llQuestion = (LinearLayout) view.findViewById(R.id.ll_Question);
		llAnswer = (LinearLayout) view.findViewById(R.id.ll_Answer);
		wv_Answer = (WebView) view.findViewById(R.id.wv_Answer);

		tv_play_recording = (TextView) view
				.findViewById(R.id.tv_play_recording);

		blankView = view.findViewById(R.id.blankeview);

		iv_start_Recording = (ImageButton) view
				.findViewById(R.id.iv_start_Recording);
		tv_start_recording = (TextView) view
				.findViewById(R.id.tv_start_recording);
		iv_stop_Recording = (ImageButton) view
				.findViewById(R.id.iv_stop_Recording);
		iv_play_Recording = (ImageButton) view
				.findViewById(R.id.iv_play_Recording);
		iv_stop_Playing = (ImageButton) view.findViewById(R.id.iv_stop_Playing);

		ivAnswerReplay = (ImageView) view.findViewById(R.id.ivAnswerReplay);
		ivAnswerReplay_Video = (ImageView) view.findViewById(R.id.ivAnswerReplay_Video);
		ivQuestionReplay = (ImageView) view.findViewById(R.id.ivQuestionReplay);

		ivHeadingReplay = (ImageView) view.findViewById(R.id.ivHeadingReplay);

		scAnswer = (ScrollView) view.findViewById(R.id.sc_answer);

		// QuestionImage
		flQuestionImage = (FrameLayout) view.findViewById(R.id.fl_Question_Image);
		imvQuestionImage = (ImageView) view.findViewById(R.id.imv_Question_Image);
		ibQuestionZoom = (ImageButton) view.findViewById(R.id.ib_Question_Zoom);

		// AnswerImage
		flAnswerImage = (FrameLayout) view.findViewById(R.id.fl_Answer_Image);
		imvAnswerImage = (ImageView) view.findViewById(R.id.imv_Answer_Image);
		ibAnswerZoom = (ImageButton) view.findViewById(R.id.ib_Answer_Zoom);


		// On large screens both images get a fixed height of 300 dp converted to pixels with
		// rounding. For example, density 2.0 gives (int)(600 + 0.5) = 600 px. One LayoutParams
		// object is shared by both image views.
		if (isTablet(getActivity())) {
			// Custom width and height for Tablets for Question and Answers
			// images
			float scale = getContext()
					.getResources()
					.getDisplayMetrics().density;
			int pixels = (int) (300 * scale + 0.5f);

			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, pixels);

			imvQuestionImage.setLayoutParams(layoutParam);
			imvAnswerImage.setLayoutParams(layoutParam);
		}

		// Replay buttons are hidden only when their URI equals the empty string. The heading
		// button stays INVISIBLE and keeps its space, while the question button is GONE and frees
		// it.
		if ("".equals(DataHolder.getInstance().getQuestionHeadingAudioUri()))
			ivHeadingReplay.setVisibility(View.INVISIBLE);
		if ("".equals(exercise.getQuestion().getQuestion_audio_uri()))
			ivQuestionReplay.setVisibility(View.GONE);
		if ("".equals(exercise.getAnswers().getAnswer_audio_uri()))
			ivAnswerReplay.setVisibility(View.INVISIBLE);
		// The video button shows only for a non-null, non-empty solution video URL; its click
		// calls openMediaPlayer.
		if(exercise.getAnswers().getSolution_video_url() != null
				&& !(exercise.getAnswers().getSolution_video_url().equals(""))){
			ivAnswerReplay_Video.setVisibility(View.VISIBLE);
		}
		else{
			ivAnswerReplay_Video.setVisibility(View.GONE);
		}

		adContainer = view.findViewById(R.id.adViewBanner_143Camp);
		// This AdView replaces the one created in onCreate; only this instance is added to the
		// container and loaded in onResume.
		bannerAddViewOne = new AdView(getActivity());
		AdSize adSize = getFullWidthAdaptiveSize();
		bannerAddViewOne.setAdSize(adSize);

		// Ad unit data is set up for banner type and campaign 143 before getAddUnitId is read, so
		// the read follows the setup call.
		AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
				DataHolder.getInstance().getPublisher_id(),AdMobAdUnitIds.BANNER,143);

		bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
		RelativeLayout adContainerLayout = (RelativeLayout) adContainer;
		adContainerLayout.addView(bannerAddViewOne);
	}

	public void registerListners() {
		// Every audio, video and recording button shares one listener, so the 500 ms click guard
		// applies across all of them together.
		ivHeadingReplay.setOnClickListener(onClickListener);
		ivQuestionReplay.setOnClickListener(onClickListener);
		ivAnswerReplay.setOnClickListener(onClickListener);
		ivAnswerReplay_Video.setOnClickListener(onClickListener);
		iv_start_Recording.setOnClickListener(onClickListener);
		iv_stop_Recording.setOnClickListener(onClickListener);
		iv_play_Recording.setOnClickListener(onClickListener);
		iv_stop_Playing.setOnClickListener(onClickListener);

		// The zoom buttons go to this fragment's own onClick, which has no click guard.
		ibQuestionZoom.setOnClickListener(this);
		ibAnswerZoom.setOnClickListener(this);
	}

	/**
	 * This method will set content to views.
	 */
	public void setContent() {

		// The heading title always comes from DataHolder rather than from the exercise, and is
		// redrawn from scratch each time.
		llHeadingTitle.removeAllViews();
		StringParsing stringPassing = new StringParsing();
		if (isTablet(getActivity()))
			stringPassing.setTextSize(28);
		else
			stringPassing.setTextSize(22);
		stringPassing.setTextStyle(Typeface.BOLD);
		stringPassing.setTextColor(getActivity().getResources().getColor(R.color.white));
		stringPassing.parse(getActivity(), llHeadingTitle,
				DataHolder.getInstance().getExerciseTitle(), false, 0);

		// Question text is parsed with the true flag and the page index, unlike the heading and
		// answer, which pass false and 0.
		if (exercise.getQuestion().getQuestion_text() != null
				&& !"".equals(exercise.getQuestion().getQuestion_text())) {
			llQuestion.removeAllViews();
			StringParsing stringPassingQuestion = new StringParsing();
			if (isTablet(getActivity()))
				stringPassingQuestion.setTextSize(28);
			else
				stringPassingQuestion.setTextSize(22);
			stringPassingQuestion.setTextStyle(Typeface.BOLD);
			stringPassingQuestion.setTextColor(getActivity().getResources().getColor(R.color.white));
			stringPassingQuestion.parse(getActivity(), llQuestion, exercise
					.getQuestion().getQuestion_text(), true, fragmentIndex);
		} else {
			llQuestion.setVisibility(View.GONE);
		}
		if (exercise.getQuestion().getQuestionImageUri() != null
				&& !"".equals((exercise.getQuestion().getQuestionImageUri()))) {
			ImageLoader.getInstance().displayImage(
					exercise.getQuestion().getQuestionImageUri(),
					imvQuestionImage);
		} else {
			flQuestionImage.setVisibility(View.GONE);
		}

		if (exercise.getAnswers().getAnswer_text() != null
				&& !exercise.getAnswers().getAnswer_text().equals("")) {

			// When is_web_view is 1, the answer text is loaded as UTF-8 HTML into the WebView with
			// JavaScript on. Otherwise it is parsed into llAnswer as left-aligned black text. Font
			// size is 24 on tablets and 20 elsewhere in both cases.
			if (exercise.getAnswers().getIs_web_view() == 1) {
				llAnswer.setVisibility(View.GONE);
				wv_Answer.setVisibility(View.VISIBLE);
				WebSettings webSettings = wv_Answer.getSettings();
				webSettings.setJavaScriptEnabled(true);
				if (isTablet(getActivity()))
					webSettings.setDefaultFontSize(24);
				else
					webSettings.setDefaultFontSize(20);
				wv_Answer.loadData(exercise.getAnswers().getAnswer_text(),
						"text/html; charset=utf-8", "UTF-8");
			} else {
				llAnswer.setVisibility(View.VISIBLE);
				wv_Answer.setVisibility(View.GONE);
				llAnswer.removeAllViews();

				StringParsing stringPassingSoln = new StringParsing();
				if (isTablet(getActivity()))
					stringPassingSoln.setTextSize(24);
				else
					stringPassingSoln.setTextSize(20);
				stringPassingSoln.setTextGravity(Gravity.LEFT);

				stringPassingSoln.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				stringPassingSoln.parse(getActivity(), llAnswer, exercise
						.getAnswers().getAnswer_text(), false, 0);
			}
		} else {
			llAnswer.setVisibility(View.GONE);
			wv_Answer.setVisibility(View.GONE);

		}
		String ansImgUri = exercise.getAnswers().getAnswerImageUri();
		Log.d("ansvalue","ansvalue"+ansImgUri);
		if(ansImgUri != null && !"".equals(ansImgUri)){
			ImageLoader.getInstance().displayImage(
					exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
		} else {
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Guarded by audioRecordEnable, so only the first tap while idle starts a recording. The
	 * answer views are hidden and the replay and play buttons disabled until recording stops or
	 * fails.
	 */
	private void startRecording() {
		if(audioRecordEnable) {
			audioRecordEnable = false;
			((MainActivity) getActivity()).disableResetButton();
			iv_start_Recording.setVisibility(View.INVISIBLE);
			iv_stop_Recording.setVisibility(View.VISIBLE);

			llAnswer.setVisibility(View.GONE);
			wv_Answer.setVisibility(View.GONE);
			flAnswerImage.setVisibility(View.GONE);

			tv_start_recording.setText(getResources().getString(R.string.camp144_stop));

			iv_play_Recording.setEnabled(false);
			ivQuestionReplay.setEnabled(false);
			ivAnswerReplay.setEnabled(false);
			ivHeadingReplay.setEnabled(false);

			try {
				// mRecorder can be null here if the fragment instance is reused after onDestroy
				// released it.
				if (mRecorder == null)
					mRecorder = new MediaRecorder();
				// MediaRecorder needs this order: audio source, output format, encoder, output
				// file, then prepare and start. The file is always written to
				// userRecordedAudioPath, so a new recording replaces the page's earlier one.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mRecorder.setOutputFile(userRecordedAudioPath);
				mRecorder.prepare();
				mRecorder.start();
				recording = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				recording = false;
				// On failure the recorder is reset and the idle UI restored, so the next tap can
				// try again.
				restoreAfterFailedRecording();
			} catch (IOException e) {
				e.printStackTrace();
				recording = false;
				restoreAfterFailedRecording();
			}
		}
	}

	/**
	 * Undoes everything startRecording changed. It resets the recorder to its initial state,
	 * re-enables the reset button and replay controls, and through enableRecordingAndShowAns sets
	 * audioRecordEnable back to true and shows the answer again.
	 */
	private void restoreAfterFailedRecording() {
		mRecorder.reset();
		((MainActivity) getActivity()).enableResetButton();
		iv_start_Recording.setVisibility(View.VISIBLE);
		iv_stop_Recording.setVisibility(View.INVISIBLE);
		tv_start_recording.setText(getResources().getString(R.string.camp144_record));
		iv_play_Recording.setEnabled(true);
		ivQuestionReplay.setEnabled(true);
		ivAnswerReplay.setEnabled(true);
		ivHeadingReplay.setEnabled(true);
		enableRecordingAndShowAns();
	}





	/**
	 * Request code matched in onRequestPermissionsResult; recordPermissionRequested only lives for
	 * this fragment instance.
	 */
	private static final int RECORD_VOICE_PERMISSION_CODE = 101;
	private boolean recordPermissionRequested = false;



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The flag ends as the result of the last entry in grantResults, so an empty array leaves
		// it false and shows the toast. A grant does not start recording; the user has to tap
		// record again.
		boolean permissionGranted = false;
		if(requestCode == RECORD_VOICE_PERMISSION_CODE){
			for(int i=0;i<grantResults.length;i++){
				permissionGranted =  grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}if(!permissionGranted){
				Toast.makeText(getActivity(), "You have denied permission", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles every audio, video and recording button. After the click guard, it lazily creates
	 * both players for playback clicks and then branches on the view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();


			// mis-clicking prevention, using threshold of 500 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				// Clicks within 500 ms of the last accepted one are dropped without updating
				// mLastClickTime. For example, an accepted click at 1000 ms blocks a click at 1300
				// ms, but one at 1500 ms passes.
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			if ((id == R.id.ivHeadingReplay
					|| id == R.id.ivQuestionReplay
					|| id == R.id.ivAnswerReplay
					|| id == R.id.iv_play_Recording)) {


				// Both players are created here only for playback clicks; the video and recording
				// buttons do not need them.
				if (mPlayer == null)
					mPlayer = new MediaPlayer();

				if(mPlayerAnswer == null)
					mPlayerAnswer = new MediaPlayer();


			}


			if (id == R.id.ivHeadingReplay) {
				// Heading and question replays stop both players first, so only one clip sounds at
				// a time. Recording is disabled until playback ends or fails and updateView
				// re-enables it.
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);

				if (mPlayer != null) {

					playHeadingAudioUri(mPlayer);
				}

			} else if (id == R.id.ivQuestionReplay) {
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);

				if (mPlayer != null) {

					playQuestionAudioUri(mPlayer);

				}

			}else if (id == R.id.ivAnswerReplay) {
				stopAudio();

				// A toggle: a click while answer audio plays stops it and re-enables recording,
				// and a click while idle plays it and disables recording. Only mPlayer is stopped
				// beforehand, so heading or question audio cannot overlap.
				if(isAnsAudioPlaying){
					//Stop audio
					stopAudioForAnsReplay();
					iv_start_Recording.setEnabled(true);

				}else{
				if (mPlayerAnswer != null) {
					playAnswerAudioUri(mPlayerAnswer);
					iv_start_Recording.setEnabled(false);
				}

				}

			}else if (id == R.id.ivAnswerReplay_Video) {
				stopAudio();
				openMediaPlayer(exercise.getAnswers().getSolution_video_url(),
						exercise.getAnswers().getContent_solution_video_url());

			} else if (id == R.id.iv_start_Recording) {

				// From API 23, microphone access is checked at runtime. It is requested once, or
				// again whenever the system says a rationale should be shown. After that, a dialog
				// offers the app's settings screen instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

						startRecording();

					} else if (!recordPermissionRequested || shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {

						recordPermissionRequested = true;
						requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_VOICE_PERMISSION_CODE);


					} else {
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
						alertBuilder.setMessage("Permission to access \"Microphone\" required to record voice");
						alertBuilder.setCancelable(false);
						alertBuilder.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								launchSettings();
							}
						});
						alertBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog alert = alertBuilder.create();
						alert.show();
						// The buttons can only be fetched after show(), which is why the caps
						// change follows it.
						Button btnPositive = alert.getButton(alert.BUTTON_POSITIVE);
						btnPositive.setAllCaps(false);
						Button btnNegative = alert.getButton(alert.BUTTON_NEGATIVE);
						btnNegative.setAllCaps(false);

					}
				}else {
					startRecording();
				}

			} else if (id == R.id.iv_stop_Recording) {

				try {
					((MainActivity)getActivity()).enableResetButton();
					iv_start_Recording.setVisibility(View.VISIBLE);
					iv_stop_Recording.setVisibility(View.INVISIBLE);


					if (exercise.getAnswers().getAnswer_text() != null
							&& !exercise.getAnswers().getAnswer_text()
							.equals("")) {

						if (exercise.getAnswers().getIs_web_view() == 1) {
							llAnswer.setVisibility(View.GONE);
							wv_Answer.setVisibility(View.VISIBLE);
							WebSettings webSettings = wv_Answer
									.getSettings();
							webSettings.setJavaScriptEnabled(true);
							if (isTablet(getActivity()))
								webSettings.setDefaultFontSize(24);
							else
								webSettings.setDefaultFontSize(20);
							wv_Answer.loadData(exercise.getAnswers()
											.getAnswer_text(), "text/html; charset=utf-8",
									"UTF-8");
						} else {
							llAnswer.setVisibility(View.VISIBLE);
							wv_Answer.setVisibility(View.GONE);
							llAnswer.removeAllViews();

							StringParsing stringPassingSoln = new StringParsing();
							if (isTablet(getActivity()))
								stringPassingSoln.setTextSize(24);
							else
								stringPassingSoln.setTextSize(20);
							stringPassingSoln.setTextGravity(Gravity.LEFT);

							stringPassingSoln.setTextColor(getActivity()
									.getResources().getColor(R.color.black));
							stringPassingSoln.parse(getActivity(),
									llAnswer, exercise.getAnswers()
											.getAnswer_text(), false, 0);
						}

					} else {
						llAnswer.setVisibility(View.GONE);
						wv_Answer.setVisibility(View.GONE);
					}

					if(exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())){
						flAnswerImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
					} else {
						flAnswerImage.setVisibility(View.GONE);
					}

					tv_start_recording.setText(getResources().getString(R.string.camp144_record));
					blankView.setVisibility(View.VISIBLE);
					blankView.setBackgroundColor(getResources().getColor(
							R.color.hololightblue));
					iv_play_Recording.setVisibility(View.VISIBLE);
					iv_play_Recording.setEnabled(true);
					audioRecordEnable = true;

					ivQuestionReplay.setEnabled(true);
					ivAnswerReplay.setEnabled(true);
					ivHeadingReplay.setEnabled(true);

					isUserAudioRecorded();

					// The recorder is stopped last, after the UI has switched back;
					// stopUserRecording checks the recording flag before calling stop().
					stopUserRecording();

				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.iv_play_Recording) {

				// Before the user's recording plays, the other controls are disabled and both
				// players stopped, so mPlayer is free for the new data source.
				iv_play_Recording.setVisibility(View.INVISIBLE);
				iv_stop_Playing.setVisibility(View.VISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp144_stop_playing));

				iv_start_Recording.setEnabled(false);

				ivQuestionReplay.setEnabled(false);
				ivAnswerReplay.setEnabled(false);
				ivHeadingReplay.setEnabled(false);

				stopAudio();
				stopAudioForAnsReplay();

				playUserRecordedAudio(userRecordedAudioPath);
			} else if (id == R.id.iv_stop_Playing) {
				// Manual stop restores the play button and re-enables recording and replays; the
				// completion listener is not involved.
				iv_play_Recording.setVisibility(View.VISIBLE);
				iv_stop_Playing.setVisibility(View.INVISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp144_play));
				iv_start_Recording.setEnabled(true);

				ivQuestionReplay.setEnabled(true);
				ivAnswerReplay.setEnabled(true);
				ivHeadingReplay.setEnabled(true);
				stopAudio();
				stopAudioForAnsReplay();
			}

		}
	};

	/**
	 * Returns the screen to its idle state after playback ends or fails, and redraws the question
	 * text. isUserAudioRecorded then decides whether the play controls are visible.
	 */
	public void updateView() {
		ivQuestionReplay.setEnabled(true);
		ivAnswerReplay.setEnabled(true);
		ivHeadingReplay.setEnabled(true);
		iv_start_Recording.setVisibility(View.VISIBLE);
		tv_start_recording.setText(getResources().getString(
				R.string.camp144_record));
		iv_start_Recording.setEnabled(true);

		llQuestion.removeAllViews();
		StringParsing stringPassingQuestion = new StringParsing();
		if (isTablet(getActivity()))
			stringPassingQuestion.setTextSize(28);
		else
			stringPassingQuestion.setTextSize(22);
		stringPassingQuestion.setTextStyle(Typeface.BOLD);
		stringPassingQuestion.setTextColor(getActivity().getResources().getColor(R.color.white));
		stringPassingQuestion.parse(getActivity(), llQuestion, exercise
				.getQuestion().getQuestion_text(), true, fragmentIndex);


		isUserAudioRecorded();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting here clears any recording or hidden answer from before the pause and stops the
		// recorder if it was still running.
		enableRecordingAndShowAns();
		// A banner is requested only if ads are valid, the book publisher is not restricted, and
		// campaign 143 is not restricted. The listener below still runs and only toggles the
		// container on load success or failure.
		if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
			if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
				if (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(143)) {
					AdRequest adRequest = new AdRequest.Builder().build();
					bannerAddViewOne.loadAd(adRequest);
				}
			}
		}
		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				// Code to be executed when the user clicks on an ad.
			}

			@Override
			public void onAdClosed() {
				// Code to be executed when the user is about to return
				// to the app after tapping on an ad.
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				adContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
			}
		});
	}


	/**
	 * If the heading URI is null or empty, no data source is set before prepare. Any
	 * IllegalArgument, IllegalState or IO exception resets the player and calls updateView.
	 */
	public void playHeadingAudioUri(MediaPlayer mPlayer) {

		if (mPlayer != null) {
			// The completion listener is attached before start, so a clip that ends resets mPlayer
			// and the UI without any further click.
			setMediaCompletionListener();
			try {
				if ((DataHolder.getInstance().getQuestionHeadingAudioUri() != null)
						&& !DataHolder.getInstance().getQuestionHeadingAudioUri()
						.equals("")) {

					mPlayer.setDataSource(DataHolder.getInstance().getQuestionHeadingAudioUri());

				}
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			} catch (IOException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			}
		}

	}

	/**
	 * Same flow as the heading replay, but the source is the exercise's question audio URI.
	 */
	public void playQuestionAudioUri(MediaPlayer mPlayer) {

		if (mPlayer != null) {
			setMediaCompletionListener();
			try {
				if ((exercise.getQuestion().getQuestion_audio_uri() != null)
						&& !exercise.getQuestion().getQuestion_audio_uri()
						.equals("")) {
					mPlayer.setDataSource(exercise.getQuestion()
							.getQuestion_audio_uri());

				}
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			} catch (IOException e) {
				e.printStackTrace();
				resetPlayerAfterFailure(mPlayer);
			}
		}

	}


	/**
	 * Uses mPlayerAnswer and its own completion listener. On an exception nothing is reset and
	 * isAnsAudioPlaying stays false, so the next click tries to play again.
	 */
	public void playAnswerAudioUri(MediaPlayer mPlayer) {

		if (mPlayer != null) {
			setMediaCompletionListenerForAns();
			try {
				if ((exercise.getAnswers().getAnswer_audio_uri() != null)
						&& !exercise.getAnswers().getAnswer_audio_uri()
						.equals("")) {
					mPlayer.setDataSource(exercise.getAnswers()
							.getAnswer_audio_uri());

				}
				mPlayer.prepare();
				mPlayer.start();
				isAnsAudioPlaying = true;

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Plays the file at the given path through mPlayer. Any exception hides the stop button,
	 * resets the player and returns the UI to idle.
	 */
	public void playUserRecordedAudio(String userRecordedAudio) {

		if (mPlayer != null) {
			setMediaCompletionListener();
			try {
				mPlayer.setDataSource(userRecordedAudio);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
				iv_stop_Playing.setVisibility(View.INVISIBLE);
				resetPlayerAfterFailure(mPlayer);
			}
		}
	}

	/**
	 * reset() puts the player back to its initial state, so the next setDataSource call is
	 * accepted.
	 */
	private void resetPlayerAfterFailure(MediaPlayer player) {
		player.reset();
		updateView();
	}

	/**
	 * File existence alone decides the state: the page counts as recorded as soon as the file at
	 * userRecordedAudioPath exists, whatever its length.
	 */
	public void isUserAudioRecorded() {
		File userRecordedAudioFile = new File(userRecordedAudioPath);
		if (userRecordedAudioFile.exists()) {
			blankView.setVisibility(View.VISIBLE);
			blankView.setBackgroundColor(getResources().getColor(
					R.color.hololightblue));
			iv_play_Recording.setVisibility(View.VISIBLE);
			iv_play_Recording.setEnabled(true);
			tv_play_recording.setVisibility(View.VISIBLE);
			tv_play_recording.setText(getResources().getString(R.string.camp144_play));
		} else {
			blankView.setBackgroundColor(getResources().getColor(
					R.color.white));
			iv_play_Recording.setVisibility(View.INVISIBLE);
			tv_play_recording.setVisibility(View.INVISIBLE);
			iv_stop_Playing.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Deletes this page's recording file if it exists; after that, isUserAudioRecorded shows the
	 * unrecorded state.
	 */
	public void deletePreDownloadedFile() {
		File preDownloadedFile = new File(userRecordedAudioPath);
		if (preDownloadedFile.exists())
			preDownloadedFile.delete();
	}

	/**
	 * Stops and resets mPlayer only if it is playing. A player stopped by completion has already
	 * been reset by its listener. Errors are only logged.
	 */
	public void stopAudio() {
		if (mPlayer == null)
			return;
		try {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
				mPlayer.reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as stopAudio for mPlayerAnswer; it also clears isAnsAudioPlaying so the answer button's
	 * next click plays again.
	 */
	public void stopAudioForAnsReplay() {
		if (mPlayerAnswer == null)
			return;
		try {
			if (mPlayerAnswer.isPlaying()) {
				mPlayerAnswer.stop();
				mPlayerAnswer.reset();
				isAnsAudioPlaying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * recording is cleared even when stop() throws, so a failed stop does not leave the fragment
	 * believing it is still recording.
	 */
	public void stopUserRecording() {
		if (mRecorder == null)
			return;
		try {
			if (recording) {
				mRecorder.stop();
				mRecorder.reset();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		recording = false;
	}

	// Completion handling for mPlayer (heading, question and user recording)
	public void setMediaCompletionListener() {

		// The listener is reattached on every play. It restores the UI, then stops and resets
		// mPlayer so it can take a new data source.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayer.stop();
				mPlayer.reset();
			}
		});
	}

	// Completion handling for the answer audio player
	public void setMediaCompletionListenerForAns() {

		// Same as the mPlayer listener, and it also clears isAnsAudioPlaying so the answer toggle
		// starts from play.
		mPlayerAnswer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayerAnswer.stop();
				mPlayerAnswer.reset();
				isAnsAudioPlaying = false;
			}
		});
	}

	/**
	 * Opens the system details screen for this app's package, where the user can grant the
	 * microphone permission by hand.
	 */
	private void launchSettings() {
		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
		startActivity(i);
	}


	/**
	 * Shared reset used by onResume and by failed recordings. It stops any recording, re-enables
	 * the record button, and shows the answer text or HTML and the answer image again.
	 */
	public void enableRecordingAndShowAns(){
		audioRecordEnable = true;
		stopUserRecording();
		recording = false;
		iv_start_Recording.setEnabled(true);

		if (exercise.getAnswers().getAnswer_text() != null
				&& !exercise.getAnswers().getAnswer_text()
				.equals("")) {

			if (exercise.getAnswers().getIs_web_view() == 1) {
				llAnswer.setVisibility(View.GONE);
				wv_Answer.setVisibility(View.VISIBLE);
				WebSettings webSettings = wv_Answer
						.getSettings();
				webSettings.setJavaScriptEnabled(true);
				if (isTablet(getActivity()))
					webSettings.setDefaultFontSize(24);
				else
					webSettings.setDefaultFontSize(20);
				wv_Answer.loadData(exercise.getAnswers()
								.getAnswer_text(), "text/html; charset=utf-8",
						"UTF-8");
			} else {
				llAnswer.setVisibility(View.VISIBLE);
				wv_Answer.setVisibility(View.GONE);
				llAnswer.removeAllViews();

				StringParsing stringPassingSoln = new StringParsing();
				if (isTablet(getActivity()))
					stringPassingSoln.setTextSize(24);
				else
					stringPassingSoln.setTextSize(20);
				stringPassingSoln.setTextGravity(Gravity.LEFT);

				stringPassingSoln.setTextColor(getActivity()
						.getResources().getColor(R.color.black));
				stringPassingSoln.parse(getActivity(),
						llAnswer, exercise.getAnswers()
								.getAnswer_text(), false, 0);
			}

		} else {
			llAnswer.setVisibility(View.GONE);
			wv_Answer.setVisibility(View.GONE);
		}

		if(exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())){
			flAnswerImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					exercise.getAnswers().getAnswerImageUri(), imvAnswerImage);
		} else {
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Each zoom button passes its image URI to the full-screen image activity.
		if (id == R.id.ib_Question_Zoom) {

			gotoZoomActivity(exercise.getQuestion().getQuestionImageUri());
		} else if (id == R.id.ib_Answer_Zoom) {

			gotoZoomActivity(exercise.getAnswers().getAnswerImageUri());
		}
	}

	private void gotoZoomActivity(String uri) {
		Intent intent = new Intent(getActivity(),
				ImageViewActivity.class);
		// The URI goes under ZOOM_IMAGE_URI, so the receiving activity must read that same key.
		intent.putExtra(ZOOM_IMAGE_URI, uri);
		startActivity(intent);
	}

	public boolean isTablet(Context context) {
		// Masks the size bits of screenLayout and treats large and xlarge screens as tablets;
		// these choose the bigger text, font and image sizes.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	//solution video url open in media player
	private void openMediaPlayer(String campaignSolutionVideoUrl, String contentb_solution_video_url) {

		// The content video URL is wrapped under key "uri" and handed to CampaignLauncher with the
		// base URI and -1, -1. The Movie and FullscreenPlayback path runs only when the JSON
		// object is null.
		JSONObject solutionNewVideoUrl = new JSONObject();
		try {
			solutionNewVideoUrl.put("uri",contentb_solution_video_url);
		} catch (JSONException e) {
			e.printStackTrace();
			solutionNewVideoUrl = null;
		}
		if(solutionNewVideoUrl != null){
			new com.garriza.campaign8.CampaignLauncher().runCampaign(DataHolder.getInstance().getBaseUri(),
					solutionNewVideoUrl, getActivity(), -1, -1);
		}
		else{
			Movie movie = new Movie();
			movie.setMoviePath(campaignSolutionVideoUrl);
			File f = new File(campaignSolutionVideoUrl);
			if (!f.exists()){
				// If the video file is missing, the path is split at its last "/". A file name
				// containing ".mp4" is replaced by its md5 plus ".pdf", and if that file exists it
				// is renamed to base URI + "/" + content URL.
				String[] path = new String[2];
				int index = campaignSolutionVideoUrl.lastIndexOf("/");

				if(index != -1) {
					path[0] = campaignSolutionVideoUrl.substring(0, index);
					path[1] = campaignSolutionVideoUrl.substring(index + 1);
				}

				if (path[1].contains(".mp4")) {
					path[1] = CommonAndroidUtilities.md5(path[1]) + ".pdf";
					campaignSolutionVideoUrl = path[0] + "/" + path[1];
				}
				File file = new File(campaignSolutionVideoUrl);
				if(file.exists()) {
					file.renameTo(new File(DataHolder.getInstance().getBaseUri() + "/"  + contentb_solution_video_url));
				}
			}

			// The Movie keeps the path given at the start, so the renaming above does not change
			// what is played.
			Intent it = new Intent(getActivity(), FullscreenPlayback.class);
			it.putExtra("movie", movie);

			startActivity(it);
		}
	}

	private AdSize getFullWidthAdaptiveSize() {

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives
		// 392.7, cast to 392. The anchored adaptive banner height is then chosen for that width in
		// the current orientation.
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// This will automatically determine the anchored adaptive banner ad height
		// for a full width banner ad.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
	}
	/**
	 * Assigned in onCreate, then replaced in setupViews; onResume loads and listens on whichever
	 * instance setupViews left.
	 */
	private AdView bannerAddViewOne;
}
