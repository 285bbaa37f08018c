/*
 * Shows one Exercise as a pager page by loading its image asynchronously into an ImageView. Only a
 * successful load reveals the image and zoom button, records the URI and starts the optional zoom
 * and text effects. The zoom button opens WebViewActivity with that recorded URI, and tapping the
 * image asks the hosting MainActivity to pause. Both zoom animations report back to this fragment,
 * which chains them in and out while the exercise asks for repeats. A banner ad is sized in
 * onCreateView, requested in onResume only when shared eligibility checks pass, and destroyed with
 * the view.
 */
package com.garriza.campaign110;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.garriza.ui.WebViewActivity;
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

public class PagerItemFragment extends Fragment  implements Animation.AnimationListener
{
    public static final String IMAGE_URI = "image_uri";
    /**
     * Static, so one value is shared by every instance and visible to other classes; this class
     * only ever sets it to true, on a zoom tap.
     */
    public static boolean isBtnZoomPressed=false;
    public static boolean isWebViewOnCreateCalled=false;
    private static final String FRAGMENT_INDEX = "fragment_index";
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView textView;
    private boolean imageLoaded;
    private ImageButton ivBtnZoom;
    private Exercise currentExercise;
    private String current_image_uri;

    private View adContainer;

    private AdView bannerAddViewOne;
    private Animation animationZoomIn,animationZoomOut;

    /**
     * Built once at class load and shared by all instances: one placeholder for empty or failed
     * URIs, a cleared view before each load, disk caching, exact scaling, RGB_565 decoding (2
     * bytes per pixel instead of 4 for ARGB_8888), EXIF rotation and a 300 ms fade.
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
     * The exercise travels as a Parcelable in the arguments bundle, which the framework restores
     * when the fragment is recreated; onCreate reads it back under the same key.
     */
    public static Fragment newInstance(Exercise aExercise )
    {
        PagerItemFragment f = new PagerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, aExercise);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        // Both animations share this fragment as listener, so onAnimationEnd fires for either and
        // tells them apart by reference.
        animationZoomIn = AnimationUtils.loadAnimation( getActivity().getApplicationContext(),R.anim.zoom_in);
        animationZoomOut = AnimationUtils.loadAnimation( getActivity().getApplicationContext(),R.anim.zoom_out);
        animationZoomIn.setAnimationListener(this);
        animationZoomOut.setAnimationListener(this);

        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item, container, false);
         imageView = (ImageView) rootView.findViewById(R.id.ivPagerItem) ;
         ivBtnZoom = (ImageButton) rootView.findViewById(R.id.ivBtnZoom);
         progressBar = (ProgressBar) rootView.findViewById(R.id.pbPagerItem);
        textView = (TextView) rootView.findViewById(R.id.tvPagerItem);

        ivBtnZoom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isBtnZoomPressed=true;
                Intent intent=new Intent(getActivity(),WebViewActivity.class);

                // current_image_uri is set only in onLoadingComplete, so before a successful load
                // this extra is null.
                intent.putExtra(IMAGE_URI,current_image_uri);
                startActivity(intent);
            }
        });
        // With a null URI nothing loads and startAnimation never runs, so the text view and zoom
        // button keep the visibility the layout gives them.
        if(currentExercise.getImageUri() != null)
        {
            ImageLoader.getInstance().displayImage(currentExercise.getImageUri(),imageView, options,
                    new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view)
                        {
                            imageLoaded = false;
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                        {
                            // On failure the placeholder from options is shown, but the URI is not
                            // recorded and startAnimation is not called, so no text or zoom button
                            // appears.
                            progressBar.setVisibility(View.GONE);
                            failReason.getType().ordinal();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                        {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            current_image_uri=currentExercise.getImageUri();
                            ivBtnZoom.setVisibility(View.VISIBLE);
                            startAnimation();
                        }
                    });
            imageView.setOnClickListener(listener);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }

        //region Ad code Implementation
        adContainer = rootView.findViewById(R.id.adViewBanner_110Camp);
        bannerAddViewOne=new AdView(getActivity());
        AdSize adSize =getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);

        // Configures the shared AdMobAdUnitIds for the banner type and campaign 110; the unit id
        // is then read back from the same singleton, so this call comes first.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 110);


        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());

        ((RelativeLayout) adContainer).addView(bannerAddViewOne);
        //endregion

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A request is made only when the flag equals 1 and neither this book's publisher id nor
        // campaign 110 is restricted. The publisher id comes from this package's DataHolder, the
        // checks from the commonResources one.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() ==1
                &&   !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(110)
        ) {

            AdRequest adRequest_addviewOne = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest_addviewOne);
        }


        // A new listener is set on every resume, replacing the last; it hides the container when a
        // request fails and shows it once an ad arrives.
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
    public void onDestroyView() {
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ((MainActivity)getActivity()).pauseIt();

        }
    };

    void startAnimation()
    {
        // Zoom-in starts only when the flag is exactly 1; any other value leaves the image still.
        if(currentExercise.getBackgroundImageAnimation()==1)
            imageView.startAnimation(animationZoomIn);
        // Null or empty text hides the view. Otherwise the text is rendered as HTML, and
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        if(currentExercise.getText()!=null && !currentExercise.getText().equals(""))
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(currentExercise.getText()));
            textView.setTextColor(Color.parseColor(currentExercise.getTextColor()));

            // Selecting the view is what lets marquee ellipsizing scroll, if the layout enables
            // it.
            if(currentExercise.getTextAnimationType()==1)
            textView.setSelected(true);
        }
        else
            textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
     // With repeat equal to 1 the animations alternate: zoom-in ends, zoom-out starts, it ends,
     // zoom-in starts again. With any other value the image stops after its first run.
     if(currentExercise.getAnimationRepeat()==1)
     {
        if(animation==animationZoomIn)
            imageView.startAnimation(animationZoomOut);
        else
            imageView.startAnimation(animationZoomIn);
    }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Converts screen width from pixels to dp for an anchored adaptive banner; for example, 1080
     * px at density 2.625 gives 411.4, truncated to 411 dp.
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
