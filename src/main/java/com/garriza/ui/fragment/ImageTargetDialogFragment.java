/*
 * Shows a dialog for one book's tag content: it fetches the content through DataSource, then
 * offers download, play or cancel according to a download status that the host sets from outside.
 * For some publishers the first download can be held back behind a rewarded video ad. All clicks
 * pass through one debounced listener, and each decision reaches the host activity as an integer
 * action code through onButtonPressed. The loaded ad, the reward and click flags and several views
 * are static, so ad callbacks can reach the dialog that is currently showing. loadRewardedVideoAd
 * must run before a download click, because it is the only place that assigns mySharedPreference.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.example.commonResources.DataHolder;
import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.CopiedBookDataHolder;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.TagZip;
import com.garriza.rebook.R;
import com.garriza.util.PlayingMediaPlayerMain;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The hosting activity must implement OnFragmentInteractionListener, or onAttach throws. The host
 * reports progress through setDownloadStatus, refreshDownloadStatus and setProgress.
 */
public class ImageTargetDialogFragment extends DialogFragment {
    private final static String TRACKABLE_NAME = "trackable_name";
    /**
     * Action codes sent to the host as onFragmentInteraction(TAG, action).
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_CLOSE = 3;
    public static final int ACTION_USER_REWARDED = 4;
    public static final int ACTION_USER_NOT_REWARDED = 5;
    public static final String TAG = "ImageTargetDialogFragment";
    private static final String BOOK_ID = "book_id";
    private static final String IS_FREE_BOOK = "isFreeBook";
    private static final String IS_FROM_MENU_LIST = "isfromMenuList";
    /**
     * Set when a download click may lead to an ad. If the ad then fails to load or show, the
     * failure callbacks start the download once and clear this flag.
     */
    private static boolean isUserClickedOnDownloadButton;
    /**
     * Shared by all instances. It is null when no ad has loaded, when a load failed, or after the
     * ad has started showing, so one ad is never shown twice.
     */
    private static RewardedAd mRewardedAd;
    /**
     * Seeded by newInstance and set true by the reward listener. It is cleared when an ad starts
     * showing and when a download is cancelled. onResume, onViewCreated and getContent read it to
     * start a download without asking for another ad.
     */
    private static boolean isUserRewardedSuccessfull = false;
    /**
     * Starts true, so the first onResume after the view is created only flips it to false. Later
     * resumes, such as returning from the full-screen ad, act on the reward flag.
     */
    private boolean isUserOnSamePage = true;
    /**
     * Set by newInstance and narrowed to int for the ad-restriction lookups.
     */
    private static long bookPublisherId;

