package com.garriza.campaign110;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.commonResources.AdMobAdUnitIds;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a campaign PDF page by page with a page counter, a banner ad below it and an interstitial
 * ad on back press.
 */
public class PDFViewerActivity extends AppCompatActivity implements OnPageChangeListener {

    /**
     * viewer to display pdf document
     */
    private PDFView pdfView;

    private ArrayList<Exercise> exercises;

    /**
     * text view to display page number
     */
    private TextView tvPageNumber;

    /**
     * campaign information
     */
    private CampData campData;

    /**
     * container of ad view
     */
    private View adContainer;

    /**
     * ad view
     */
    private AdView bannerAddViewOne;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        pdfView = findViewById(R.id.pdfView);
        tvPageNumber = findViewById(R.id.tv_PageNumber);
        adContainer = findViewById(R.id.adViewBanner_110Camp);

        // This stays null when the intent has no "camp_data" extra; that case only shows the error
        // dialog below.
        this.campData = getIntent().getParcelableExtra("camp_data");
        String baseDir = DataHolder.getInstance().getBaseUri();

        // The interstitial is requested even when campData is null, because this call comes before
        // the null check.
        loadAd();
        // This must run after campData is read, or the campaign name is never set as the title.
        showActionBar();

        /** show error if camp data is null, for example json file is not saved **/
        if (this.campData == null) {
            showAlertDialog();
        } else if (this.campData != null) {
            this.exercises = campData.getExercises();

            // Only 1 (landscape) and 0 (portrait) are handled. Any other value keeps the current
            // orientation and leaves the shared orientation unset.
            if (this.campData.getOrientaion() == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                DataHolder.getInstance().setOrientation(1);
            } else if (this.campData.getOrientaion() == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                DataHolder.getInstance().setOrientation(0);
            }
            // This joins the two strings directly, with no separator added, so one of the two
            // parts must supply the path separator.
            String pdfPath = baseDir + DataHolder.getInstance().getPdf_url();
            File file = new File(pdfPath);
            // If the file is missing, nothing is loaded, no error is shown and the page counter
            // keeps its layout text.
            if (file.exists()) {
                openPdf(pdfPath);
            }

            // Create an ad view and set the ad unit ID
            bannerAddViewOne = new AdView(this);

            AdSize adSize = getFullWidthAdaptiveSize();

            bannerAddViewOne.setAdSize(adSize);
            // getAddUnitId takes no arguments, so it is read straight after configuring. loadAd
            // configures the same shared instance for the interstitial.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 110);
            String bannerAddId = AdMobAdUnitIds.getInstance().getAddUnitId();

            // Size and unit id are both set here, before onResume issues the first load request.
            bannerAddViewOne.setAdUnitId(bannerAddId);
//Attach view on your container
            ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        }
    }

    /**
     * Method to open pdf file
     *
     * @param pdfPath path of pdf file to open
     */
    private void openPdf(String pdfPath) {
        // Builder calls apply in order, so the later scrollHandle(null) leaves the viewer with no
        // scroll handle. Page changes feed onPageChanged.
        pdfView.fromUri(Uri.parse("file://" + pdfPath))
                .defaultPage(0) // Default page
                .enableSwipe(true)
                .swipeHorizontal(true)
                .pageSnap(true) // set true to snap page
                .autoSpacing(true) // add dynamic spacing to fit each page on its own on the screen
                .pageFling(true) // make a fling change only a single page like ViewPager
                .onPageChange(PDFViewerActivity.this)
                .enableAnnotationRendering(true) // render annotations
                .fitEachPage(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .password(this.campData.getPdf_password())
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(20) // in dp
                .autoSpacing(true) // add dynamic spacing to fit each page on its own on the screen
                .pageFitPolicy(FitPolicy.WIDTH) // mode to fit pages in the view
                .fitEachPage(true)
                .load();
    }

    /**
     * show action bar
     */
    private void showActionBar() {
        // This assumes the theme provides an action bar; getSupportActionBar returns null
        // otherwise.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // With no campData the title keeps its default.
        if (this.campData != null) {
            actionBar.setTitle(this.campData.getCampaignName());
        }
        ColorDrawable colorDrawable = new ColorDrawable(
                getResources().getColor(R.color.actionbar_background));
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including Up, acts as back and so can trigger the interstitial.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Pages are zero-based. For example, page 0 of 12 shows "1/12".
        tvPageNumber.setText((page + 1) + "/" + pageCount);
    }

    /**
     * Method to show alert dialog when camp data corresponding to
     * activity appears to be null such as json file is not created
     */
    private void showAlertDialog() {
        // Pressing OK closes the dialog and finishes the activity, since there is nothing to
        // display.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.dialog_error_message));
        alertDialog.setTitle(getString(R.string.dialog_error_title));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        PDFViewerActivity.this.finish();
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // banner is only created when camp data is available
        if (bannerAddViewOne == null) {
            return;
        }
        // Two different DataHolder classes are used. The flag and restriction come from the
        // commonResources one, the publisher id from this package's one. The banner is requested
        // only when the flag is 1 and the publisher is not restricted.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // A new banner request is sent on every resume.
                bannerAddViewOne.loadAd(adRequest);
            }
        }

        // The listener is replaced on each resume. It shows the container on load and hides it on
        // failure. Without a request, visibility stays as the layout set it.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    /**
     * The width is converted from pixels to dp. For example, 1080 px at density 3.0 gives an
     * adaptive banner 360 dp wide.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);

        // Returns an adaptive anchored banner
        // with the full screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Implementation of back pressed, used to show the interstitial ad
     */
    @Override
    public void onBackPressed() {
        // The activity starts finishing before the interstitial is shown; the ad appears only if
        // one has already loaded.
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * This uses the same gating as the banner. When it fails, mInterstitialAd stays null and back
     * press only logs.
     */
    private void loadAd() {
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) {
            if (!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                AdMobAdUnitIds.getInstance().setAdUnitInformation(this, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.INTERSTITIAL, 110);
                String interAddId = AdMobAdUnitIds.getInstance().getAddUnitId();
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, interAddId, adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The loaded ad is kept for showInterstitialAd. It is cleared once shown
                        // or when loading fails.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        // A failed load leaves nothing to show, so later back presses only log.
                        mInterstitialAd = null;
                    }
                });

            }
        }
    }


    /**
     * Nothing happens if the ad has not loaded yet or was already shown once.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
}
