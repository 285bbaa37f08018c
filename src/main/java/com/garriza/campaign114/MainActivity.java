package com.garriza.campaign114;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CampUtils;
import com.example.commonResources.CommonAndroidUtilities;
import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator {
	private static final String TAG = "MainActivity";
	private InterstitialAd mInterstitialAd;
	/**
	 * This was for image caching library which stores the image locally for when user is online and can fetch it when user is offline
	 */
	private ImageLoader imageLoader;
	/**
	 * Index of the slide now shown. It starts at 0, and the arrow visibility and replay actions
	 * read it.
	 */
	private int pageSelectedIndex;
	/**
	 * Plays the slide content audio, used for swipes and replay.
	 */
	private MediaPlayer mpOld;
	/**
	 * Plays the heading audio: the title mp3 first, or the content mp3 when no title exists.
	 */
	private MediaPlayer mpNew;
	/**
	 * This View is like the view which we are getting by findViewById(R.id...)
	 * This view is created for when we have to get view to pass from activity to
	 * fragment
	 */
	private View view;
	/**
	 * Arraylist to hold the ChapterContent Objects which hold the contents of
	 * the slides
	 */
	public ArrayList<ChapterContent> contents = new ArrayList<ChapterContent>();
	/**
	 * Object of the CampaignContent class which holds the campaign data
	 */
	private CampaignContent campaignContent = new CampaignContent();
	/**
	 * variable to determine whether last page is seen or not
	 */
	private boolean pageEnd;
	/**
	 * variable to determine whether last exercise page audio is
	 * played or not
	 */
	private boolean isLastExerciseAudioPlayed = false;
	/**
	 * Adapter to set the slides
	 */
	private ChapterPagerAdapter chapterPagerAdapter;
	/**
	 * Object of the CustomViewPager Class which have the options to on swipe out on 
	 * end listener which we need to show the dialog
	 */
	public static CustomViewPagerEndSwipe mPager;
	private MyCustomDialog myCustomDialog;
	/**
	 * Left and right swipe ImageView to give user to swipe the viewpager
	 */
	private ImageView ivLeftSwipe, ivRightSwipe;

	/**
	 * Constants to put the VideoviewPath and campaign object to pass the data
	 * to {@link VideoviewActivity}
	 */
	public static final String VIDEO_URI = "video_uri";
	public static final String CAMPDATA = "camp_data";
	/**
	 * Static and keyed by page position, so entries are shared by every instance of this activity.
	 */
	static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	/*
	 * Overriden method to initialise the different things like creating the
	 * viewpager , mediaplayer and image loader
	 */

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp114_activity);
		
		view = new View(this);

		// Ads load before the campaign data is checked, so an ad may load even when no slides are
		// built.
		loadAd();

		// If data received from onCreate is not null
		// Means we have got the campaign data
		// going to create the adapter by passing data
		if (getIntent().getExtras().get(CAMPDATA) != null) {
			// Getting the campaign data
			campaignContent = (CampaignContent) getIntent().getExtras().get(CAMPDATA);
			// If video path exists then open the video view first
			if (campaignContent.getVideo_uri() != null) {
				// The video opens on top while the slides are still built below it, so going back
				// from the video shows the pager.
				Intent intent = new Intent(this, VideoviewActivity.class);
				intent.putExtra(VIDEO_URI, campaignContent.getVideo_uri());
				startActivity(intent);
			}
			// init the image loader
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

			// Must run before setCampaignData, because loadPager may hide ivRightSwipe, and that
			// view is only assigned here.
			setupViews();
			setCampaignData();
			// Create the mediaplayer if not created
			if (mpOld == null) {
				mpOld = new MediaPlayer();
			}
			// create heading mediaplayer if not created
			if (mpNew == null) {
				mpNew = new MediaPlayer();
			}
			// If video not exist then we will be showing the audio starting
			// heading audio first
			if (campaignContent.getVideo_uri() == null
					|| DataHolder.getInstance().isFinished) {
				// The first slide's heading plays only when there is no intro video or the video
				// has reported it finished. Clearing the flag makes this a one-time trigger.
				if (!contents.isEmpty()) {
					PlayHeadingAudio(0);
				}
				DataHolder.getInstance().setFinished(false);
			}

			// Built last. onSwipeOutAtEnd returns early while this field is still null.
			myCustomDialog = new MyCustomDialog(this,
					getResources().getString(R.string.done_indicator_for_slide_title),
					getResources().getString(R.string.done_indicator_for_slide_msg),
					getResources().getString(R.string.done_indicator_for_slide_btnFirstText),
					getResources().getString(R.string.done_indicator_for_slide_btnSecondText),
					true);

			// Not cancelable, so only the two dialog buttons (responseOnFirstBtn or
			// responseOnSecondBtn) close it.
			myCustomDialog.setCancelable(false);

		}
	}

	/**
	 * This method will set up the left and right swipe buttons
	 */
	public void setupViews() {

		/**
		 * Setting left and right button for viewpager swipe
		 */
		ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
		// Both arrows share one listener, which tells them apart by view id.
		ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
		ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
		ivRightSwipe.setOnClickListener(swipeButtonClickListener);

		// for setting left swipe button visible only when scrolling to the
		// right
		// this is setting for first time
		if (pageSelectedIndex == 0) {
			// pageSelectedIndex is 0 on first display, so there is no previous slide to go back
			// to.
			ivLeftSwipe.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * This method will set the different data like title and creating the
	 * pager of slides
	 */
	public void setCampaignData() {
		// Get the campaign data Object from intent
		campaignContent = getIntent().getParcelableExtra(CAMPDATA);
		if (campaignContent != null) {

			// if size of the arraylist is 0 then return
			if ((contents = campaignContent.getChapterContents()).size() <= 0) {
				// An empty chapter list skips the action bar and the pager, so mPager and the
				// adapter are not set up by this instance.
				return;
			}
			// set up the custom action bar
			showActionBar();

			// loading the pager
			loadPager();

		}
	}

	/**
	 * This method will initialize the pager and attach the adapter to it.
	 */
	public void loadPager() {
		if (contents == null) {
			return;
		}
		chapterPagerAdapter = new ChapterPagerAdapter(MainActivity.this, getSupportFragmentManager(), contents,
				DataHolder.getInstance().getTap_type());
		mPager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
		// The listener is attached before the adapter is set, so changes caused by setAdapter are
		// delivered.
		mPager.addOnPageChangeListener(listener);
		mPager.setAdapter(chapterPagerAdapter);

		// if current page is the last page then we need to hide the swipe btn
		if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {
			ivRightSwipe.setVisibility(View.INVISIBLE);
			pageEnd = true;
		}
		// Setting the swipe listener for showing the dialog to indicate users
		// that he has completed the content pages
		mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
			@Override
			public void onSwipeOutAtStart() {

			}

			@Override
			public void onSwipeOutAtEnd() {
				// No end dialog for a single-slide campaign, before the dialog exists, or while
				// one is already showing.
				if (contents.size() == 1 || myCustomDialog == null
						|| myCustomDialog.isShowing()) {
					return;
				}
				// Both players are stopped first so slide audio does not overlap the dialog's own
				// audio.
				stopBothMediaPlayer();
				myCustomDialog.show();
				myCustomDialog.playLastSlideAudioFor114();
			}
		});
	}

	/**
	 * Sets up the custom action bar with title, back and video help buttons
	 */
	public void showActionBar() {
		///inflating the custom content viewpager action bar 
		ViewGroup actionBarViewGroup = (ViewGroup) getLayoutInflater()
				.inflate(R.layout.camp114_custom_actionbar, null);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setHomeButtonEnabled(false); // disable the button
		actionBar.setDisplayHomeAsUpEnabled(false); // remove the left caret
		actionBar.setDisplayShowHomeEnabled(false); // remove the icon
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.camp114_colorPrimary));
		// attaching the custom view to action bar
		actionBar.setCustomView(actionBarViewGroup);
		actionBar.setDisplayShowCustomEnabled(true);

		TextView tvTitle = (TextView) actionBarViewGroup.findViewById(R.id.tvTitle);
		ImageView ivBack = (ImageView) actionBarViewGroup.findViewById(R.id.ivBack);
		///we no need this button for replaye these one need to hide here
		Button replaybtn = (Button) actionBarViewGroup.findViewById(R.id.btn_action_reset_page_144);
		// The reset-page button in the shared action bar layout is not used by this campaign.
		replaybtn.setVisibility(View.GONE);
		// setting the back button listener
		ivBack.setOnClickListener(onClickListener);
		
		// finding the video help button
		ImageButton vdoHelpbtn = (ImageButton) actionBarViewGroup.findViewById(R.id.ib_video_help);
		// variable to hold video model
		VideoHelp114Model videoHelp114Model = null;
		
		// if no video help found then hide the video help button
		if (DataHolder.getInstance().getVideoHelp114Model() == null || DataHolder.getInstance().getVideoHelp114Model().equals("")){
			vdoHelpbtn.setVisibility(View.GONE);
		} else {
			// getting the video object witch hold the video path/url of the help
			// video
			videoHelp114Model = DataHolder.getInstance().getVideoHelp114Model();
			// The movie path is checked first. If it is missing, the downloaded copy under the
			// help base URI decides visibility.
			String filePath = videoHelp114Model.getMoviePath();
			File file = new File(filePath);
			if (!file.exists()) {
				String helpVdoPath = campaignContent.getHelp_video_uri();
				// in case of .pdf document the video is not downloaded but created
				// on the fly and stored with the name (md5 value).pdf because the
				// core library automatically pick the url and converts it to md5
				// hash value before storing it
				File downLoadedFile;
				if (campaignContent.getHelp_video_uri().contains(".mp4")) {
					// For example, the help base plus md5 of the full help URI plus ".pdf", rather
					// than the URI's own file name.
					downLoadedFile = new File(
							DataHolder.getInstance().getHelpBaseUri() + CommonAndroidUtilities.md5(helpVdoPath) + ".pdf");
				} 
				else {
					downLoadedFile = new File(DataHolder.getInstance().getHelpBaseUri() + helpVdoPath);
				}
				// if the file exist in user device then make video help button
				// visible else hide it
				if (downLoadedFile.exists()) {
					// The button shows when either the movie path or the downloaded copy exists.
					vdoHelpbtn.setVisibility(View.VISIBLE);
				} else {
					vdoHelpbtn.setVisibility(View.GONE);
				}

			} else {
				vdoHelpbtn.setVisibility(View.VISIBLE);
			}

		}
		// onclick listener for video help button
		vdoHelpbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoHelp114Model videoHelp114Model = DataHolder.getInstance().getVideoHelp114Model();
				
				String filePath = videoHelp114Model.getMoviePath();
				File file = new File(filePath);
				if (!file.exists()) {
					String helpVdoPath = campaignContent.getHelp_video_uri();
					File downLoadedFile;
					// in case of .pdf document the video is not downloaded but created
					// on the fly and stored with the name (md5 value).pdf because the
					// core library automatically pick the url and converts it to md5
					// hash value before storing it
					if (campaignContent.getHelp_video_uri().contains(".mp4")) {
						 downLoadedFile = new File(DataHolder.getInstance().getHelpBaseUri() + CommonAndroidUtilities.md5(helpVdoPath) + ".pdf");
					} else {
						downLoadedFile = new File(DataHolder.getInstance().getHelpBaseUri() + helpVdoPath);
					}
					// if the file is downloaded then  renam the file to video
					// because video player wont play the file unless the
					// extension is right
					if (downLoadedFile.exists()) {
						// The copy is renamed to the help base plus the help video URI. The result
						// of renameTo is not checked.
						downLoadedFile.renameTo(new File(DataHolder.getInstance().getHelpBaseUri() + campaignContent.getHelp_video_uri()));
					}	
				}
				// This checks the movie path on disk again after any rename. Playback starts only
				// if that path now exists.
				if (file.exists()) {
					Movie currentMovie = new Movie();
					// new object for storing data about current opened help video
					currentMovie.setMoviePath(videoHelp114Model.getMoviePath());
					currentMovie.setHelp_video_orientation(campaignContent.getHelp_video_orientation());
					// setting the current opened movie to help video
					currentMovie.setIsHelpVideo(1);
					// for going to the full screen playback activity
					Intent intent = new Intent(MainActivity.this, FullscreenPlayback.class);
					// putting the movie object in intent to get the info in
					// movie player activity
					intent.putExtra("movie", currentMovie);
					startActivity(intent);
				}
			}
		});
		
		// The campaign name may contain HTML markup, which is rendered rather than shown as raw
		// text.
		tvTitle.setText(Html.fromHtml(campaignContent.getCampaign_name()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*Inflate the menu on the action bar*/
		getMenuInflater().inflate(R.menu.camp114_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		/*If video view_uri not available then hide the video menu*/
		if (campaignContent.getVideo_uri() == null) {
			// Without a video URI, the video menu item is both hidden and disabled.
			menu.findItem(R.id.video_view).setVisible(false);
			menu.findItem(R.id.video_view).setEnabled(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}



	/**
	 * Method to perform the event on menu press like going to video view
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home is handled here. The video check below does not match the home id, so only one
		// action runs.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// If tvideo path is not empty then need to go to video view activity
		if (campaignContent.getVideo_uri() != null && !campaignContent.getVideo_uri().isEmpty()
				&& item.getItemId() == R.id.video_view) {
			Intent intent = new Intent(this, VideoviewActivity.class);
			if (campaignContent != null) {
				// put video view_uri
				intent.putExtra(VIDEO_URI, campaignContent.getVideo_uri());
			}
			// Reopens the video at the stored position instead of the start.
			intent.putExtra("seek_pos", DataHolder.getInstance().getSeekPos());
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * To perform the swipe to the viewpager when user presses the left/right
	 * swipe button
	 */
	public void swipePage() {
		// Always moves forward by one slide.
		mPager.setCurrentItem(pageSelectedIndex + 1);
	}

	/**
	 * To stop the heading mediaplayer when coming to new slide
	 * 
	 * @param newPageIndex
	 */
	public void stopHeadingAudio(int newPageIndex) {
		if (mpNew != null && contents.get(newPageIndex).getContent_mp3_uri() != null) {
			// On slide 0 the heading keeps playing. It is also left alone when the new slide has
			// no content audio.
			if (mpNew.isPlaying() && newPageIndex != 0) {
				mpNew.stop();
			}
		}
	}

	/**
	 * Shows/hides repay button and audio
	 * @param newPageIndex
	 */
	public void refreshReplay(int newPageIndex) {
		//if mp3 not available then hide replay
		if(contents.get(newPageIndex).getContent_mp3_uri() == null){
			// Fragments are looked up by position. The hide branch skips positions whose fragment
			// is not registered.
			if (registeredFragments.get(newPageIndex) != null) {
				((ChapterFragment) registeredFragments.get(newPageIndex)).hideReplay();
			}
		}else{
			//else show replay
			((ChapterFragment) registeredFragments.get(newPageIndex)).showReplay();
		}
	}
	
	/**
	 * This method is called when user presses the replay button
	 * 
	 * @param newPageIndex
	 */
	public void playAudio(final int newPageIndex) {
		// If mpOld is not null and audio is available
		if (mpOld != null && contents.get(newPageIndex).getContent_mp3_uri() != null) {
			// try to set the datasource and prepare the audio
			try {
				// setDataSource is only allowed on an idle player, and this player may be playing
				// or prepared from the previous slide.
				mpOld.reset();
				mpOld.setDataSource(contents.get(newPageIndex).getContent_mp3_uri());
				// Returns at once. Playback starts in onPrepared, so isPlaying() stays false until
				// preparation ends.
				mpOld.prepareAsync();

				// If the audio is prepared then need to start it
				mpOld.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer player) {
						player.start();

					}
				});

			} catch (IOException e) {
				// If the source cannot be set, the error is logged and the slide plays no audio.
				e.printStackTrace();
			}

			// Nothing to do when the content audio is completed
			mpOld.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					
				}
			});

		}

	}

	/**
	 * Play the title audio if available otherwise content_mp3_uri
	 * @param newPageIndex
	 */
	public void PlayHeadingAudio(final int newPageIndex) {
		// Priority is the title mp3, then the content mp3. With neither present, audioUri stays
		// empty and nothing plays.
		String audioUri="";
		if (CampUtils.isStringValid(contents.get(newPageIndex).getContentTitle_mp3_uri())) {
			audioUri=contents.get(newPageIndex).getContentTitle_mp3_uri();
		}else if (CampUtils.isStringValid(contents.get(newPageIndex).getContent_mp3_uri())) {
			audioUri=contents.get(newPageIndex).getContent_mp3_uri();
		}
		// If mpNew is not null and audio is available
		if (mpNew != null && CampUtils.isStringValid(audioUri) ) {
			// try to set the datasource and prepare the audio
			try {
				mpNew.reset();
				mpNew.setDataSource(audioUri);
				mpNew.prepareAsync();

				// If the audio is prepared then need to start it
				mpNew.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer player) {
						player.start();

					}
				});

			} catch (IOException e) {
				e.printStackTrace();
			}

			// If the heading audio of the first page is completed then start
			// the content audio to avoid manually
			// Clicking to start the content audio
			mpNew.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// Only on slide 0, and only when a title mp3 existed, does the content audio
					// follow the heading. Otherwise the heading player has already played the
					// content audio.
					if (newPageIndex == 0) {
						if(CampUtils.isStringValid(contents.get(newPageIndex).getContentTitle_mp3_uri())){
							playAudio(newPageIndex);
						}
					}
				}
			});

		}

	}

	/**
	 * Method which will be called when clicked on replay button
	 */
	void replayAudio(View view) {
		// If audio is paused then need to start the audio again
		if (mpOld != null && !mpOld.isPlaying()) {
			// prepareAsync leaves isPlaying() false right after this call, so the stop check below
			// does not cut off the audio just started.
			playAudio(pageSelectedIndex);
		}
		// If the mediaplayer is currently playing then need to stop it
		if (mpOld != null && mpOld.isPlaying()) {
			mpOld.stop();
		}
		// The heading is stopped so it does not overlap the replayed content audio.
		if (mpNew != null && mpNew.isPlaying()) {
			mpNew.stop();
		}
	}

	/**
	 * Method which will be called when clicked on replay button
	 */
	void replayHeadingAudio(View view) {
		// If audio is paused then need to start the audio again
		if (mpNew != null && !mpNew.isPlaying()) {
			// The same toggle as replayAudio, applied to the heading player.
			PlayHeadingAudio(pageSelectedIndex);
		}
		// If the mediaplayer is currently playing then need to stop it
		if (mpNew != null && mpNew.isPlaying()) {
			mpNew.stop();
			// The replay button's opacity returns to full once audio is stopped.
			view.setAlpha(1.0f);
		}
		if (mpOld != null && mpOld.isPlaying()) {
			mpOld.stop();
			view.setAlpha(1.0f);
		}
	}

	/**
	 * This method is called when activity resumes
	 * If mediaplayers are null then recreate them
	 * and reset the finished flag
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onStop releases and nulls both players, so they are rebuilt here when the screen comes
		// back.
		if (mpOld == null) {
			mpOld = new MediaPlayer();
		}
		if (mpNew == null) {
			mpNew = new MediaPlayer();
		}
		//If no video data
		//or slide finished
		//Then reset the finished flag
		if (campaignContent.getVideo_uri() == null
				|| DataHolder.getInstance().isFinished) {
			DataHolder.getInstance().setFinished(false);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void responseOnFirstBtn() {
		mPager.setCurrentItem(0);
		myCustomDialog.dismiss();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
	}

	/**
	 * If the mediaplayer is not null then need pause the mediaplayer if
	 * playing
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mpOld != null) {
			mpOld.pause();
		}
		if (mpNew != null) {
			mpNew.pause();
		}
	}

	/**
	 * Called when activity is stopped
	 * If mediaplayer is not null then reset,release and set it to null
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Players are released and set to null here, so every other method's null check skips them
		// until onResume.
		if (mpOld != null) {
			mpOld.reset();
			mpOld.release();
			mpOld = null;
		}
		if (mpNew != null) {
			mpNew.reset();
			mpNew.release();
			mpNew = null;
		}
	}

	/**
	 * Called when activity is destroyed
	 * If mediaplayer is not null then reset,release and set it to null
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared chapter list along with the campaign reference.
		campaignContent = null;
		contents.clear();
		mPager = null;
		registeredFragments.clear();
		if (mpOld != null) {
			mpOld.reset();
			mpOld.release();
			mpOld = null;
		}
		if (mpNew != null) {
			mpNew.reset();
			mpNew.release();
			mpNew = null;
		}
	}
	/**
	 * public method that stops two audio players
	 */
	public void stopBothMediaPlayer(){
		///stop old audio player
		if (mpOld != null) {
			// stop() is called only on a playing player. A player that is idle or preparing is
			// left as it is.
			if(mpOld.isPlaying())
			mpOld.stop();
		}
		///stop new audio player
		if (mpNew != null) {
			if(mpNew.isPlaying())
			mpNew.stop();
		}
	}
	/**
	 * Set page change listener to the ViewPager which indicate that
	 * some other slide is shown
	 * Hide the swiping left/right buttons accordingly 
	 * Also mainatian the boolean pageEnd which will indicate that last page is
	 * reached or not
	 * 
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		// Makes sure the pageEnd reset in onPageScrolled happens at most once for this listener.
		boolean callHappened;

		@Override
		public void onPageSelected(int position) {
			pageSelectedIndex = position;
			// Always true for a valid position. The right arrow is shown on every change and
			// hidden again in onPageScrollStateChanged when the last slide is reached.
			if (pageSelectedIndex >= 0) {
				ivRightSwipe.setVisibility(View.VISIBLE);
			}
			if (pageSelectedIndex != 0) {
				ivLeftSwipe.setVisibility(View.VISIBLE);
			} else {
				ivLeftSwipe.setVisibility(View.INVISIBLE);
			}
			// The order is: stop the heading, start the new slide's content audio, then update its
			// replay button.
			stopHeadingAudio(pageSelectedIndex);
			playAudio(pageSelectedIndex);
			refreshReplay(pageSelectedIndex);
		}

		boolean veryFirstTime = true;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// If last page seen and scrolling from the selected page then
			// reset the pageEnd flag once
			if (pageEnd && position == pageSelectedIndex) {
				if (!callHappened) {
					pageEnd = false;
					callHappened = true;
				}

			} else {
				pageEnd = false;
			}
			// For very first time creation of the screen we need to refresh
			// the replay button of the first page
			if (veryFirstTime) {
				veryFirstTime = false;
				refreshReplay(0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// If now the last page is shown then we need to hide the
			// right swipe button and set the pageEnd value to true
			if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {
				ivRightSwipe.setVisibility(View.INVISIBLE);
				pageEnd = true;
			}
		}

	};

	/**
	 * This is the listener for the click listener for the customview of the
	 * custom action bar and wil be invoked accordingly
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ivBack) {
				MainActivity.this.onBackPressed();
			}
		}
	};
	/**
	 * This is the listener for the swipe button for left and right
	 */
	View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ivRightSwipe) {
				if (mPager != null) {
					// ViewPager clamps the target to the valid range, so tapping past either end
					// stays on the current slide.
					mPager.setCurrentItem(pageSelectedIndex + 1);
				}
			} else if (id == R.id.ivLeftSwipe) {
				if (mPager != null) {
					mPager.setCurrentItem(pageSelectedIndex - 1);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The activity finishes first, and any loaded interstitial is then shown over the screen
		// that follows.
		super.onBackPressed();
		showInterstitialAd();
	}

	/**
	 * loads ad as per content
	 */
	private void loadAd() {
		// Ads load only when the AdMob flag equals 1 and the book's publisher is not restricted.
		if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
				&& !com.example.commonResources.DataHolder.getInstance()
						.isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
			AdMobAdUnitIds.getInstance().setAdUnitInformation(MainActivity.this,
					DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 114);
			InterstitialAd.load(MainActivity.this, AdMobAdUnitIds.getInstance().getAddUnitId(),
					new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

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
							// A failed load leaves the reference null, so showInterstitialAd only
							// logs.
							mInterstitialAd = null;
						}
					});
		}
	}

	/**
	 * show interstitial ad as per content
	 */
	private void showInterstitialAd() {
		// If the ad has not finished loading by the time back is pressed, no ad is shown.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(MainActivity.this);
		} else {
			Log.d("TAG", "The interstitial ad wasn't ready yet.");
		}
	}
}
