/*
 * Shows one multiple-choice exercise on a page. The Exercise passed in the arguments has two,
 * three or four options, and that count picks which option row is shown and filled. A tapped
 * option's text is stored back on that Exercise as the user's answer. DataHolderResult's learn or
 * test mode picks the feedback: green or red with a sound and an emoji pop in learn mode, or a
 * blue mark with a sound in test mode. Each time the view is built or resumed,
 * setResourceBackground marks the stored answer again, so a revisited page shows the earlier
 * choice. The page also adds a full-width adaptive banner, loaded in onResume only when the shared
 * ad checks pass, and loads the question image through the shared image loader.
 */
package com.garriza.campaign106;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.EmojiPopDialog;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign106.model.Exercise;
import com.garriza.campaign114.parser.StringParsing;
import com.garriza.result.DataHolderResult;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment itself is the click listener only for the heading audio button; option taps go to
 * the separate onOptionClickListener field.
 */
public class PagerItemFragment extends Fragment implements OnClickListener {
    /**
     * Argument key under which the exercise shown on this page is passed
     */
    private static final String FRAGMENT_INDEX = "fragment_index";

    private BitmapFactory.Options bmOptions;
    private LinearLayout llHeading;
    private ImageView ivQuestion, ibQuestionHeadingAudio;
    /**
     * Linear layouts for two, three and four options
     */
    private LinearLayout lloptions_two, lloptions_three, lloptions_four;
    /**
     * TextView objects for different options in the question
     */
    private TextView tvOption1, tvOption2, tvOption2_1, tvOption2_2, tvOption3,
            tvOption4_1, tvOption4_2, tvOption4_3, tvOption4_4;
    /**
     * Store current question exercise
     */
    private Exercise currentQuestion;
    /**
     * number of options to be shown
     */
    private int no_of_options;

    /**
     * Static, so every page shares one set of display settings: the launcher icon stands in while
     * loading, for an empty URI and on failure, and RGB_565 decodes at two bytes per pixel.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Each instance makes its own listener, but the set of already-shown URIs it checks is static
     * and shared by all pages.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Banner add coverin the main screen
     */
    private AdView bannerAddViewOne;
    /**
     * Emoji to apear
     */
    private EmojiPopDialog emojiPopDialog;

    /**
     * Holds the banner; the ad listener set in onResume shows it on load and hides it on failure.
     */
    private View adContainer;

    /**
     * Factory method for this fragment class. Constructs a new fragment for
     * the given exercise.
     */
    public static Fragment newInstance(Exercise exercise) {
        // The Exercise is stored under FRAGMENT_INDEX so the framework can rebuild the fragment
        // with the same exercise from its arguments.
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment pagerItemFragment = new PagerItemFragment();
        pagerItemFragment.setArguments(args);
        return pagerItemFragment;
    }

    public PagerItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs arguments built by newInstance; if the fragment was made through the empty
        // constructor with no arguments, getArguments returns null and this line throws.
        currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
        // Every later switch reads this count; a count other than 2, 3 or 4 matches no case, so no
        // row is shown or filled.
        no_of_options = currentQuestion.getOptions().length;

