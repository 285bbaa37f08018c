/*
 * Shows one tag's campaigns and the user's saved recordings for that tag's trackable and book,
 * with a full-width adaptive banner ad below. The tag comes from DataHolder. Tapping a campaign
 * logs publisher data to analytics and hands the campaign to CampaignManager. Tapping a recording
 * opens a playback dialog: audio plays through the shared mediaPlayer, and a background thread,
 * this fragment's run, moves the seek bar. Video plays in a VideoView. The delete icon removes the
 * recording's database row and then its file. The banner view is created once in onCreate,
 * attached again on each view creation, loaded in onResume and destroyed in onDestroy.
 */
package com.garriza.ui.fragment;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CustomProcessBarDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign.Campaign;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.RecordingData;
import com.garriza.model.Tag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.adapter.MultiCampaignAdapter;
import com.garriza.ui.adapter.UserRecordingAdapter;
import com.garriza.ui.view.MyLinearLayoutManager;
import com.garriza.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

public class MultiCampaignFragment extends Fragment implements Runnable ,UserRecordingAdapter.RecyclerViewClickListener {
	private static final String TAG2 = "tag";
	public static final String TAG = MultiCampaignFragment.class.getName();

	private Tag tag;
	private LinearLayout ll_List;
	private int selectedPosition;
	private RecyclerView rvCampaigns;
	private RecyclerView rvUserRecordCampaigns;
	private CustomProcessBarDialog customProcessBarDialog;

	FloatingActionButton fab;
	UserRecordingAdapter userRecordingAdapter;
	ArrayList<RecordingData> recordingDataArrayList;
	/**
	 * Created at construction so the first playback has a player; clearMediaPlayer sets it to
	 * null, and playSong builds a new one when needed.
	 */
	MediaPlayer mediaPlayer =new MediaPlayer();
	/**
	 * Set by playSong when a tap stops current playback, so that same call skips starting again;
	 * it is reset at the end of each call.
	 */
	boolean wasPlaying = false;
	private AdView bannerAddViewOne;
	private MySharedPreference mySharedPreference;
	private View adContainer;

	SeekBar seekbarAudioRecordPlay;

