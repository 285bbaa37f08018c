/*
 * Shows a full-screen dialog for one tagged page of a book: it fetches the page's content
 * description, shows its thumbnail and name, and lets the user download, play or cancel that
 * content, sometimes only after watching a rewarded video ad. newInstance packs the arguments,
 * onCreate reads them back, and onViewCreated binds the views and then either shows the content at
 * once or calls getContent, which sets up the UI from the TagZip the server returns. Clicks become
 * ACTION_* codes that the static onButtonPressed sends to the host activity. The host reports
 * progress back through setDownloadStatus, setProgress and refreshDownloadStatus. The ad object,
 * several views, the listener, the activity and the reward flag are static, so the ad callbacks
 * can reach them without a fragment reference, and loadRewardedVideoAd must run before the
 * download click path because it is the only place that assigns mySharedPreference.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.garriza.sqlite.DBSource;
import com.garriza.util.PlayingMediaPlayerMain;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws; all user
 * intents reach it as an ACTION_* code tagged with TAG.
 */
public class ImageTargetDialogNewFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "ImageTargetDialogNewFragment";
    /**
     * Action codes passed to OnFragmentInteractionListener.onFragmentInteraction; the host decides
     * what each one does.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_CLOSE = 3;
    public static final int ACTION_USER_REWARDED = 4;
    public static final int ACTION_USER_NOT_REWARDED = 5;
    public static final int ACTION_TAP_HERE = 6;
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String BOOK_ID = "book_id";
    private static final String TRACKABLE_NAME = "trackable_name";
    private static final String IS_FROM_MENU_LIST = "isfromMenuList";
    private static final String IS_FREE_BOOK = "isFreeBook";
    private static final String IS_TAP_HERE = "isTapHere";
    /**
     * Static so that the ad load and show callbacks, which hold no fragment reference, can swap
     * the spinner for the play button and fall back to the content view.
     */
    private static RewardedAd mRewardedAd;
    private static ContentLoadingProgressBar clpVideoLodingProgress;
    private static Button btnPlayRewardedVideo;
    private static LinearLayout llShowRewardVideoView;
    /**
     * Set when Download is pressed while the status is DEFAULT or CANCELLED, and cleared in
     * onAdFailedToShowFullScreenContent after it sends ACTION_DOWNLOAD, so a failed ad still leads
     * to the download the user asked for.
     */
    private static boolean isUserClickedOnDownloadButton = false;
    private long bookId;
    private String trackableName;
    private boolean isFromMenuList;
    /**
     * Starts true in the constructor, so the first onResume only flips it to false and does not
     * act on the reward flag; later resumes, such as after returning from a full-screen ad, do act
     * on it.
     */
    private boolean isUserOnSamePage;
    private boolean isTapHere;
    private ImageButton ibClose;
    private TextView tvDetail, tvProgress, tvDownloading, tv_page_Name, tvErrorMessage;
    private ProgressBar pbProgress;
    private Button btnDownload, btnOK, btnTapHere, btnOk, btnSecond;
    private ImageView imv_Page;
    private ContentLoadingProgressBar clpProgress;
    private static View viewContentLoading;
    private static View viewContent;
    private static View viewContentRoot;
    private static View viewContentTapHere;
    private static View viewContentError;
    private TagZip tagZip;
    private static Activity activity;
    private static OnFragmentInteractionListener mListener;
    /**
     * Starts at DEFAULT and changes only through setDownloadStatus, which the host calls; every
     * auto-download check here fires only in DEFAULT or CANCELLED.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private View viewError;
    private DisplayImageOptions options;
    private PlayingMediaPlayerMain playingMediaPlayer;
    /**
     * Seeded by newInstance, set true when the ad reports an earned reward, and set false when an
     * ad is shown or a download is cancelled; it is static, so it is shared by every instance.
     */
    private static boolean isUserRewardedSuccessfull;
    private static MySharedPreference mySharedPreference;
    private Boolean isFreeBook;
    private static long bookPublisherId;
    /**
     * Time of the last accepted click on the debounced listener, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    private long lastClickTime;

    public ImageTargetDialogNewFragment() {
        // Required empty public constructor
        isUserOnSamePage = true;
    }

    /**
     * The reward panel appears only when the stored AdMob status is 1 and the publisher is in
     * neither restricted list; every other case skips the ad and sends ACTION_DOWNLOAD, but only
     * if nothing is downloading or downloaded yet. Example: status 1 and a publisher in the
     * rewarded-ad list send ACTION_DOWNLOAD; status 0 does the same without checking any list.
     */
    private void checkValidToShowVideoRewardAdOrNot() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            // The long publisher id is narrowed to int for the DataHolder lookups, so an id above
            // Integer.MAX_VALUE would wrap before it is checked.
            if (!DataHolder.getInstance().isPublisherIdRestrictedForAds((int) bookPublisherId)) {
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

    /**
     * The dialog window is stretched to fill the screen and made transparent, so only the inflated
     * layout's own background is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume after the first one means the user came back, typically from the full-screen
        // ad. If the reward was earned, the content view returns and the download starts; if not,
        // only the content view returns, and the reward panel stays hidden in both cases.
        if (isUserOnSamePage == false) {
            if (isUserRewardedSuccessfull == true) {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                viewContentRoot.setVisibility(View.VISIBLE);
                // The status guard stops a second ACTION_DOWNLOAD while a download is running or
                // already finished.
                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                    onButtonPressed(ACTION_DOWNLOAD);
                }
            } else {
                llShowRewardVideoView.setVisibility(View.GONE);
                viewContent.setVisibility(View.VISIBLE);
                viewContentRoot.setVisibility(View.VISIBLE);
            }
        } else {
            isUserOnSamePage = false;
        }
        // Runs on every resume so the button text and progress widgets match a status the host may
        // have changed while the dialog was hidden.
        refreshDownloadStatus();
    }

    /**
     * isUserRewardedSuccessfull and bookPublisherId are written to static fields rather than the
     * Bundle, so each call overwrites them for every instance and fragment recreation does not
     * restore them; the other values go through the arguments.
     */
    public static ImageTargetDialogNewFragment newInstance(long bookId, String trackableName, boolean isFreeBook, boolean isFromMenuList, boolean isUserRewardedSuccessfull, long bookPublisherId, boolean isTapHere) {
        ImageTargetDialogNewFragment fragment = new ImageTargetDialogNewFragment();
        ImageTargetDialogNewFragment.isUserRewardedSuccessfull = isUserRewardedSuccessfull;
        ImageTargetDialogNewFragment.bookPublisherId = bookPublisherId;
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putString(TRACKABLE_NAME, trackableName);
        args.putBoolean(IS_FREE_BOOK, isFreeBook);
        args.putBoolean(IS_FROM_MENU_LIST, isFromMenuList);
        args.putBoolean(IS_TAP_HERE, isTapHere);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static preload that can run before any dialog exists; it also creates the MySharedPreference
     * that checkValidToShowVideoRewardAdOrNot and reloadAdd read, and it loads nothing unless the
     * AdMob status is 1.
     */
    public static void loadRewardedVideoAd(Activity _activity) {
        mySharedPreference = new MySharedPreference(_activity);

        if (mySharedPreference.getValidAdMobStatus() == 1) {
            RewardedAd.load(_activity, _activity.getString(R.string.google_admob_addunit_android_beforepagedownload_rewarded), new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("Rewarded Ads", loadAdError.getMessage());
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            Log.d("Rewarded Ads", "Ad was loaded.");
                            // The ad may finish loading before any dialog has bound its views, so
                            // the spinner and play button are touched only when both exist;
                            // showVideoRewardedSection later shows the button because mRewardedAd
                            // is then non-null.
                            if (clpVideoLodingProgress != null && btnPlayRewardedVideo != null) {
                                clpVideoLodingProgress.setVisibility(View.INVISIBLE);
                                btnPlayRewardedVideo.setVisibility(View.VISIBLE);
                            }
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("Rewarded Ads", "Ad was shown.");
                                    // A RewardedAd can be shown only once, so the reference is
                                    // dropped here and the reward flag is reset;
                                    // onUserEarnedReward may then set it true again before the
                                    // user returns.
                                    mRewardedAd = null;
                                    isUserRewardedSuccessfull = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("Rewarded Ads", "Ad failed to show.");
                                    // When the ad cannot be shown, the reward panel is hidden, the
                                    // content returns, and if the Download button led here the
                                    // download goes ahead without a reward.
                                    llShowRewardVideoView.setVisibility(View.INVISIBLE);
                                    viewContent.setVisibility(View.VISIBLE);
                                    if (isUserClickedOnDownloadButton) {
                                        ImageTargetDialogNewFragment.onButtonPressed(ACTION_DOWNLOAD);
                                        isUserClickedOnDownloadButton = false;
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("Rewarded Ads", "Ad was dismissed.");
                                }
                            });

                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            trackableName = getArguments().getString(TRACKABLE_NAME);
            isFreeBook = getArguments().getBoolean(IS_FREE_BOOK);
            isFromMenuList = getArguments().getBoolean(IS_FROM_MENU_LIST);
            isTapHere = getArguments().getBoolean(IS_TAP_HERE);
        }
        // Holo light dialog theme without a title bar; onStart then expands the window to full
        // screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_download_page_new, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // View lookups must finish before refreshDownloadStatus and getContent, since both write
        // straight into these fields.
        super.onViewCreated(view, savedInstanceState);
        ibClose = view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);

        viewContent = view.findViewById(R.id.llContent);
        viewContentRoot = view.findViewById(R.id.ll_root_content);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvDetail.setText(R.string.download_content);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onClickListener);
        btnOK = view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(onClickListener);

        btnTapHere = view.findViewById(R.id.btn_tap_here);
        // The tap-here button goes to this class's own onClick, so unlike the other buttons it is
        // not debounced and plays no click sound.
        btnTapHere.setOnClickListener(this);

        tvProgress = view.findViewById(R.id.tvProgress);
        pbProgress = view.findViewById(R.id.pbProgress);
        tvDownloading = view.findViewById(R.id.tvDownloading);
        tv_page_Name = view.findViewById(R.id.tv_page_Name);
        tv_page_Name.setVisibility(View.GONE);
        imv_Page = view.findViewById(R.id.imv_Page);
        imv_Page.setVisibility(View.GONE);
        clpProgress = view.findViewById(R.id.clpProgress);
        viewContentLoading = view.findViewById(R.id.llContentLoading);
        viewContentTapHere = view.findViewById(R.id.ll_tap_here);
        clpVideoLodingProgress = view.findViewById(R.id.clpVideoLodingProgress);
        clpVideoLodingProgress.setVisibility(View.INVISIBLE);

        viewError = view.findViewById(R.id.error);
        viewContentError = view.findViewById(R.id.llContentError);
        viewError.setVisibility(View.INVISIBLE);
        viewContentError.setVisibility(View.INVISIBLE);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        btnOk = view.findViewById(R.id.btnFirst);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(onClickListener);
        btnSecond = view.findViewById(R.id.btnSecond);
        btnSecond.setVisibility(View.INVISIBLE);

        // The tap-here section is shown only when the isTapHere argument was true.
        if (isTapHere != false) {
            viewContentTapHere.setVisibility(View.VISIBLE);
        } else {
            viewContentTapHere.setVisibility(View.GONE);
        }

        btnPlayRewardedVideo = view.findViewById(R.id.btn_play_rewarded_video);
        btnPlayRewardedVideo.setOnClickListener(onClickListener);

        llShowRewardVideoView = view.findViewById(R.id.llRewardedVideo);
        playingMediaPlayer = new PlayingMediaPlayerMain(getActivity());
        // Syncs the button and progress widgets with the current status before any content branch
        // makes them visible.
        refreshDownloadStatus();

        // Opened from the menu list, the dialog skips the server fetch and shows the content at
        // once; an earned reward also starts the download if nothing is downloading or downloaded
        // yet. Any other entry point fetches the page through getContent.
        if (isFromMenuList != false && isUserRewardedSuccessfull == true) {
            llShowRewardVideoView.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            viewContentRoot.setVisibility(View.VISIBLE);
            if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                onButtonPressed(ACTION_DOWNLOAD);
            }
        } else if (isFromMenuList != false) {
            llShowRewardVideoView.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            viewContentRoot.setVisibility(View.VISIBLE);
        } else {
            getContent();
        }

    }

    /**
     * Shared handler for the close, OK, error OK, Download and play-ad buttons; clicks less than
     * 500 ms after the last accepted one are dropped. Example: accepted at 10000 ms, a click at
     * 10300 is ignored and one at 10600 goes through, because lastClickTime is still 10000.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                // All three close buttons tell the host with ACTION_CLOSE before dismissing, so
                // the host can clean up while the fragment is still attached.
                case R.id.ibClose:
                case R.id.btn_OK:
                case R.id.btnFirst:
                    playingMediaPlayer.playSound(R.raw.click);
                    onButtonPressed(ACTION_CLOSE);
                    dismiss();
                    break;
                case R.id.btn_play_rewarded_video:
                    playingMediaPlayer.playSound(R.raw.click);
                    showRewardVideoAd();
                    break;
                // The one Download button means download, play or cancel depending on the status,
                // matching the text that refreshDownloadStatus put on it.
                case R.id.btnDownload:
                    playingMediaPlayer.playSound(R.raw.click);
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        isUserClickedOnDownloadButton = true;
                        checkValidToShowVideoRewardAdOrNot();
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        onButtonPressed(ACTION_PLAY);
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        // Cancelling clears the reward, so a later download attempt has to go
                        // through the ad check again.
                        isUserRewardedSuccessfull = false;
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;

            }
        }
    };

    /**
     * Any exception while the activity-created callback runs closes the dialog instead of crashing
     * the host.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Static so the static ad callbacks can use it; it does nothing while no listener has been
     * attached.
     */
    static void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    /**
     * Stores the host in the static activity and mListener fields used by reloadAdd, getContent's
     * Picasso calls and onButtonPressed; a context that is not an Activity leaves the earlier
     * values as they were.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        super.onDetach();
    }

    /**
     * Maps downloadStatus to the detail text, the button label and background, and the visibility
     * of the progress widgets. Any exception closes the dialog, including a null view before
     * onViewCreated or getResources on a detached fragment.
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
                    pbProgress.setVisibility(View.GONE);
                    tvDownloading.setVisibility(View.GONE);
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
                    // The appear sound plays on every refresh while DOWNLOADED, including the one
                    // onResume makes.
                    playingMediaPlayer.playSound(R.raw.appear);
                    tvDetail.setText(R.string.downloaded_content);
                    btnDownload.setText(getResources().getString(R.string.play));
                    btnDownload.setBackgroundResource(R.drawable.btn_play);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.GONE);
                    tvDownloading.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * The value is shown as given followed by a percent sign (45 shows "45%") and passed to the
     * progress bar, which clamps it to its own range.
     */
    public void setProgress(int progress) {
        tvProgress.setText(progress + "%");
        pbProgress.setProgress(progress);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the value; the host must call refreshDownloadStatus to redraw the button and
     * progress widgets.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * Shows the loading spinner, hides the content and error views, then asks DataSource for the
     * page's TagZip; the callback below decides which of the download, no-content or coming-soon
     * layouts appears.
     */
    private void getContent() {
        viewContentLoading.setVisibility(View.VISIBLE);
        clpProgress.show();
        viewContent.setVisibility(View.GONE);
        viewContentRoot.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewContentError.setVisibility(View.GONE);
        playingMediaPlayer.playSound(R.raw.appear);
        new DataSource(getActivity()).getContent(bookId, trackableName, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                clpProgress.hide();
                viewContentLoading.setVisibility(View.INVISIBLE);
                // The spinner is already hidden, so a result that is not a TagZip leaves the
                // dialog with neither content nor an error view.
                if (!(result instanceof TagZip)) {
                    return;
                } else {
                    tagZip = (TagZip) result;
                    // A non-empty page id has its download state recorded in the local database
                    // before the UI is set up.
                    if (tagZip.getPage_id() != null && !tagZip.getPage_id().equals("")) {
                        DBSource.updatePageDownloadStatus(activity, tagZip);
                    }
                    // An isComingSoon value of 0 means the page can be published, provided a zip
                    // URL is present.
                    if (tagZip.getIsComingSoon() == 0) {
                        // A null or empty zip URL, or one ending in "na", counts as having no
                        // content: the copied-book data is reset, and OK replaces Download.
                        if (tagZip.getZipUrl() == null || tagZip.getZipUrl().endsWith("na") || tagZip.getZipUrl().equals("")) {
                            CopiedBookDataHolder.getInstance().resetData();
                            tvDetail.setText(R.string.no_tag_message);
                            btnDownload.setVisibility(View.GONE);
                            btnOK.setVisibility(View.VISIBLE);


                            // The thumbnail URL is base + "rebookPortal/books/" + bookId + "/" +
                            // trackableName + "/content/" + thumb. Example: bookId 12, trackable
                            // "p3" and thumb "t.png" give base +
                            // "rebookPortal/books/12/p3/content/t.png"; the image view stays
                            // hidden unless the load succeeds.
                            Picasso.with(activity).load(com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url()).into(imv_Page, new Callback() {

                                @Override
                                public void onSuccess() {
                                    imv_Page.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    imv_Page.setVisibility(View.GONE);
                                }
                            });
                            // Shown only when the page name is non-empty; otherwise the view
                            // becomes INVISIBLE, not GONE, so it still takes its space.
                            if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                                tv_page_Name.setVisibility(View.VISIBLE);
                                tv_page_Name.setText(tagZip.getPage_name());
                            } else {
                                tv_page_Name.setVisibility(View.INVISIBLE);
                            }
                            viewContent.setVisibility(View.VISIBLE);
                            viewContentRoot.setVisibility(View.VISIBLE);

                        } else {
                            Picasso.with(activity).load(com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url()).into(imv_Page, new Callback() {

                                @Override
                                public void onSuccess() {
                                    imv_Page.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    imv_Page.setVisibility(View.GONE);
                                }
                            });
                            if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                                tv_page_Name.setVisibility(View.VISIBLE);
                                tv_page_Name.setText(tagZip.getPage_name());
                            } else {
                                tv_page_Name.setVisibility(View.INVISIBLE);
                            }
                            // When a reward was already granted, for example passed in through
                            // newInstance, the download starts as soon as the content is known,
                            // unless the status shows it running or done.
                            if (isUserRewardedSuccessfull == true) {
                                llShowRewardVideoView.setVisibility(View.GONE);
                                viewContent.setVisibility(View.VISIBLE);
                                viewContentRoot.setVisibility(View.VISIBLE);
                                if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                                    onButtonPressed(ACTION_DOWNLOAD);
                                }
                            } else {
                                llShowRewardVideoView.setVisibility(View.GONE);
                                viewContent.setVisibility(View.VISIBLE);
                                viewContentRoot.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Coming-soon pages reset the copied-book data and show only OK; an empty
                        // coming-soon message falls back to the no-tag text, while a null one
                        // would throw in equals.
                        CopiedBookDataHolder.getInstance().resetData();
                        if (tagZip.getComingSoonMsg().equals("")) {
                            tvDetail.setText(R.string.no_tag_message);
                        } else {
                            tvDetail.setText(tagZip.getComingSoonMsg());
                        }
                        btnDownload.setVisibility(View.GONE);
                        btnOK.setVisibility(View.VISIBLE);
                        Picasso.with(activity).load(com.garriza.manager.ServerSettings.getBaseUrl() + "rebookPortal/books/" + bookId + "/" + trackableName + "/content/" + tagZip.getThumb_image_url()).into(imv_Page, new Callback() {

                            @Override
                            public void onSuccess() {
                                imv_Page.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                imv_Page.setVisibility(View.GONE);
                            }
                        });
                        if (tagZip.getPage_name() != null && !tagZip.getPage_name().equals("")) {
                            tv_page_Name.setVisibility(View.VISIBLE);
                            tv_page_Name.setText(tagZip.getPage_name());
                        } else {
                            tv_page_Name.setVisibility(View.INVISIBLE);
                        }
                        viewContent.setVisibility(View.VISIBLE);
                        viewContentRoot.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                clpProgress.hide();
                viewContentLoading.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
                viewContentError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
                isUserOnSamePage = true;
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getShowsDialog()) {
            dialog.cancel();
        }
    }

    /**
     * Returns an empty string until getContent has stored a TagZip, and may return null if the
     * TagZip holds no URL.
     */
    public String getZipUrl() {
        if (tagZip != null) {
            return tagZip.getZipUrl();
        } else {
            return "";
        }
    }

    /**
     * Same load as loadRewardedVideoAd, but it uses the static activity from onAttach and shows
     * the play button on load without a null check, since it runs only from
     * showVideoRewardedSection after the views are bound.
     */
    private static void reloadAdd() {
        if (mySharedPreference.getValidAdMobStatus() == 1) {
            RewardedAd.load(activity, activity.getString(R.string.google_admob_addunit_android_beforepagedownload_rewarded), new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("Rewarded Ads", loadAdError.getMessage());
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd _rewardedAd) {
                            // Replaces whatever ad reference was stored, so the next
                            // showRewardVideoAd uses this ad.
                            mRewardedAd = _rewardedAd;
                            Log.d("Rewarded Ads", "Ad was loaded.");
                            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
                            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("Rewarded Ads", "Ad was shown.");
                                    mRewardedAd = null;
                                    isUserRewardedSuccessfull = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("Rewarded Ads", "Ad failed to show.");
                                    // Same fallback as in loadRewardedVideoAd: hide the reward
                                    // panel, bring back the content, and send the pending download
                                    // if there is one.
                                    llShowRewardVideoView.setVisibility(View.INVISIBLE);
                                    viewContent.setVisibility(View.VISIBLE);
                                    if (isUserClickedOnDownloadButton) {
                                        ImageTargetDialogNewFragment.onButtonPressed(ACTION_DOWNLOAD);
                                        isUserClickedOnDownloadButton = false;
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("Rewarded Ads", "Ad was dismissed.");
                                }
                            });

                        }
                    });
        }
    }

    /**
     * Swaps the content for the reward panel. A preloaded ad shows the play button at once;
     * otherwise a spinner shows while reloadAdd runs, and its onAdLoaded swaps the spinner for the
     * button.
     */
    private void showVideoRewardedSection() {
        viewContent.setVisibility(View.GONE);
        viewContentRoot.setVisibility(View.GONE);
        llShowRewardVideoView.setVisibility(View.VISIBLE);

        if (mRewardedAd != null) {
            clpVideoLodingProgress.setVisibility(View.INVISIBLE);
            btnPlayRewardedVideo.setVisibility(View.VISIBLE);
        } else {
            clpVideoLodingProgress.setVisibility(View.VISIBLE);
            btnPlayRewardedVideo.setVisibility(View.INVISIBLE);
            reloadAdd();
        }
    }

    private void showRewardVideoAd() {
        // The play button only appears once mRewardedAd is set, and the show callback clears it
        // again, so this guard covers a tap after the ad was used up.
        if (mRewardedAd != null) {
            FragmentActivity activityContext = getActivity();
            // Earning the reward only sets the static flag; the download itself starts in onResume
            // when the user comes back from the full-screen ad.
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("Rewarded Ads", "The user earned the reward.");
                    rewardItem.getAmount();
                    rewardItem.getType();
                    isUserRewardedSuccessfull = true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tap_here:
                onButtonPressed(ACTION_TAP_HERE);
                break;

        }
    }

    /**
     * Uses Universal Image Loader with one options object built on first use and kept in the
     * field: a stub drawable while loading, for an empty URI and on failure, memory and disk
     * caching, EXIF orientation, and RGB_565 bitmaps, which use half the memory of ARGB_8888.
     */
    private void loadImage(String imageUri, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)         // resource or drawable
                    .showImageForEmptyUri(R.drawable.ic_stub) // resource or drawable
                    .showImageOnFail(R.drawable.ic_stub)         // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        ImageLoader.getInstance().displayImage(imageUri, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The one-second fade-in runs only when a bitmap actually arrived, so the
                        // stub images appear without animation.
                        if (loadedImage != null) {
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }
                });
    }
}
