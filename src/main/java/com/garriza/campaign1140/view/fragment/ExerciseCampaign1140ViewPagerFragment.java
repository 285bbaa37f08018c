/*
 * Shows one Exercise as a pager page holding only its image and a banner ad. The exercise's image
 * URI is loaded asynchronously into an ImageView with shared display options, and the progress bar
 * is hidden when loading ends either way or when there is no URI. The banner is built and sized in
 * onCreateView and requested in onResume only when the shared eligibility checks pass. It is
 * paused and resumed with the fragment and destroyed with the view.
 */
package com.garriza.campaign1140.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.garriza.campaign1140.R;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.Exercise;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ExerciseCampaign1140ViewPagerFragment extends Fragment {


    public static final String IMAGE_URI = "image_uri";

    private static final String FRAGMENT_INDEX = "fragment_index";
    private ImageView imageView;
    private ProgressBar progressBar;
    private boolean imageLoaded;
    private Exercise currentExercise;
    private String current_image_uri;
    private View adContainer;
    private AdView bannerAddViewOne;

    /**
     * Built once at class load and shared by all instances: one placeholder for empty or failed
     * URIs, disk caching, exact scaling, RGB_565 decoding, EXIF rotation and a 300 ms fade.
     */
    private static DisplayImageOptions options;
    static
    {

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_not_found_or_wrong_url)
                .showImageOnFail(R.drawable.image_not_found_or_wrong_url)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * The exercise travels in the arguments bundle, so it is restored with the fragment; onCreate
     * reads it back under the same key.
     */
    public static Fragment newInstance(Exercise aExercise ) {

        ExerciseCampaign1140ViewPagerFragment f = new ExerciseCampaign1140ViewPagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, aExercise);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_campaign_1140_view_pager_exercise, container, false);
         imageView = (ImageView) rootView.findViewById(R.id.ivPagerItem) ;
         progressBar = (ProgressBar) rootView.findViewById(R.id.pbPagerItem);
        // With no URI nothing is loaded and only the progress bar is hidden.
        if(currentExercise.getImageUri() != null)
        {
            ImageLoader.getInstance().displayImage(currentExercise.getImageUri(),imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            imageLoaded = false;
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Failure hides the spinner and leaves the placeholder from options in
                            // place; current_image_uri stays unset.
                            progressBar.setVisibility(View.GONE);
                            failReason.getType().ordinal();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            // The URI is recorded only after a successful load.
                            current_image_uri=currentExercise.getImageUri();

                        }
                    });
        }
        else
            progressBar.setVisibility(View.GONE);


        //region Ad code Implementation
        adContainer = rootView.findViewById(R.id.adViewBanner_1140Camp);
        bannerAddViewOne=new AdView(getActivity());
        AdSize adSize =getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);

        // Configures the shared AdMobAdUnitIds for the banner type and campaign 1140; the unit id
        // is read back from the same singleton right after, so this call comes first.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 1140);


        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());

        ((RelativeLayout) adContainer).addView(bannerAddViewOne);
        //endregion

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner before any new request; onPause mirrors this by pausing it before
        // super.onPause.
        bannerAddViewOne.resume();

        // A request is made only when the flag equals 1 and neither this book's publisher id nor
        // campaign 1140 is restricted; otherwise the container keeps its layout visibility. The
        // publisher id comes from this package's DataHolder, the checks from the commonResources
        // one.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() ==1
                &&   !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(1140)
        ) {

            AdRequest adRequest_addviewOne = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest_addviewOne);
        }


        // A new listener replaces the old one on every resume; it hides the container on a failed
        // request and shows it once an ad loads.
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
                adContainer.setVisibility(View.GONE);
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
    }

    @Override
    public void onPause() {
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // No null check is needed, because onCreate and onCreateView both assign the banner before
        // a view can be destroyed.
        bannerAddViewOne.destroy();
        super.onDestroyView();
    }

    /**
     * Converts screen width from pixels to dp for an anchored adaptive banner; for example, 720 px
     * at density 2.0 gives a 360 dp wide request.
     */
    private AdSize getFullWidthAdaptiveSize()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(),adWidth);
    }
}
