/*
 * Shows the exercises of one campaign, passed in as a CampData extra, as pages of a ViewPager. The
 * screen has arrow buttons, a check button and a custom action bar offering home, reset and help
 * video. Page changes update selectedItem and the arrows; the check and reset actions reach page
 * fragments through the static registeredFragments map. The current page's heading audio plays
 * through PlayingAudio2 on creation and after a reset, and both players are reset on pause, stop
 * and destroy. Reset goes through a FilterDialog whose confirmation arrives through the
 * Communicator callback dialogResponseOnYes. An interstitial ad is loaded at creation and shown
 * after back is pressed.
 */
package com.garriza.campaign175;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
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
import java.util.Iterator;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Communicator{

	private static final String TAG = "MainActivity";
	/**
	 * Maps page position to fragment; it is static, so other classes in the package can reach it.
	 * Entries are cast to PagerItemFragment, so every registered page must be one.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	private ArrayList<Exercise> exerciseData;
	public CampData campData;
	public  ActionBar mActionBar;
	/**
	 * Static reference to the pager; onDestroy clears it only when it still points at this
	 * activity's own view.
	 */
	public static ViewPager pager;
	private ExercisePagerAdapter pagerAdapter;
	public int playbackPosition = 0;
	private ImageButton rightSwipe, leftSwipe;

	/**
	 * Index of the shown page, kept in step by PageChangeListener and used by the arrows, the
	 * check button and reset.
	 */
	private int selectedItem = 0;
	private boolean playbackStatus = false;
	private FilterDialog filterDialog;
	private String campaignName;
	/**
	 * Null until loading succeeds, and null again once the ad is shown or fails to load.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A missing extra gives null and leads to the error branch below.
		campData = (CampData)getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);

		// The ad is requested before the null check, so it loads even when the error dialog
		// follows.
		loadAd();

		// Without data no layout is set, and the dialog's OK closes the activity.
		if(campData == null){
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("Something went wrong");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					MainActivity.this.finish();
				}
			});
			builder.show();
		}
		else{
			if(campData != null){
				setContentView(R.layout.activity_main175);
				campaignName = campData.getCampaignName();
				exerciseData = campData.getExercises();

				setUpActionBar();

				rightSwipe = (ImageButton)findViewById(R.id.ibRight);
				rightSwipe.setOnClickListener(this);

				leftSwipe = (ImageButton)findViewById(R.id.ibLeft);
				leftSwipe.setOnClickListener(this);

				Button checkButton = (Button)findViewById(R.id.btCheck);
				checkButton.setOnClickListener(this);

				pager = (ViewPager) findViewById(R.id.viewPager);
				pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), exerciseData);
				pager.setAdapter(pagerAdapter);
				pager.addOnPageChangeListener(PageChangeListener);
				// The right arrow hides when the first page is also the last; for example, with
				// one exercise, 0 == 1 - 1.
				rightSwipe.setVisibility(selectedItem == (pagerAdapter.getCount() - 1)?View.INVISIBLE:View.VISIBLE);
				// Plays the first page's heading audio once the pager is set up.
				playAudio();
			}
		}

	}

	/**
	 * Hides the soft keyboard only when some view holds focus, since the window token comes from
	 * that view.
	 */
	private void hideKeyboard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Does nothing before exercises are loaded; otherwise it stops the heading audio so it does
	 * not overlap the dialog, which gets its own audio choice.
	 */
	private void showDialogForReset(){
		if((campData == null) || (exerciseData == null)){
			return;
		}
		PlayingAudio2.getInstance().resetMediaPlayer();
		showDialogForResetDialog(getResources().getString(R.string.re_start_title_activity), getResources().getString(R.string.re_start_message_activity), DataHolderResult.PlayDialogAudio.playReStartActivityAudio);
	}

	/**
	 * Any earlier dialog is dismissed and dropped first, so filterDialog refers to at most one
	 * dialog; a null title or message then leaves none shown.
	 */
	private void showDialogForResetDialog(String title, String message, DataHolderResult.PlayDialogAudio playDialogAudio){
		if(filterDialog != null){
			if(filterDialog.isShowing()){
				filterDialog.dismiss();
			}
			filterDialog = null;
		}
		if((title == null) || (message == null)){
			return;
		}
		filterDialog = new FilterDialog(this, title, message, true, playDialogAudio);
		filterDialog.show();
	}

	/**
	 * Clears each exercise's selections and every cell's status and correct flag, then refreshes
	 * the adapter.
	 */
	private void resetExercise() {
		for(Exercise con : exerciseData){
			con.setCurrentSelections(new ArrayList<>());
			for(Cell cell : con.getCells()){
				cell.setStatus(Cell.STATUS_NONE);
				cell.setCorrectlyAttempted(false);
			}
		}
		pagerAdapter.notifyDataSetChanged();
		// Only the current page and its neighbours are reset, the pages ViewPager keeps alive by
		// default. With 5 pages, page 0 gives 0..1, page 2 gives 1..3 and page 4 gives 3..4, while
		// a single page gives 0..0. Each index in that range is expected to have a registered
		// fragment.
		int start = selectedItem==0? selectedItem: selectedItem-1;
		int end = selectedItem==((pagerAdapter.getCount())-1)? selectedItem: selectedItem+1;
		
		for (int i = start; i <= end; i++) {
			PagerItemFragment pagerItemFragment = (PagerItemFragment) getRegisteredFragment(i);
			pagerItemFragment.resetFragment();
		}
		
		
		replayAudio();
	}

	public Fragment getRegisteredFragment(int index) {
		return registeredFragments.get(index);
	}

	public CampData getCampData() {
		return campData;
	}

	/**
	 * Replaces the action bar with a custom view. The title is campaignName rendered as HTML, home
	 * acts like back and so may show the ad, and reset opens the confirmation dialog.
	 */
	private void setUpActionBar(){
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.camp175_custom_actionbar, null);
		TextView mTitleTextView = (TextView)mCustomView.findViewById(R.id.tvHead);
		mTitleTextView.setText(Html.fromHtml(campaignName));
		ImageButton homeButton = (ImageButton) mCustomView.findViewById(R.id.ibHome);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageButton reset = (ImageButton)mCustomView.findViewById(R.id.ib_action_reset_page_175);
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogForReset();
			}
		});
		ImageButton videoHelp = (ImageButton)mCustomView.findViewById(R.id.ib_video_help);
		// The help button appears only when runCampaign stored a help model and either the video
		// file or its md5-named .pdf copy is on disk.
		if((DataHolder.getInstance().getVideoHelp175Model() == null) || (DataHolder.getInstance().getVideoHelp175Model().equals(""))){
			videoHelp.setVisibility(View.GONE);
		}
		else{
			final String path = DataHolder.getInstance().getVideoHelp175Model().getMoviePath();
			File file = new File(path);
			if(!file.exists()){
				String tempFileName = campData.getHelp_video_uri();
				if(campData.getHelp_video_uri().contains(".mp4")){
					tempFileName = CommonAndroidUtilities.md5(tempFileName) + ".pdf";
				}

				// The fallback name is resolved in the same help base directory as moviePath, so
				// both checks look in one folder.
				File file2 = new File(DataHolder.getInstance().getHelpBaseUri() + tempFileName);
				if(file2.exists()){
					videoHelp.setVisibility(View.VISIBLE);
				}
				else{
					videoHelp.setVisibility(View.GONE);
				}
			}
			else{
				videoHelp.setVisibility(View.VISIBLE);
			}
		}

		videoHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoHelp175Model videoHelp175Model = DataHolder.getInstance().getVideoHelp175Model();
				String path = videoHelp175Model.getMoviePath();
				File file = new File(path);
				// On click, a fallback file is renamed to the real name first. The later exists()
				// call reads the disk again, so a successful rename lets playback start on the
				// same click.
				if(!file.exists()){
					String tempFileName = campData.getHelp_video_uri();
					if(campData.getHelp_video_uri().contains(".mp4")){
						tempFileName = CommonAndroidUtilities.md5(tempFileName) + ".pdf";
					}
					
					File file2 = new File(DataHolder.getInstance().getHelpBaseUri() + tempFileName);
					if(file2.exists()){
						file2.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campData.getHelp_video_uri()));
					}
				}

				// Playback goes to the shared player as a Movie marked as a help video with the
				// campaign's orientation; with no file, the click does nothing.
				if(file.exists()){
					Movie movie = new Movie();
					movie.setMoviePath(videoHelp175Model.getMoviePath());
					movie.setHelp_video_orientation(campData.getHelp_video_orientation());
					movie.setIsHelpVideo(1);
					Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
					intent.putExtra("movie", movie);
					startActivity(intent);
				}
			}
		});
		
		mActionBar.setCustomView(mCustomView);
		mActionBar.setDisplayShowCustomEnabled(true);
	}
	
	/**
	 * For example, with 3 exercises, position 0 hides the left arrow, position 2 hides the right,
	 * and position 1 shows both.
	 */
	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectedItem = position;
			hideKeyboard();
			leftSwipe.setVisibility(selectedItem==0?View.INVISIBLE:View.VISIBLE);
			rightSwipe.setVisibility(selectedItem==(exerciseData.size()-1)?View.INVISIBLE:View.VISIBLE);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		// The arrows move by one page; at either end the matching arrow is INVISIBLE and so takes
		// no taps.
		if(v.getId() == R.id.ibLeft){
			pager.setCurrentItem(selectedItem-1);
		}else if (v.getId() == R.id.ibRight) {
			pager.setCurrentItem(selectedItem+1);
		}else if(v.getId() == R.id.btCheck){
			// The check is handled by the fragment of the shown page.
			PagerItemFragment fragment = (PagerItemFragment) getRegisteredFragment(selectedItem);
			fragment.onCheckButtonClick(v);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With the reset dialog open, PlayingAudio is reset; otherwise PlayingAudio2, which plays
		// the heading audio, is reset. The dialog is then cancelled so it does not stay open
		// across the pause.
		boolean isFilterDialogOpen = false;
		if ((filterDialog == null)
				|| (!filterDialog.isShowing())) {

		}
		else{
			isFilterDialogOpen = true;
		}

		if (isFilterDialogOpen) {
			PlayingAudio.getInstance().resetMediaPlayer();
		} else {
			PlayingAudio2.getInstance().resetMediaPlayer();
		}
		hideKeyboard();
		if ((filterDialog != null) && (filterDialog.isShowing())) {
			filterDialog.cancel();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both players are reset on stop, whether or not a dialog was open.
		PlayingAudio.getInstance().resetMediaPlayer();
		PlayingAudio2.getInstance().resetMediaPlayer();
	}

	@Override
	public void onBackPressed()
	{
		// super runs first, so the ad is shown while the activity is finishing, and only if one
		// has loaded.
		super.onBackPressed();
		showInterstitialAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the exercise list; playAudio returns early once it is null.
		if(exerciseData != null){
			exerciseData.clear();
		}
		exerciseData = null;
		// Clears the static pager only if it is still this activity's view, so the pager of a
		// newer instance is kept.
		if(pager == findViewById(R.id.viewPager)){
			pager = null;
		}
		PlayingAudio.getInstance().resetMediaPlayer();
		PlayingAudio2.getInstance().resetMediaPlayer();
	}

	/**
	 * Called through Communicator when the reset dialog is confirmed: it dismisses the dialog,
	 * resets the pages and restarts the heading audio.
	 */
	@Override
	public void dialogResponseOnYes() {
		filterDialog.dismiss();
		resetExercise();
		playAudio();
	}



	@Override
	public void dialogResponseOnNo() {

	}

	@Override
	public void communicate() {

	}

	@Override
	public void updateResource() {

	}

	public void replayAudio() {
		playAudio();
	}

	/**
	 * Resets the other player, then plays the heading audio of the pager's current item. A null
	 * list, an empty list or a null audio URI plays nothing.
	 */
	public void playAudio() {
		if(exerciseData == null){
			return;
		}
		if(exerciseData.size() == 0){
			return;
		}
		if(exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri() == null){
			return;
		}
		PlayingAudio.getInstance().resetMediaPlayer();
		PlayingAudio2.getInstance()
				.playMediaPlayer(exerciseData.get(pager.getCurrentItem()).getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

					}
				});
	}

	/**
	 * Requests an interstitial only when the common DataHolder marks AdMob as valid (1) and the
	 * book publisher id is not restricted. The ad unit is chosen from publisher_id, the
	 * interstitial type and 175.
	 */
	private void loadAd(){
		if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1){
			if(com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())){

			}
			else{
				AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 175);
				AdRequest adRequest = new AdRequest.Builder().build();
				// Loading is asynchronous, so a back press before onAdLoaded runs shows nothing.
				InterstitialAd.load(this,AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest,
						new InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
								// The mInterstitialAd reference will be null until
								// an ad is loaded.
								mInterstitialAd = interstitialAd;
								Log.i(TAG, "onAdLoaded");
								// These callbacks only log, except that showing clears the
								// reference.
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
										// The reference is cleared so the ad is not shown a second time.
										mInterstitialAd = null;
										Log.d(TAG, "The ad was shown.");
									}
								});
								
							}
							@Override
							public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
								// After a failed load no ad exists, so showInterstitialAd only
								// logs.
								Log.i(TAG, loadAdError.getMessage());
								mInterstitialAd = null;
							}
						});
			}
		}
	}
	
	/**
	 * Shows the ad only if one is loaded.
	 */
	private void showInterstitialAd(){
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
}