    /**
     * These static views are written in onViewCreated and cleared in onDetach. Ad callbacks that
     * outlive a dialog therefore test them for null first.
     */
    private static Button btnPlayRewardedVideo;
    private static ContentLoadingProgressBar clpVideoLodingProgress;
    private static LinearLayout llShowRewardVideoView;
    private static View viewContent;
    private static MySharedPreference mySharedPreference;
    /**
     * The context that reloadAdd uses for its string lookup and its ad load. onAttach sets it and
     * onDetach clears it.
     */
    private static Activity activity;
    private long bookId;
    private String trackableName;
    private boolean isFromMenuList;
    private ImageButton ibClose;
    private TextView tvDetail, tvProgress, tvDownloading;
    private Button btnDownload;
    private TextView tvErrorMessage;
    private Button btnOk, btnSecond;
    private ProgressBar pbProgress;
    private ContentLoadingProgressBar clpProgress;
    /**
     * Stays DEFAULT until the host calls setDownloadStatus. The download button uses it to choose
     * among download, play and cancel.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private TagZip tagZip;
    private Boolean isFreeBook;
    private PlayingMediaPlayerMain playingMediaPlayer;
    private long lastClickTime;
    private View viewError;
    private static OnFragmentInteractionListener mListener;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks within 500 ms of the last accepted click are ignored. For example, if a click
            // was accepted at 10000 ms, a click at 10300 ms is dropped, while one at 10600 ms is
            // accepted and becomes the new reference.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                // The close icon and the error panel's OK button both report ACTION_CLOSE and
                // dismiss.
                case R.id.ibClose:
                case R.id.btnFirst:
                    playingMediaPlayer.playSound(R.raw.click);
                    onButtonPressed(ACTION_CLOSE);
                    dismiss();
                    break;
                case R.id.btnDownload:
                    playingMediaPlayer.playSound(R.raw.click);
                    // Nothing is downloaded yet. The flag is set before the check so that any
                    // later ad failure knows a download is waiting.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        isUserClickedOnDownloadButton = true;
                        checkValidToShowVideoRewardAdOrNot();
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        onButtonPressed(ACTION_PLAY);
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        // Cancelling clears the reward, so a new start goes through the ad check
                        // again.
                        isUserRewardedSuccessfull = false;
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btn_play_rewarded_video:
                    playingMediaPlayer.playSound(R.raw.click);
                    showRewardVideoAd();
                    break;
            }
        }
    };

    public ImageTargetDialogFragment() {
        // Required public constructor
    }

    /**
     * The book fields go into the arguments bundle and survive recreation. The reward flag and
     * publisher id are written straight into static fields that every instance shares.
     */
    public static ImageTargetDialogFragment newInstance(long bookId, String trackableName, boolean isFreeBook, boolean isFromMenuList, boolean isRewardedSuccess, long publisherId) {
        ImageTargetDialogFragment fragment = new ImageTargetDialogFragment();
        isUserRewardedSuccessfull = isRewardedSuccess;
        bookPublisherId = publisherId;
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putString(TRACKABLE_NAME, trackableName);
        args.putBoolean(IS_FREE_BOOK, isFreeBook);
        args.putBoolean(IS_FROM_MENU_LIST, isFromMenuList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Load rewarded add to play before user download book
     *
     * @param activity
     */
    public static void loadRewardedVideoAd(Activity activity) {
        // The only assignment of mySharedPreference. checkValidToShowVideoRewardAdOrNot and
        // reloadAdd read it later. An ad loads only when the AdMob status is 1.
        mySharedPreference = new MySharedPreference(activity);
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            String adUnitId = activity.getString(R.string.google_admob_addunit_android_beforepagedownload_rewarded);
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d("Rewarded Ads", loadAdError.getMessage());
                    // Leaving the ad null makes showVideoRewardedSection try another load through
                    // reloadAdd.
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                    Log.d("Rewarded Ads", "Ad was loaded.");
                    // These static views are assigned in onViewCreated and cleared in onDetach, so
                    // they are updated only while a view exists.
                    if (clpVideoLodingProgress != null && btnPlayRewardedVideo != null) {
                        clpVideoLodingProgress.setVisibility(View.INVISIBLE);
                        btnPlayRewardedVideo.setVisibility(View.VISIBLE);
                    }
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("Rewarded Ads", "Ad was shown.");
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mRewardedAd = null;
                            // Cleared as the ad appears, so only an OnUserEarnedRewardListener
                            // call during this showing can set it true again.
                            isUserRewardedSuccessfull = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("Rewarded Ads", "Ad failed to show.");
                            // If the ad cannot show, the content returns. A download that was
                            // waiting starts once, and the flag is cleared so it cannot start
                            // again.
                            llShowRewardVideoView.setVisibility(View.INVISIBLE);
                            viewContent.setVisibility(View.VISIBLE);
                            if (isUserClickedOnDownloadButton) {
                                onButtonPressed(ACTION_DOWNLOAD);
                                isUserClickedOnDownloadButton = false;
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("Rewarded Ads", "Ad was dismissed.");
                        }
                    });
                }
            });
        }
    }

    /**
     * The ad section is shown only when the AdMob status is 1 and the publisher id is in neither
     * restricted list. Every other case sends ACTION_DOWNLOAD straight away, provided the status
     * is still DEFAULT or CANCELLED. For example, status 1 with a publisher restricted for ads
     * skips the ad.
     */
    private void checkValidToShowVideoRewardAdOrNot() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            if (!DataHolder.getInstance().isPublisherIdRestrictedForAds((int) bookPublisherId)) {
                // The publisher is allowed ads but not rewarded ads, so it downloads directly.
                if (!DataHolder.getInstance().isRestrictedIdsForRewardedAd((int) bookPublisherId)) {
                    showVideoRewardedSection();
                } else {
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_DOWNLOAD);
                    }
                }
            } else {
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            }
        } else {
            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                onButtonPressed(ACTION_DOWNLOAD);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reached on every resume after the first. If a reward was earned while the ad was up, the
        // ad panel is hidden and the download starts.
        if (!isUserOnSamePage) {
            if (isUserRewardedSuccessfull) {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
            }
        } else {
            // The first resume follows onViewCreated directly, which has already set up the
            // panels, so it only arms later resumes.
            isUserOnSamePage = false;
        }
        // Re-applies the button label and progress visibility, because the host may have changed
        // the status while the dialog was paused.
        refreshDownloadStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the defaults stay: bookId 0, a null trackableName and isFreeBook, and
        // isFromMenuList false.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            trackableName = getArguments().getString(TRACKABLE_NAME);
            isFreeBook = getArguments().getBoolean(IS_FREE_BOOK);
            isFromMenuList = getArguments().getBoolean(IS_FROM_MENU_LIST);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_target, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);

        viewContent = view.findViewById(R.id.llContent);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvDetail.setText(R.string.download_content);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onClickListener);
        tvProgress = view.findViewById(R.id.tvProgress);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvDownloading = view.findViewById(R.id.tvDownloading);
        clpProgress = view.findViewById(R.id.clpProgress);
        // The ad spinner stays hidden until showVideoRewardedSection needs it.
        clpVideoLodingProgress = view.findViewById(R.id.clpVideoLodingProgress);
        clpVideoLodingProgress.setVisibility(View.INVISIBLE);

        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.INVISIBLE);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        btnOk = view.findViewById(R.id.btnFirst);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(onClickListener);
        btnSecond = view.findViewById(R.id.btnSecond);
        // The error panel offers only the OK button.
        btnSecond.setVisibility(View.INVISIBLE);

        btnPlayRewardedVideo = view.findViewById(R.id.btn_play_rewarded_video);
        btnPlayRewardedVideo.setOnClickListener(onClickListener);
        llShowRewardVideoView = view.findViewById(R.id.llRewardedVideo);

        // Created before refreshDownloadStatus and before any click, because both play sounds
        // through it.
        playingMediaPlayer = new PlayingMediaPlayerMain(getActivity());
        refreshDownloadStatus();
        // Opening from the menu list skips the content fetch. The content shows at once, and the
        // download starts if a reward was already earned. Any other path fetches through
        // getContent first.
        if (isFromMenuList) {
            if (isUserRewardedSuccessfull) {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
            }
        } else {
            getContent();
        }
    }

    /**
     * Any exception from the superclass dismisses the dialog instead of propagating.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        try {
            super.onActivityCreated(arg0);
        } catch (Exception ex) {
            dismiss();
        }
    }

    /**
     * Static so that the static ad callbacks can report. It does nothing when no listener is
     * attached.
     */
    static void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context sets the listener. A failed cast is rethrown with a message
        // naming the activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        // The statics are cleared only if they still belong to this fragment's activity. This
        // keeps a detaching old instance from wiping references that a newer instance on another
        // activity has set.
        if (activity == getActivity()) {
            mListener = null;
            activity = null;
            btnPlayRewardedVideo = null;
            clpVideoLodingProgress = null;
            llShowRewardVideoView = null;
            viewContent = null;
        }
        super.onDetach();
    }

    /**
     * Maps the status to the detail text, the button label and background, and the progress
     * visibility. DOWNLOADED plays a sound on every call. Any exception dismisses the dialog; for
     * example, a call made before onViewCreated finds null views.
     */
    public void refreshDownloadStatus() {
        try {

            switch (downloadStatus) {
                case DEFAULT:
                case CANCELLED:
                    tvDetail.setText(R.string.download_content);
                    btnDownload.setText(getResources().getString(R.string.download));
                    btnDownload.setBackgroundResource(R.drawable.btn_download);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;
                case DOWNLOADING:
                    tvDetail.setText(R.string.downloading_content);
                    btnDownload.setText(getResources().getString(R.string.cancel));
                    btnDownload.setBackgroundResource(R.drawable.btn_cancel);
                    tvProgress.setVisibility(View.VISIBLE);
                    pbProgress.setVisibility(View.VISIBLE);
                    tvDownloading.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADED:
                    playingMediaPlayer.playSound(R.raw.appear);
                    tvDetail.setText(R.string.downloaded_content);
                    btnDownload.setText(getResources().getString(R.string.play));
                    btnDownload.setBackgroundResource(R.drawable.btn_play);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;
            }

        } catch (Exception ex) {
            dismiss();
        }
    }

    /**
     * For p = 42 the text reads "42%" and the bar sits at 42. The value is not clamped, and the
     * views must already exist.
     */
    public void setProgress(int p) {
        tvProgress.setText(p + "%");
        pbProgress.setProgress(p);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Does not update the UI, so the caller must follow with refreshDownloadStatus.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    private void getContent() {
        // The spinner stays and both panels remain hidden until the callback decides what to show.
        clpProgress.show();
        viewContent.setVisibility(View.INVISIBLE);
        viewError.setVisibility(View.INVISIBLE);
        playingMediaPlayer.playSound(R.raw.appear);
        DataSource data = new DataSource(getActivity());
        data.getContent(bookId, trackableName, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object response) {
                clpProgress.hide();
                // A response that is not a TagZip leaves both panels hidden.
                if (!(response instanceof TagZip))
                    return;

                tagZip = (TagZip) response;

                // An isComingSoon of 0 means the content is available. Any other value shows the
                // coming-soon message.
                if (tagZip.getIsComingSoon() == 0) {

                    // A null or empty zip URL, or one ending in "na", counts as missing content.
                    // The copied-book data is reset and the no-tag message is shown.
                    if (tagZip.getZipUrl() == null || tagZip.getZipUrl().endsWith("na") || tagZip.getZipUrl().equals("")) {
                        CopiedBookDataHolder.getInstance().resetData();
                        viewError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_tag_message);
                    } else if (llShowRewardVideoView != null) {
                        if (isUserRewardedSuccessfull) {
                            llShowRewardVideoView.setVisibility(View.GONE);
                            viewContent.setVisibility(View.VISIBLE);
                            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                                onButtonPressed(ACTION_DOWNLOAD);
                            }
                        } else {
                            llShowRewardVideoView.setVisibility(View.GONE);
                            viewContent.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    CopiedBookDataHolder.getInstance().resetData();
                    viewError.setVisibility(View.VISIBLE);
                    // An empty message falls back to the standard no-tag text.
                    if (tagZip.getComingSoonMsg().equals("")) {
                        tvErrorMessage.setText(R.string.no_tag_message);
                    } else {
                        tvErrorMessage.setText(tagZip.getComingSoonMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
                // Re-arms the flag, so the next onResume behaves like a first resume and skips the
                // reward handling.
                isUserOnSamePage = true;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When the fragment is shown as a dialog, the dialog is also cancelled, which fires its
        // cancel listeners.
        if (getShowsDialog()) {
            dialog.cancel();
        }
    }

    /**
     * Returns an empty string until getContent has stored a TagZip.
     */
    public String getZipUrl() {
        if (null != tagZip)
            return tagZip.getZipUrl();
        else
            return "";
    }

    /**
     * Works like loadRewardedVideoAd, except that a failed load also restores the content and
     * starts any waiting download. It runs while the spinner is up, and without that the user
     * would be stuck. It needs the static activity and mySharedPreference to be set.
     */
    private static void reloadAdd() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            String adUnitId = activity.getString(R.string.google_admob_addunit_android_beforepagedownload_rewarded);
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d("Rewarded Ads", loadAdError.getMessage());
                    mRewardedAd = null;
                    // The views may have been cleared by onDetach while the load was running.
                    if (llShowRewardVideoView != null && viewContent != null) {
                        llShowRewardVideoView.setVisibility(View.INVISIBLE);
                        viewContent.setVisibility(View.VISIBLE);
                        if (isUserClickedOnDownloadButton) {
                            onButtonPressed(ACTION_DOWNLOAD);
                            isUserClickedOnDownloadButton = false;
                        }
                    }
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // Replacing the spinner with the play button lets the user start the ad.
                    mRewardedAd = rewardedAd;
                    Log.d("Rewarded Ads", "Ad was loaded.");
                    if (clpVideoLodingProgress != null && btnPlayRewardedVideo != null) {
                        clpVideoLodingProgress.setVisibility(View.INVISIBLE);
                        btnPlayRewardedVideo.setVisibility(View.VISIBLE);
                    }
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("Rewarded Ads", "Ad was shown.");
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mRewardedAd = null;
                            // Any earlier reward is dropped as this ad starts.
                            isUserRewardedSuccessfull = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("Rewarded Ads", "Ad failed to show.");
                            llShowRewardVideoView.setVisibility(View.INVISIBLE);
                            viewContent.setVisibility(View.VISIBLE);

                            if (isUserClickedOnDownloadButton) {
                                onButtonPressed(ACTION_DOWNLOAD);
                                isUserClickedOnDownloadButton = false;
                            }
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d("Rewarded Ads", "Ad was dismissed.");
                        }
                    });
                }
            });
        }
    }


    /**
     * The download content is swapped for the ad panel.
     */
    private void showVideoRewardedSection() {
        viewContent.setVisibility(View.GONE);
        llShowRewardVideoView.setVisibility(View.VISIBLE);
        // A cached ad shows the play button at once. Otherwise the spinner stays until reloadAdd's
        // load callback swaps it for the button or restores the content.
        if (mRewardedAd != null) {
            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
        } else {
            clpVideoLodingProgress.setVisibility(View.VISIBLE);
            btnPlayRewardedVideo.setVisibility(View.INVISIBLE);
            reloadAdd();
        }
    }

    /**
     * Does nothing when no ad has loaded yet, so the play button has no effect until a load
     * callback sets mRewardedAd.
     */
    private void showRewardVideoAd() {
        if (mRewardedAd != null) {
            FragmentActivity activityContext = getActivity();
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d("Rewarded Ads", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    // Nothing here starts the download. onResume reads this flag when the fragment
                    // resumes after the ad, and only then sends ACTION_DOWNLOAD.
                    isUserRewardedSuccessfull = true;
                }
            });
        }
    }
}