        bannerAddViewOne = new AdView(getActivity()); // ADD ADMOB
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.pager_item106, container, false);

        lloptions_two = (LinearLayout) rootView
                .findViewById(R.id.lloptions_two);
        lloptions_three = (LinearLayout) rootView
                .findViewById(R.id.lloptions_three);
        lloptions_four = (LinearLayout) rootView
                .findViewById(R.id.lloptions_four);
        ivQuestion = (ImageView) rootView.findViewById(R.id.ivQuestion);
        llHeading = (LinearLayout) rootView.findViewById(R.id.ll_Heading);
        tvOption2_1 = (TextView) rootView.findViewById(R.id.tvOption2_1);
        tvOption2_2 = (TextView) rootView.findViewById(R.id.tvOption2_2);
        tvOption2_1.setOnClickListener(onOptionClickListener);
        tvOption2_2.setOnClickListener(onOptionClickListener);
        tvOption1 = (TextView) rootView.findViewById(R.id.tvOption1);
        tvOption3 = (TextView) rootView.findViewById(R.id.tvOption3);
        tvOption2 = (TextView) rootView.findViewById(R.id.tvOption2);
        tvOption1.setOnClickListener(onOptionClickListener);
        tvOption2.setOnClickListener(onOptionClickListener);
        tvOption3.setOnClickListener(onOptionClickListener);
        tvOption4_1 = (TextView) rootView.findViewById(R.id.tvOption4_1);
        tvOption4_2 = (TextView) rootView.findViewById(R.id.tvOption4_2);
        tvOption4_3 = (TextView) rootView.findViewById(R.id.tvOption4_3);
        tvOption4_4 = (TextView) rootView.findViewById(R.id.tvOption4_4);
        tvOption4_1.setOnClickListener(onOptionClickListener);
        tvOption4_2.setOnClickListener(onOptionClickListener);
        tvOption4_3.setOnClickListener(onOptionClickListener);
        tvOption4_4.setOnClickListener(onOptionClickListener);
        ibQuestionHeadingAudio = (ImageView) rootView
                .findViewById(R.id.ib_Question_Heading_Audio);
        ibQuestionHeadingAudio.setOnClickListener(this);
        // The button is hidden when the shared DataHolder has no heading audio, so onClick can
        // only fire when there is audio to play.
        if (DataHolder.getInstance().getHeading_audio() == null) {
            ibQuestionHeadingAudio.setVisibility(View.GONE);
        } else {
            ibQuestionHeadingAudio.setVisibility(View.VISIBLE);
        }

        // The container must be a RelativeLayout in pager_item106, because the banner is added to
        // it by a cast below.
        adContainer = rootView.findViewById(R.id.adViewBanner_106Camp);
        bannerAddViewOne = new AdView(getActivity()); // ADD ADMOB
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // The unit id for campaign 106 must be set on AdMobAdUnitIds before getAddUnitId is read
        // on the next line, or the banner gets whatever id was set last.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 106);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        if (DataHolder.getInstance().getExerciseHeading() != null) {
            // The heading layout is cleared first so the parsed heading replaces, rather than adds
            // to, what the layout held before.
            llHeading.removeAllViews();
            StringParsing parser = new StringParsing();
            parser.setTextSize(20);
            parser.setTextColor(getActivity().getResources().getColor(R.color.white_color));
            parser.parse(getActivity(), llHeading,
                    DataHolder.getInstance().getExerciseHeading());
        }

        // The option text has to be set before setResourceBackground runs, because that method
        // matches the stored answer against the text the option views show.
        refreshOptions();
        setResourceBackground();
        // The image is loaded only for a non-null, non-empty URI; otherwise ivQuestion keeps
        // whatever the layout gives it.
        if (currentQuestion.getQuestionImageUri() != null && !currentQuestion.getQuestionImageUri().equals("")) {
            ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImageUri(), ivQuestion,
                    options, animateFirstListener);
        }
        emojiPopDialog = new EmojiPopDialog(getActivity());

        return rootView;
    }

    /*
     * Method is used to set the resource of background, on revisting the
     * previous question.
     */
    @SuppressWarnings("deprecation")
    public void setResourceBackground() {
        // With no stored answer nothing is marked, and the white backgrounds from refreshOptions
        // stay.
        if (currentQuestion.getUserAnswer() != null) {
            // The answer is stripped of tags and compared with each visible option's shown text;
            // only an exact match is marked, so an answer stored with different text marks
            // nothing.
            String s = StringParsing.removeTag(currentQuestion.getUserAnswer());
            switch (no_of_options) {
                case 2:
                    if (s.equals(tvOption2_1.getText().toString())) {
                        showAnswer(tvOption2_1);
                    }
                    if (s.equals(tvOption2_2.getText().toString())) {
                        showAnswer(tvOption2_2);
                    }
                    break;

                case 3:
                    if (s.equals(tvOption1.getText().toString())) {
                        showAnswer(tvOption1);
                    }
                    if (s.equals(tvOption2.getText().toString())) {
                        showAnswer(tvOption2);
                    }
                    if (s.equals(tvOption3.getText().toString())) {
                        showAnswer(tvOption3);
                    }
                    break;

                case 4:
                    if (s.equals(tvOption4_1.getText().toString())) {
                        showAnswer(tvOption4_1);
                    }
                    if (s.equals(tvOption4_2.getText().toString())) {
                        showAnswer(tvOption4_2);
                    }
                    if (s.equals(tvOption4_3.getText().toString())) {
                        showAnswer(tvOption4_3);
                    }
                    if (s.equals(tvOption4_4.getText().toString())) {
                        showAnswer(tvOption4_4);
                    }
                    break;
            }

        }
    }

    private void showAnswer(TextView view) {
        view.setTextColor(getResources().getColor(R.color.white_color));
        // In test mode an answered question, whose allowUpdate the tap handler set to false, is
        // shown blue and never as right or wrong; in any other case the colour comes from
        // isItTheAns.
        if (DataHolderResult.getInstance().isTestMode() && !currentQuestion
                .isAllowUpdate()) {
            view.setBackgroundResource(R.drawable.camp106_blue_circle);
        } else if (isItTheAns(view.getText().toString())) {
            view.setBackgroundResource(R.drawable.green);
        } else {
            view.setBackgroundResource(R.drawable.red);
        }

    }

    /**
     * All three steps switch on the same option count, so they change only the row that count
     * selects.
     */
    private void refreshOptions() {
        resetOptionsView();
        resetBackgrounds();
        resetText();
    }

    /*
     * Method to set Text
     */
    private void resetText() {
        // Option array index maps to view in order: index 0 goes to the first view of the visible
        // row, and so on; the array must hold at least no_of_options entries.
        switch (no_of_options) {
            case 2:
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[0], tvOption2_1);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[1], tvOption2_2);
                break;
            case 3:
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[0], tvOption1);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[1], tvOption2);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[2], tvOption3);
                break;
            case 4:
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[0], tvOption4_1);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[1], tvOption4_2);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[2], tvOption4_3);
                StringParsing.setFontFamily(getActivity(),
                        currentQuestion.getOptions()[3], tvOption4_4);
                break;

        }

    }

    /*
     * Method to reset option view as per options in question
     */
    private void resetOptionsView() {
        // Exactly one of the three rows is left visible, so views of the other rows keep old
        // content but never show.
        switch (no_of_options) {
            case 2:
                lloptions_three.setVisibility(View.GONE);
                lloptions_four.setVisibility(View.GONE);
                lloptions_two.setVisibility(View.VISIBLE);
                break;
            case 3:
                lloptions_two.setVisibility(View.GONE);
                lloptions_four.setVisibility(View.GONE);
                lloptions_three.setVisibility(View.VISIBLE);
                break;
            case 4:
                lloptions_two.setVisibility(View.GONE);
                lloptions_three.setVisibility(View.GONE);
                lloptions_four.setVisibility(View.VISIBLE);
                break;
        }

    }

    /*
     * Method to reset backgrounds
     */
    @SuppressWarnings("deprecation")
    public void resetBackgrounds() {
        // Only the visible row is reset to a white background and the dark default text colour,
        // which clears any earlier highlight.
        switch (no_of_options) {
            case 2:
                tvOption2_1.setBackgroundResource(R.drawable.white);
                tvOption2_2.setBackgroundResource(R.drawable.white);
                tvOption2_1.setTextColor(Color.parseColor("#176284"));
                tvOption2_2.setTextColor(Color.parseColor("#176284"));
                break;

            case 3:
                tvOption1.setBackgroundResource(R.drawable.white);
                tvOption2.setBackgroundResource(R.drawable.white);
                tvOption3.setBackgroundResource(R.drawable.white);
                tvOption1.setTextColor(Color.parseColor("#176284"));
                tvOption2.setTextColor(Color.parseColor("#176284"));
                tvOption3.setTextColor(Color.parseColor("#176284"));
                break;

            case 4:
                tvOption4_1.setBackgroundResource(R.drawable.white);
                tvOption4_2.setBackgroundResource(R.drawable.white);
                tvOption4_3.setBackgroundResource(R.drawable.white);
                tvOption4_4.setBackgroundResource(R.drawable.white);
                tvOption4_1.setTextColor(Color.parseColor("#176284"));
                tvOption4_2.setTextColor(Color.parseColor("#176284"));
                tvOption4_3.setTextColor(Color.parseColor("#176284"));
                tvOption4_4.setTextColor(Color.parseColor("#176284"));
                break;
        }
    }

    /*
     * OnClickListener set on tap on options
     */
    OnClickListener onOptionClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvOption2_1 || id == R.id.tvOption2_2 || id == R.id.tvOption1
                    || id == R.id.tvOption2 || id == R.id.tvOption3 || id == R.id.tvOption4_1
                    || id == R.id.tvOption4_2 || id == R.id.tvOption4_3 || id == R.id.tvOption4_4) {
                // Resetting first leaves only the tapped option highlighted; without it a previous
                // pick would stay coloured.
                resetBackgrounds();
                String answer = ((TextView) v).getText().toString();
                // The shown text, not the raw option string, is stored; setResourceBackground
                // strips tags from it and compares it with shown text again.
                currentQuestion.setUserAnswer(answer);
                ((TextView) v).setTextColor(getResources().getColor(R.color.white_color));
                // After a tap allowUpdate is false, which makes showAnswer show the blue test mark
                // on a later visit in test mode.
                currentQuestion.setAllowUpdate(false);

                // Resets the second shared player before feedback audio starts on PlayingAudio.
                PlayingAudio2.getInstance().resetMediaPlayer();

                // If neither mode is set, the tap only stores the answer and whitens the text,
                // leaving a white background.
                if (DataHolderResult.getInstance().isLearnMode()) {
                    if (isItTheAns(answer)) {
                        ((TextView) v).setBackgroundResource(R.drawable.green);
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
                        emojiPopDialog.showPop(EmojiPopDialog.RIGHT);
                    } else {
                        ((TextView) v).setBackgroundResource(R.drawable.red);
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
                        emojiPopDialog.showPop(EmojiPopDialog.WRONG);
                    }
                } else if (DataHolderResult.getInstance().isTestMode()) {
                    ((TextView) v).setBackgroundResource(R.drawable.camp106_blue_circle);
                    PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.audio_on_test);
                }
            }
        }
    };

    /*
     * To check if the tapped option is the right answer, return true
     */
    private boolean isItTheAns(CharSequence suggestedAns) {
        // String.equals is true only when the argument is also a String with the same characters;
        // callers here pass the shown text as a String, for example a right answer with its tags
        // removed equal to the tapped text gives true.
        if (StringParsing.removeTag(currentQuestion.getRightAnswer())
                .equals(suggestedAns)) {
            return true;
        } else
            return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the stored answer again each time the page comes back to the foreground.
        setResourceBackground();
        // An ad is requested only when the shared DataHolder flag is 1 and neither the book
        // publisher id nor campaign 106 is on the restricted lists; otherwise the container keeps
        // its layout visibility.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().
                isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(106)) {
            bannerAddViewOne.loadAd(new AdRequest.Builder().build()); //LOAD ADDVIEW
        }

        // A new listener is attached on every resume, replacing the one from the previous resume.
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

    @Override
    public void onClick(View v) {
        // Casts the host to MainActivity, so this fragment must be hosted there for the audio
        // button to work.
        if (v.getId() == R.id.ib_Question_Heading_Audio) {
            ((MainActivity) getActivity()).playAudio();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Pauses the shared player when the page stops, so feedback sound does not keep playing
        // off screen.
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed with the view, before the superclass tears the view down.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the list is shared across all pages and safe for the
         * loader's callback threads; it only grows while the process lives.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URI fades in over 500 ms; later loads of the
                // same URI appear at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Anchored adaptive banner size spanning the full screen width
     */
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Adaptive banners take a width in dp, so pixels are divided by density; for example 1080
        // px at density 2.625 gives 411.43, cast down to 411.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

        // The height is chosen for the current orientation, so the size is fixed when the view is
        // built.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }


}