	public static MultiCampaignFragment newInstance(Tag tag) {
		// The tag is taken from DataHolder in onCreate, not from arguments
		MultiCampaignFragment campaignFragment = new MultiCampaignFragment();
		return campaignFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySharedPreference = new MySharedPreference(getActivity());
		bannerAddViewOne= new AdView(getActivity());
		// The size needs the activity's display metrics, so the banner is sized here, in onCreate,
		// with the activity available.
		AdSize  adSize = getFullWidthAdaptiveSize();
		bannerAddViewOne.setAdSize(adSize);
		bannerAddViewOne.setAdUnitId(getResources().getString(R.string.google_admob_addunit_android_multicamplistscreen_banner));
		// DataHolder must hold a tag before the view is created, because onViewCreated reads
		// tag.getCampaigns() without a null check.
		if (DataHolder.getInstance().getTag() != null)
			tag = DataHolder.getInstance().getTag();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_multicampaign, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_List = (LinearLayout) view.findViewById(R.id.ll_List);
		customProcessBarDialog = new CustomProcessBarDialog(getActivity());


		adContainer = (RelativeLayout) view.findViewById(R.id.adViewBannerMultiCampList);
		// The same AdView outlives view recreation and may still sit in the old container; adding
		// a view that already has a parent throws, so it is detached first.
		if (bannerAddViewOne.getParent() != null)
			((ViewGroup) bannerAddViewOne.getParent()).removeView(bannerAddViewOne);
		((RelativeLayout) adContainer).addView(bannerAddViewOne);

		recordingDataArrayList = new ArrayList<>();
		rvCampaigns = (RecyclerView) view.findViewById(R.id.rvCampaigns);
		rvUserRecordCampaigns = (RecyclerView) view.findViewById(R.id.rvUserRecordCampaigns);
		rvCampaigns.setAdapter(new MultiCampaignAdapter(getActivity(), this, tag.getCampaigns()));

		recordingDataArrayList = getRecordingData();
		userRecordingAdapter = new UserRecordingAdapter(getActivity(), recordingDataArrayList, this);
		rvUserRecordCampaigns.setAdapter(userRecordingAdapter);
		rvCampaigns.setLayoutManager(new MyLinearLayoutManager(getActivity()));

		rvUserRecordCampaigns.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));

		rvCampaigns.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), rvCampaigns, new MyRecyclerItemClickListener.MyClickListener() {
			@Override
			public void onClick(View view, int position) {
				// The click sound plays and then releases its own player on completion, apart from
				// the recording player.
				selectedPosition = position;
				customProcessBarDialog.showPop();
				PlayingAudio.getInstance().playMediaPlayer(getContext(), R.raw.button_click, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						PlayingAudio.getInstance().releaseMediaPlayer();
					}
				});
				// Publisher fields are copied from the stored book when it exists, so the
				// analytics event carries them; otherwise the tag's existing values are logged.
				Book book1 = new DBSource().getBook(getActivity(), tag.getBookId());
				if (book1 != null) {
					tag.setBookPublisherId((int) book1.getPublisherId());
					tag.setBookPublisherName(book1.getPublisher_Name());
				}
				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
				Bundle bundle = new Bundle();
				bundle.putString("publisher_id", tag.getBookPublisherId() + "");
				bundle.putString("publisher_name", tag.getBookPublisherName());
				mFirebaseAnalytics.logEvent("activity_play", bundle);

				customProcessBarDialog.dismissPopUp();
				// The progress dialog is closed before the campaign action starts; the action gets
				// the tag's directory, the chosen campaign, the tag, and the help and content
				// paths.
				CampaignManager.doAction(getActivity(),
						MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()),
						tag.getCampaigns().get(position),
						tag,
						MyUtils.getHelpVideoPath() + "help/",MyUtils.getAppContentPath());
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
	}

	@Override
	public void onResume() {
		super.onResume();

		// An ad is requested only when the stored AdMob status is 1; the listener then shows the
		// container on load and hides it on failure.
		if (mySharedPreference.getValidAdMobStatus() == 1){
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerAddViewOne.loadAd(adRequest);
		}

		bannerAddViewOne.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() { adContainer.setVisibility(View.VISIBLE); }

			@Override
			public void onAdFailedToLoad(LoadAdError error) { adContainer.setVisibility(View.GONE); }

			@Override
			public void onAdOpened() { }

			@Override
			public void onAdClicked() { }

			@Override
			public void onAdClosed() { }
		});
	}

	private ArrayList<RecordingData> getRecordingData() {
		ArrayList<RecordingData> data = DBSource.getRecordingList(getActivity(),tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim());
		return (data == null) ? new ArrayList<>() : DBSource.
				getRecordingList(getActivity(),tag.getTrackableName().trim(), String.valueOf(tag.getBookId()).trim());
	}

	/**
	 * Each dialog inflates new views and reassigns the seekbarAudioRecordPlay and fab fields,
	 * which playSong and run use. Close releases the player.
	 */
	private void showPopUpForPlayingAudio(final String absolutePath) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		View view1 = getLayoutInflater().inflate(R.layout.layout_alert_dialog_play_audio_recorded, null);
		seekbarAudioRecordPlay = view1.findViewById(R.id.seekbar_AudioRecordPlay);
		fab = view1.findViewById(R.id.button);
		TextView tvSeekBarHint = view1.findViewById(R.id.tv_SeekBarHint);
		alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				clearMediaPlayer();
			}
		});
		alertDialogBuilder.setView(view1);
		alertDialogBuilder.create();
		AlertDialog alertD = alertDialogBuilder.show();
		alertD.setCancelable(false);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playSong(absolutePath);
			}
		});

		seekbarAudioRecordPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tvSeekBarHint.setVisibility(View.VISIBLE);
				// Progress is in milliseconds and rounded up to whole seconds: 7400 gives 8, shown
				// as "0:08", and 12000 gives "0:12".
				int x = (int) Math.ceil(progress / 1000f);
				if (x < 10)
					tvSeekBarHint.setText("0:0" + x);
				else
					tvSeekBarHint.setText("0:" + x);

				// The label is centred over the thumb. For example, width 600, thumb offset 20,
				// progress at half and label width 40 give val 280 and x = 20 + seekBar.getX() +
				// 280 - 10 - 10.
				double percent = progress / (double) seekBar.getMax();
				int offset = seekBar.getThumbOffset();
				int seekBarWidth = seekBar.getWidth();
				int val = (int) Math.round((seekBarWidth - 2 * offset) * percent);
				int labelWidth = tvSeekBarHint.getWidth();
				tvSeekBarHint.setX(offset + seekBar.getX() + val
						- Math.round(percent * offset)
						- Math.round(percent * labelWidth / 2));
				// A positive progress while the player is idle means playback ended or the bar
				// moved while stopped; the player is released, the play icon restored and the bar
				// reset to 0.
				if (progress > 0 && mediaPlayer != null && !mediaPlayer.isPlaying()) {
					clearMediaPlayer();
					fab.setImageDrawable(ContextCompat.getDrawable(getActivity(),android.R.drawable.ic_media_play));
					seekbarAudioRecordPlay.setProgress(0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tvSeekBarHint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking applies only during playback; the bar's range was set to the track
				// duration, so its progress is a millisecond position.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.seekTo(seekBar.getProgress());
				}
			}
		});
	}

	/**
	 * Runs on the thread started by playSong and updates the seek bar about once a second until
	 * playback stops or reaches the duration. Any exception, including the player being released
	 * and nulled from another path, ends the loop quietly.
	 */
	@Override
	public void run() {
		try {
		int currentPosition = mediaPlayer.getCurrentPosition();
		int total = mediaPlayer.getDuration();
		while (mediaPlayer != null && mediaPlayer.isPlaying() && currentPosition < total) {
			try {
				Thread.sleep(1000);
				currentPosition = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
				return;
			}
			seekbarAudioRecordPlay.setProgress(currentPosition);
		}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Works as a toggle. If audio is playing, the player is released, the bar reset and wasPlaying
	 * set, so the start block is skipped. Otherwise a player is created if needed, the file is
	 * prepared, the bar's maximum is set to the duration, and playback and the progress thread
	 * start. Errors are only printed.
	 */
	public void playSong(String song) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				clearMediaPlayer();
				seekbarAudioRecordPlay.setProgress(0);
				wasPlaying = true;
				fab.setImageDrawable(ContextCompat.getDrawable(getActivity(),android.R.drawable.ic_media_play));
			}

			if (!wasPlaying) {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				fab.setImageDrawable(ContextCompat.getDrawable(getActivity(),android.R.drawable.ic_media_pause));
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(song);
				mediaPlayer.prepare();
				mediaPlayer.setVolume(1f, 1f);
				mediaPlayer.setLooping(false);
				seekbarAudioRecordPlay.setMax(mediaPlayer.getDuration());
				mediaPlayer.start();
				new Thread(this).start();
			}
			wasPlaying = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearMediaPlayer();
		bannerAddViewOne.destroy();
	}

	/**
	 * Reset and release free the native player; nulling the field marks that playSong must create
	 * a new one.
	 */
	private void clearMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void saveRecording(RecordingData recordingData){
		// The adapter gets the new item with a position one past the current list size.
		userRecordingAdapter.addItem(recordingDataArrayList.size()+1,recordingData);
	}

	@Override
	public void recyclerViewListClicked(View v, int position) {
		switch (v.getId()) {
			case R.id.img_Recording_Delete:
				showDialogPopForDeletingRecoding(position);
				break;
			case R.id.tvTitle:
			case R.id.img_Recording_Type:
				RecordingData data_1 = recordingDataArrayList.get(position);
				if (data_1.getFileType().equals("MP3")){
					showPopUpForPlayingAudio(("file:///" + MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()) + data_1.getFileName() + ".3gpp"));
				}else if (data_1.getFileType().equals("MP4")){
					showPopUpForPlayingVideo(("file:///" + MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()) + data_1.getFileName() + ".mp4"));
				}
				break;

		}
	}

	private void showPopUpForPlayingVideo(String absolutePath) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		View view1 = getLayoutInflater().inflate(R.layout.layout_alert_dialog_play_video_recorded, null);
		VideoView videoView=view1.findViewById(R.id.video_view);
		videoView.setVideoPath(absolutePath);
		videoView.requestFocus();
		videoView.start();

		alertDialogBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		alertDialogBuilder.setView(view1);
		alertDialogBuilder.create();
		AlertDialog alertD = alertDialogBuilder.show();
		alertD.setCancelable(false);

	}

	private void showDialogPopForDeletingRecoding(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Are you sure you want to delete Recording?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Name, id and type are read before deleteItem, so the file path built afterwards
				// does not depend on the list after the removal.
				String fileName = recordingDataArrayList.get(position).getFileName();
				String fileID = String.valueOf(recordingDataArrayList.get(position).getFileID());
				String fileType = recordingDataArrayList.get(position).getFileType();
				// The file is deleted only after the database row is removed; if the row deletion
				// fails, the file and list stay as they are.
				if(DBSource.deleteRecordingData(getActivity(),fileID)) {
					userRecordingAdapter.deleteItem(position,recordingDataArrayList.get(position));
					deleteFile(MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName())+fileName+("MP4".equals(fileType) ? ".mp4" : ".3gpp"));
					Toast.makeText(getActivity(), fileName+" has been deleted successfully", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "Failed to delete recording", Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Returns true only when the file existed and was deleted; a missing file or a failed delete
	 * returns false.
	 */
	public boolean deleteFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			if (file.delete()) {
				System.out.println("file Deleted :" + fileName);
				return true;
			} else {
				System.out.println("file not Deleted :" + fileName);
			}
		}
		return false;
	}

	private AdSize getFullWidthAdaptiveSize() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Pixels are converted to density-independent width: 1080 px at density 2.625 gives 411 dp
		// for the anchored adaptive banner.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
	}
}
