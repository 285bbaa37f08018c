/*
 * Shows one page of a campaign chapter, built from a ChapterContent passed in the fragment
 * arguments: a circle heading, heading, heading title, image, body text and description, plus an
 * adaptive AdMob banner for campaign 114. newFragment stores the content as a Parcelable and keeps
 * the tap action in a static field. onCreate reads the content back, and onCreateView wires the
 * views and the banner before filling them through setContent. Taps on the circle heading or the
 * image swipe the pager through MainActivity when the tap action is "swipe", and the replay icons
 * ask MainActivity to replay audio. The banner is loaded in onResume when ads are allowed, paused
 * in onPause and destroyed in onDestroyView.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.CampUtils;
import com.garriza.campaign114.parser.StringParsing;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChapterFragment extends Fragment {
    /**
     * Bundle key under which newFragment stores the content and onCreate reads it back.
     */
    public static final String PAR_KEY = "exercise_content";
    public ChapterContent chapterContent;
    public  ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private TextView tvCircleHeading;
    private TextView tvHeading;
    private TextView tvHeadingTitle;
    private TextView tvContentText;
    private ImageView ivContent;
    private ImageView ibReplay;
    private ImageView ibHeading;
    private LinearLayout llContentDesc;
    private TextView tvContentDesc;
    private LinearLayout llCircleHeading;
    private LinearLayout llHeading;
    private LinearLayout llHeadingTitle;
    private FrameLayout lvHeadingTitle;
    private LinearLayout llQuestionView,llTextHeading;
    private MainActivity mainActivity;
    /**
     * Static, so every ChapterFragment shares the tap action from the most recent newFragment
     * call.
     */
    private static String onTapAction;

    private AdView bannerAddViewOne;

    /**
     * Parent of the banner; it is shown when an ad loads and hidden when one fails.
     */
    private View adContainer;


    /**
     * Shared Universal Image Loader settings. They give placeholder drawables for loading, an
     * empty URI and failure, enable memory and disc caching and EXIF rotation, and use RGB_565
     * bitmaps at two bytes per pixel.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
            .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
            .showImageOnFail(R.drawable.ic_error) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id=v.getId();
            // swipePager reads this field, so it is set on every click before any branch runs.
            mainActivity=(MainActivity)getActivity();
            if(id == R.id.ll_Circle_Heading){
                swipePager();
            }else if(id == R.id.ivContent){
                swipePager();
            }
            else if(id == R.id.ibReplay){
                // The replay actions are forwarded, with the tapped view, only when the host is a
                // MainActivity.
                if(getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).replayAudio(v);
                }

            } else if(id == R.id.ivHeadingTitle) {
                if(getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).replayHeadingAudio(v);
                }

            }
        }
    };



    /**
     * Returns null when content is null, but the tap action is stored even then.
     */
    static ChapterFragment newFragment(ChapterContent content,String tapAction){
        ChapterFragment fragment = null;
        onTapAction=tapAction;
        if (content != null) {
            fragment = new ChapterFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, content);
            fragment.setArguments(bundle);
        }
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Relies on the arguments set by newFragment; without them getArguments returns null.
        chapterContent =  bundle.getParcelable(PAR_KEY);
        // This AdView is replaced by the one created in setupViews.
        bannerAddViewOne = new AdView(getActivity());



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.camp114_fragment, container, false);

        setupViews(rootView);

        // setupViews must run first, because setContent writes to the views it looks up.
        setContent();


        return rootView;
    }

    private void setupViews(View rootView) {
        llCircleHeading = (LinearLayout) rootView.findViewById(R.id.ll_Circle_Heading);
        llQuestionView =(LinearLayout)rootView.findViewById(R.id.llQuestionView);
        llTextHeading =(LinearLayout)rootView.findViewById(R.id.llTextHeading);
        llCircleHeading.setOnClickListener(onClickListener);
        llHeading = (LinearLayout) rootView.findViewById(R.id.ll_Heading);
        llHeadingTitle = (LinearLayout) rootView.findViewById(R.id.ll_Heading_Title);
        lvHeadingTitle =(FrameLayout)rootView.findViewById(R.id.llHeadingView);
        tvContentText = (TextView) rootView.findViewById(R.id.tvContentText);
        ivContent = (ImageView) rootView.findViewById(R.id.ivContent);
        ivContent.setOnClickListener(onClickListener);
        llContentDesc = (LinearLayout) rootView.findViewById(R.id.ll_Content_Desc);
        ibReplay = (ImageView) rootView.findViewById(R.id.ibReplay);
        ibReplay.setOnClickListener(onClickListener);
        ibHeading = (ImageView) rootView.findViewById(R.id.ivHeadingTitle);
        ibHeading.setOnClickListener(onClickListener);


        adContainer = rootView.findViewById(R.id.adViewBanner_114Camp);
        // The banner is sized to the full screen width in dp. It gets the unit id that
        // AdMobAdUnitIds resolves for the publisher, the banner type and campaign 114, and that id
        // must be set before the first loadAd in onResume.
        bannerAddViewOne = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);

        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(),  AdMobAdUnitIds.BANNER,114);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

    }

    /**
     * Gives WRAP_CONTENT for a blank URL. Otherwise it gives a centred square whose side is the
     * smaller of 60% of the screen width and 1.7 times the image's pixel width.
     */
    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String imageUrl){
        LinearLayout.LayoutParams params;

        if(imageUrl == null ||imageUrl.trim().length() == 0){
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            BitmapFactory.Options bmOption=new BitmapFactory.Options();
            bmOption.inJustDecodeBounds=true;
            // Only the bounds are decoded, from the path left after dropping the first eight
            // characters of the URL.
            BitmapFactory.decodeFile(imageUrl.substring(8), bmOption);
            int imageWidth=bmOption.outWidth;
            int h=(int)(width*0.6);
            // Example: a 1080 px wide screen gives h = 648, and a 300 px wide image gives w = 510,
            // which is kept, so the view is 510 x 510. If the file can't be decoded, outWidth is
            // -1, so w becomes -1, the value of MATCH_PARENT.
            int w=(int)(imageWidth*1.7);
            if(h<w){
                w=h;
            }
            params = new LinearLayout.LayoutParams(w, w * 1);
            params.gravity = Gravity.CENTER;

        }

        return params;
    }

    /**
     * Fills the views from chapterContent. StringParsing renders each text section into its
     * container with its own size, colour and section number, and an absent section is hidden
     * together with its wrapper layout.
     */
    public void setContent(){

        if(chapterContent != null){

            // Without an audio URI, the matching replay icon is hidden.
            if(chapterContent.getContentTitle_mp3_uri() == null){
                hideHeadingReplay();
            }
            if(chapterContent.getContent_mp3_uri() == null){
                hideReplay();
                }
            // The content replay icon is made visible again if the heading, text or description
            // holds a valid string, which overrides the hide just above.
            if(CampUtils.isStringValid(chapterContent.getHeading()) || CampUtils.isStringValid(chapterContent.getContent_text()) || CampUtils.isStringValid(chapterContent.getContent_desc()) ) {
                ibReplay.setVisibility(View.VISIBLE);
            }


                if (chapterContent.getCircle_heading() != null && !chapterContent.getCircle_heading().equalsIgnoreCase("")) {
                    llCircleHeading.removeAllViews();
                    StringParsing stringParsing = new StringParsing();
                    // Text sizes depend on the screen class; the circle heading uses 75 on tablets
                    // and 65 on phones.
                    if (isTablet(getActivity())) {
                        stringParsing.setTextSize(75);
                    } else {
                        stringParsing.setTextSize(65);
                    }
                    int color=getActivity().getResources().getColor(R.color.white);
                    stringParsing.setTextColor(color);
                    stringParsing.setTextStyle(Typeface.BOLD);
                    stringParsing.parse(getActivity(), llCircleHeading, chapterContent.getCircle_heading(), 1);

                } else {
                    llCircleHeading.setVisibility(View.GONE);
                    llQuestionView.setVisibility(View.GONE);

                }

            if (chapterContent.getHeading() != null && !chapterContent.getHeading().equalsIgnoreCase("")) {
                llTextHeading.setVisibility(View.VISIBLE);
                llHeading.setVisibility(View.VISIBLE);
                llHeading.removeAllViews();
                StringParsing stringParsing=new StringParsing();

                if (isTablet(getActivity())) {
                    stringParsing.setTextSize(35);
                } else {
                    stringParsing.setTextSize(26);
                }
                int color=getActivity().getResources().getColor(R.color.camp114_colorPrimary);
                stringParsing.setTextColor(color);
                stringParsing.parse(getActivity(), llHeading, chapterContent.getHeading(), 2);
            } else {
                llHeading.setVisibility(View.GONE);
                llTextHeading.setVisibility(View.GONE);
            }

            if (chapterContent.getHeadingTitle() != null && !chapterContent.getHeadingTitle().equalsIgnoreCase("")) {
                llHeadingTitle.removeAllViews();
                StringParsing stringParsing=new StringParsing();

                if (isTablet(getActivity())) {
                    stringParsing.setTextSize(35);
                } else {
                    stringParsing.setTextSize(22);
                }
                int color=getActivity().getResources().getColor(R.color.white);
                stringParsing.setTextColor(color);
                stringParsing.setTextStyle(Typeface.BOLD);
                stringParsing.parse(getActivity(), llHeadingTitle, chapterContent.getHeadingTitle(), 3);
            } else {
                llHeadingTitle.setVisibility(View.GONE);
                lvHeadingTitle.setVisibility(View.GONE);
            }

            // The image is shown only for a non-empty URI containing "http" or "file"; any other
            // value hides it.
            if (!chapterContent.getContent_img_uri().equals("") && !chapterContent.getContent_img_uri().equalsIgnoreCase(null)) {
                if(chapterContent.getContent_img_uri().contains("http") || chapterContent.getContent_img_uri().contains("file")) {
                    ivContent.setVisibility(View.VISIBLE);
                    // A full-fit value of 1 stretches the image to the parent with FIT_XY and no
                    // padding, and clears the stretched flag in DataHolder. With body text
                    // present, the height is fixed at 750 px on tablets or 550 px on phones.
                    // Otherwise the image fills the parent.
                    if (chapterContent.getIsImageFullFit() == 1) {
                        LinearLayout.LayoutParams imgWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivContent.setLayoutParams(imgWidth);
                        ivContent.setPadding(0, 0, 0, 0);

                        DataHolder.getInstance().setImageStrached(false);

                    } else if (!chapterContent.getContent_text().equals("")) {
                        LinearLayout.LayoutParams imgWidth;
                       if(isTablet(getActivity())){
                            imgWidth = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (750));
                            ivContent.setLayoutParams(imgWidth);
                       }
                       else{
                           imgWidth = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (550));
                           ivContent.setLayoutParams(imgWidth);
                       }

                    } else {
                        LinearLayout.LayoutParams imgWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        ivContent.setLayoutParams(imgWidth);
                    }
                    // Both loaders target the same view; Picasso scales to the view bounds,
                    // centres the image inside and skips its memory cache.
                    ImageLoader.getInstance().displayImage(chapterContent.getContent_img_uri(), ivContent, options);
                    Picasso.with(getActivity()).load(chapterContent.getContent_img_uri()).fit().centerInside().memoryPolicy(MemoryPolicy.NO_CACHE).into(ivContent);
                }else{
                    ivContent.setVisibility(View.GONE);
                }
            } else {
                ivContent.setVisibility(View.GONE);
            }

            if(!chapterContent.getContent_text().equals("")){
                tvContentText.setVisibility(View.VISIBLE);
                tvContentText.setText(Html.fromHtml(chapterContent.getContent_text()));
                // A size of 0 means none was given, so the text falls back to 35 sp.
                if(chapterContent.getContentTextSize() == 0){
                    tvContentText.setTextSize(35);
                }else {
                    tvContentText.setTextSize(chapterContent.getContentTextSize());
                }

            }else{
                tvContentText.setVisibility(View.GONE);
            }

            // A second pass on the headings. A circle heading of a single space passed the check
            // above and was rendered, but it is hidden here, and the same goes for a heading of
            // one space.
            if(chapterContent.getCircle_heading().equals("")||chapterContent.getCircle_heading().equals(" ")){
                llCircleHeading.setVisibility(View.GONE);
                llQuestionView.setVisibility(View.GONE);
            }
            if(chapterContent.getCircle_heading().equals("") && !chapterContent.getHeading().equals("")){
                llCircleHeading.setVisibility(View.GONE);
                llQuestionView.setVisibility(View.GONE);
            }
            if(chapterContent.getHeading().equals("")||chapterContent.getHeading().equals(" ")){
                llHeading.setVisibility(View.GONE);
                llTextHeading.setVisibility(View.GONE);
            }

                if(chapterContent.getContent_desc()== null || chapterContent.getContent_desc().equals(""))
                {
                    llContentDesc.setVisibility(View.GONE);
                }

        }

        // Runs outside the null check, so it relies on chapterContent being set. The description
        // uses section number 4 and size 35 on tablets or 30 on phones.
        llContentDesc.removeAllViews();
        StringParsing stringParsing=new StringParsing();

        if (isTablet(getActivity())) {
            stringParsing.setTextSize(35);
        } else {
            stringParsing.setTextSize(30);
        }

        int color = getActivity().getResources().getColor(R.color.camp114_textColorPrimary);

        stringParsing.setTextColor(color);



        stringParsing.parse(getActivity(), llContentDesc, chapterContent.getContent_desc(), 4);


    }

    @Override
    public void onResume() {
        super.onResume();
        bannerAddViewOne.resume();
        // An ad is requested only when the shared flag marks AdMob as valid (1) and neither the
        // book's publisher id nor campaign 114 is on a restricted list; otherwise the banner stays
        // empty.
        if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(114)){
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }

        // The listener is replaced on every resume; it shows the container when an ad loads and
        // hides it on failure.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });



    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, and it is destroyed in onDestroyView
        // before the view goes away.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void swipePager(){
        // Swipes only when the stored tap action equals "swipe", ignoring case. It relies on the
        // mainActivity field set by the click listener.
        if(onTapAction.equalsIgnoreCase("swipe")){
            mainActivity.swipePage();
        }
    }

    public void hideReplay() {
        ibReplay.setVisibility(View.GONE);
    }
    public void hideHeadingReplay() {
        ibHeading.setVisibility(View.GONE);
    }

    public void showReplay() {
        ibReplay.setVisibility(View.VISIBLE);
    }
    /**
     * Masks the size bits of screenLayout and counts the LARGE and XLARGE size classes as tablets.
     */
    public boolean isTablet(Context c) {
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Fades an image in over 500 ms, but only the first time its URI finishes loading. The
     * synchronized list is static, so the record of shown URIs spans every fragment for the life
     * of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

}
