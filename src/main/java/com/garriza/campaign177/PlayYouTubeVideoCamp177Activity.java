/*
 * Plays one YouTube video chosen elsewhere, shows its title and description, lists related videos
 * fetched from DataSourceCamp177, and shows AdMob banner and interstitial ads. onCreate reads the
 * video and API key from this package's DataHolder singleton and starts the player when both are
 * usable; the player hands back control through onInitializationSuccess, which loads the url.
 * getMenuDataForHomePage fetches the related list and writes it back into the shared video object
 * and DataHolder. Tapping a related item overwrites that shared object and relaunches this
 * activity. Leaving takes two back presses within two seconds; the second shows the interstitial
 * if one has loaded.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayYouTubeVideoCamp177Activity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private static final String TAG = "YouTubeActivity";

    /**
     * Read from DataHolder in onCreate; the player is only initialized when this is non-null and
     * non-empty.
     */
    private String YT_API_KEY = "";
    private YoutubeVideo youtubeVideo;
    private RecyclerView rvRelatedYoutubeVideo;
    private RelatedYouTubePlayerVideoAdapter relatedYouTubePlayerVideoAdapter;
    private ArrayList<RelatedVideoModel> relatedVideoModels;
    private TextView tvTitle;
    private TextView tvDescription;
    private int clickCounter = 0;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubePlayerView;
    /**
     * The value handed to the player's loadVideo in onInitializationSuccess, so it must be set
     * before playVideo starts initialization.
     */
    private String url;

    private View adContainer;
    private AdView bannerAddViewOne;
    /**
     * Set by loadAd when loading succeeds and cleared on load failure or once shown, so
     * showInterstitialAd can test it for null.
     */
    private InterstitialAd mInterstitialAd;

    private Button btnRetry, btnSettings;
    private View viewError;
    private ContentLoadingProgressBar contentLoadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp177_play_youtube_video);
        rvRelatedYoutubeVideo = findViewById(R.id.rv_Related_Youtube_Video);
        youTubePlayerView = findViewById(R.id.player);
        tvTitle = findViewById(R.id.tv_Title);
        tvDescription = findViewById(R.id.tv_Description);
        contentLoadingProgressBar = findViewById(R.id.clpProgress);
        viewError = findViewById(R.id.error);
        // Starting the interstitial load here gives it the whole viewing time to arrive before the
        // user exits.
        loadAd();
        btnRetry = (Button) findViewById(R.id.btnFirst);
        // Retry refetches related videos only when a network is connected and a video is known; in
        // every other case the error view is made visible.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectionAvailable(PlayYouTubeVideoCamp177Activity.this)) {
                    if (youtubeVideo != null) {
                        getMenuDataForHomePage(youtubeVideo.getId());
                    } else {
                        viewError.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewError.setVisibility(View.VISIBLE);
                }
            }
        });
        btnSettings = (Button) findViewById(R.id.btnSecond);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToWifiSetting(PlayYouTubeVideoCamp177Activity.this);
            }
        });
        // Unqualified DataHolder is this package's class; the ad checks in onResume and loadAd use
        // the separate com.example.commonResources.DataHolder.
        youtubeVideo = DataHolder.getInstance().getYoutubeVideo();
        YT_API_KEY = DataHolder.getInstance().getApi_key();
        // Falls back to an empty list so the adapter and the click handler never receive null.
        if (youtubeVideo != null && youtubeVideo.getRelatedVideoModels() != null) {
            relatedVideoModels = youtubeVideo.getRelatedVideoModels();
        } else {
            relatedVideoModels = new ArrayList<>();
        }
        url = youtubeVideo != null ? youtubeVideo.getVideo_url() : null;
        if (youtubeVideo != null) {
            if (youtubeVideo.getTitle() != null)
                tvTitle.setText(youtubeVideo.getTitle());
            if (youtubeVideo.getDescription() != null)
                tvDescription.setText(youtubeVideo.getDescription());
        }
        relatedYouTubePlayerVideoAdapter = new RelatedYouTubePlayerVideoAdapter(this, relatedVideoModels);
        rvRelatedYoutubeVideo.setLayoutManager(new LinearLayoutManager(this));
        rvRelatedYoutubeVideo.setAdapter(relatedYouTubePlayerVideoAdapter);
        rvRelatedYoutubeVideo.addOnItemTouchListener(new MyRecyclerItemClickListener(this, rvRelatedYoutubeVideo,
                new MyRecyclerItemClickListener.MyClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        RelatedVideoModel clickedRelatedVideoModel;
                        // position indexes relatedVideoModels, which getMenuDataForHomePage
                        // reassigns to the fetched list at the same moment the adapter gets it,
                        // keeping taps aligned with the rows shown.
                        clickedRelatedVideoModel = relatedVideoModels.get(position);
                        // The shared video object is changed in place; its related list stays the
                        // old one, so the relaunched screen shows those entries until its own
                        // fetch replaces them.
                        youtubeVideo.setId(clickedRelatedVideoModel.getId());
                        youtubeVideo.setTitle(clickedRelatedVideoModel.getTitle());
                        youtubeVideo.setDescription(clickedRelatedVideoModel.getDescription());
                        youtubeVideo.setVideo_url(clickedRelatedVideoModel.getVideo_url());
                        youtubeVideo.setThumbnail_img_url(clickedRelatedVideoModel.getThumbnail_img_url());
                        DataHolder.getInstance().setYoutubeVideo(youtubeVideo);
                        // Relaunching itself and finishing makes the new instance's onCreate read
                        // the updated video from DataHolder and initialize a fresh player.
                        Intent intent = new Intent(PlayYouTubeVideoCamp177Activity.this, PlayYouTubeVideoCamp177Activity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onLongClick(View view, final int position) {

                    }
                }));
        // Playback needs a url, a non-null key and a non-empty key; each other case only shows a
        // toast and leaves the player idle.
        if (url != null) {
            if (YT_API_KEY != null) {
                if (!YT_API_KEY.equals("")) {
                    playVideo(url);
                } else {
                    Toast.makeText(PlayYouTubeVideoCamp177Activity.this, "Techincal Issue", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PlayYouTubeVideoCamp177Activity.this, "YouTube Link is missing", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PlayYouTubeVideoCamp177Activity.this, "YouTube Link is missing", Toast.LENGTH_LONG).show();
        }
        adContainer = findViewById(R.id.adViewBanner_177Camp);
        bannerAddViewOne = new AdView(this);
        // The banner is sized to the full screen width in dp; see getFullWidthAdaptiveSize.
        AdSize adSize=getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // setAdUnitInformation stores state in the AdMobAdUnitIds singleton that getAddUnitId
        // reads next, and loadAd already set it for INTERSTITIAL, so it must be set again for
        // BANNER before reading the id.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 177);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());

        // The layout's container view must be a RelativeLayout for this cast to succeed.
        RelativeLayout frameLayout = (RelativeLayout) adContainer;
        frameLayout.addView(bannerAddViewOne);
        // Initial fetch of related videos for the current video's id.
        if (youtubeVideo != null){
            getMenuDataForHomePage(youtubeVideo.getId());
        }
    }

    private void playVideo(String url) {
        // Initialization is asynchronous; the result comes back to this activity through
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize(YT_API_KEY, this);
    }

    /**
     * Attached to the player once it is initialized; all of its callbacks currently do nothing.
     */
    YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

    /**
     * Also attached on initialization; every callback here is empty.
     */
    YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // Kept so onDestroy can release the player.
        this.youTubePlayer = youTubePlayer;
        // loadVideo starts playback by itself; the listeners are attached right after.
        this.youTubePlayer.loadVideo(url);
        this.youTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
        this.youTubePlayer.setPlaybackEventListener(playbackEventListener);
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Set by the first back press and cleared 2000 ms later by the posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // The activity finishes first, then the interstitial is shown with this activity as
            // its host.
            super.onBackPressed();
            showInterstitialAd();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Example: a press at 0 s sets the flag, a press at 1.5 s exits, but a press at 2.5 s
        // finds the flag cleared and only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown; the player is released only
        // if initialization ever succeeded.
        bannerAddViewOne.destroy();
        super.onDestroy();
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
    }

    /**
     * Hides any previous error and shows the spinner, then the asynchronous result arrives in one
     * of the two callbacks below, each of which hides the spinner.
     */
    private void getMenuDataForHomePage(int parentId) {
        viewError.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        new DataSourceCamp177(this).getRelatedVideo(parentId, new DataSourceCamp177.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                contentLoadingProgressBar.hide();
                // A null result is handled exactly like a failed request.
                if (result == null) {
                    onFailure(null);
                } else {
                    String status = "";
                    JSONObject jObject = null;
                    try {
                        // status stays empty when the key is absent or null, which falls into the
                        // failure branch; only "1" counts as success, and "0" or any other value
                        // calls onFailure.
                        if (isValid(result, "status")) {
                            status = result.getString("status");
                        }
                        if (status.equals("1")) {
                            ArrayList<RelatedVideoModel> relatedVideoModelArrayList = new ArrayList<>();
                            // With status "1" but no related_youtube_videos array, nothing is
                            // updated and no error is shown.
                            if (isValid(result, "related_youtube_videos")) {
                                JSONArray jsonArray = result.getJSONArray("related_youtube_videos");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RelatedVideoModel relatedVideoModel = new RelatedVideoModel();
                                    jObject = jsonArray.getJSONObject(i);
                                    // Each field is optional: an absent or JSON-null key yields
                                    // null for that field.
                                    relatedVideoModel.setId(isValid(jObject, "id") ? jObject.getInt("id") : null);
                                    relatedVideoModel.setTitle(isValid(jObject, "title") ? jObject.getString("title") : null);
                                    relatedVideoModel.setDescription(isValid(jObject, "description") ? jObject.getString("description") : null);
                                    relatedVideoModel.setThumbnail_img_url(isValid(jObject, "thumb_image_url") ? jObject.getString("thumb_image_url") : null);
                                    relatedVideoModel.setVideo_url(isValid(jObject, "video_url") ? jObject.getString("video_url") : null);
                                    relatedVideoModelArrayList.add(relatedVideoModel);
                                }
                                // Adapter, cached video, click list and DataHolder are all updated
                                // together so later taps and relaunches see the same list that is
                                // displayed.
                                relatedYouTubePlayerVideoAdapter.setRelatedVideoList(relatedVideoModelArrayList);
                                youtubeVideo.setRelatedVideoModels(relatedVideoModelArrayList);//for cache accessing
                                relatedVideoModels = relatedVideoModelArrayList;
                                DataHolder.getInstance().setYoutubeVideo(youtubeVideo);
                            }
                        } else if (status.equals("0")) {
                            onFailure(null);
                        } else {
                            onFailure(null);
                        }
                    } catch (Exception e) {
                        // Any JSON parsing error is routed to the same failure path as a bad
                        // status.
                        onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the error view with Retry and Settings is shown, and the toast text
                // is chosen by whether a network is currently connected.
                contentLoadingProgressBar.hide();
                viewError.setVisibility(View.VISIBLE);
                if (isConnectionAvailable(PlayYouTubeVideoCamp177Activity.this) == false) {
                    Toast.makeText(PlayYouTubeVideoCamp177Activity.this, "Please check your Internet connection and try again. ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PlayYouTubeVideoCamp177Activity.this, "Getting some technical issue -----outer", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when a connectivity service exists and its active network is non-null,
     * connected and available; otherwise false.
     */
    public static boolean isConnectionAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected() && netInfo.isConnectedOrConnecting() && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the object is non-null, contains the key and its value is not JSON null, so
     * callers can then use getString or getInt on it.
     */
    private static boolean isValid(JSONObject jsonObject, String keyString) {
        if (jsonObject != null && jsonObject.has(keyString) && !jsonObject.isNull(keyString)) {
            return true;
        } else {
            return false;
        }
    }

    public static void goToWifiSetting(Context context) {
        Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // This opens the system Wi-Fi settings screen by its public action. NEW_TASK lets a
        // non-activity context start it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, but only when the common ad flag equals 1, the
        // book publisher is not restricted, and campaign id 17701 is not restricted.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(17701))
            bannerAddViewOne.loadAd(new AdRequest.Builder().build());
        // The container is shown when a banner loads and hidden when loading fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        // Same gating as the banner in onResume except that the campaign-restriction check is not
        // applied here.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 177);
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AdMobAdUnitIds.getInstance().getAddUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");

                    mInterstitialAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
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
                                    // Cleared once shown so the same ad object is not shown a
                                    // second time.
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
        // Shows the interstitial only if one has loaded; otherwise it just logs and the exit
        // proceeds without an ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
