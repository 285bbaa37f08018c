/*
 * Shows one fill-in-the-blank exercise: a grid of question cells, a six-column grid of answer
 * options, optional heading audio, about text, question text and image, plus an adaptive banner
 * ad. The Exercise given to newInstance is read back in onCreate and shared with both grid
 * adapters. The click handlers change it in place (selected cell, fill position, entered values)
 * and then have the question adapter redraw. onCheckButtonClick plays feedback and, in learn mode,
 * grades the blanks. The AdView is built in onCreateView, loaded in onResume only when the shared
 * ad flags allow it, and destroyed in onDestroyView.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.ImageViewActivity;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    private static final String FRAGMENT_INDEX = "fragment_index";

    private Context context;
    private ImageView ivQuestionHeadingAudio;
    /**
     * Static, so it holds the display from whichever instance ran onCreate last.
     */
    public static Display display;

    private Exercise currentExercise;
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    public CustomQuestionGridViewAdapter questionGridViewAdapter;
    public CustomOptionsGridAdapter optionsAdapter;
    private View adContainer;
    private AdView bannerAddViewOne;

    /**
     * The Exercise travels as a Parcelable argument under FRAGMENT_INDEX and is read back in
     * onCreate.
     */
    public static Fragment newInstance(Exercise currentExercise) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, currentExercise);
        Fragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        display = getActivity().getWindowManager().getDefaultDisplay();

        // Replaced in onCreateView, which destroys this AdView before making a new one.
        bannerAddViewOne = new AdView(getActivity());

    }

    @Override
    public View onCreateView( LayoutInflater inflater,  final ViewGroup container,  Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_viewpager_item_188, container, false);

        /**************************Question GridView****************************/
        questionGridViewAdapter = new CustomQuestionGridViewAdapter(getActivity(), currentExercise);
        GridView questionGridView = (GridView) rootView.findViewById(R.id.gv_Question_Text);
        LinearLayout llBottomView = (LinearLayout) rootView.findViewById(R.id.ll_bottom_view);

        Log.d("screenSize", "  " +  getScreenDimension());

        // Column count is the screen width in pixels divided by 30dp in pixels, so each cell is
        // about 30dp wide. Example: a width of 1080 px at density 3 gives 1080 / 90 = 12 columns.
        questionGridView.setNumColumns(getScreenDimension() / dpToPx(30));
        questionGridView.setAdapter(questionGridViewAdapter);
        /**************************Question GridView****************************/

        ivQuestionHeadingAudio = (ImageView) rootView.findViewById(R.id.ivQuestionHeadingAudio);
        ivQuestionHeadingAudio.setOnClickListener(this);

        // The speaker icon depends on the heading audio stored in DataHolder; without it the icon
        // is hidden.
        if (DataHolder.getInstance().getHeading_audio() == null){
            ivQuestionHeadingAudio.setVisibility(View.GONE);
        }else {
            ivQuestionHeadingAudio.setVisibility(View.VISIBLE);
        }

        questionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentExercise.setCurrentSelectedCellPosition(position);
                // Fill positions are stored as strings of cell indexes, so the tapped position is
                // looked up as text; tapping a cell that is not a blank gives -1.
                currentExercise.setCurrentFillPosition(currentExercise.getFillPosition().indexOf(""+position));
                questionGridViewAdapter.notifyDataSetChanged();
            }
        });

        final GridView answerGridView = (GridView) rootView.findViewById(R.id.gv_ans_text);

        optionsAdapter = new CustomOptionsGridAdapter(currentExercise, getActivity());
		
        answerGridView.setNumColumns(6);
        answerGridView.setAdapter(optionsAdapter);

        answerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each option tap stops the second player and plays a beep before filling the
                // selected cell.
                PlayingAudio2.getInstance().resetMediaPlayer();
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.beep_sound);
                int currentCellPosition = currentExercise.getCurrentSelectedCellPosition();
                Cell cell = currentExercise.getCells().get(currentCellPosition);
                cell.setEnterUserValue(currentExercise.getAnsweroptions().get(position));
                // Advances to the next blank and wraps to the first after the last. Example: with
                // fill positions ['3','7','9'], index 2 wraps to 0 and cell 3 becomes selected;
                // from -1 (a non-blank was tapped) the index moves to 0.
                if (currentExercise.getCurrentFillPosition() < currentExercise.getFillPosition().size() - 1) {
                    currentExercise.setCurrentFillPosition(currentExercise.getCurrentFillPosition() + 1);
                } else {
                    currentExercise.setCurrentFillPosition(0);
                }
                currentExercise.setCurrentSelectedCellPosition(Integer.parseInt(currentExercise.getFillPosition().get(
                        currentExercise.getCurrentFillPosition())));
                questionGridViewAdapter.notifyDataSetChanged();
            }
        });

        TextView tvAboutExercise = (TextView) rootView.findViewById(R.id.tvAboutExercise);
        // An empty about text hides the view; a null one leaves the view as the layout defines it.
        if(DataHolder.getInstance().getAboutExercise() != null){
            if(!DataHolder.getInstance().getAboutExercise().equalsIgnoreCase("")){
                tvAboutExercise.setText(DataHolder.getInstance().getAboutExercise());
            } else {
                tvAboutExercise.setVisibility(View.GONE);
            }
        }

        TextView tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestionText);

        if( currentExercise.getQuestionHeading() != null){
            if(!currentExercise.getQuestionHeading().equalsIgnoreCase("")){
                // Shown as 'Q', the question number, a period and the heading; an empty heading
                // hides the view and a null one leaves it untouched.
                tvQuestion.setText("Q" + currentExercise.getQuestionNumber() +". "+ currentExercise.getQuestionHeading());
            } else {
                tvQuestion.setVisibility(View.GONE);
            }
        }

        FrameLayout flQuestionImage = (FrameLayout) rootView.findViewById(R.id.flQuestionImage);
        ImageView ivQuestionImage = (ImageView) rootView.findViewById(R.id.iVQuestionImage);

        // Loaded through Universal Image Loader; with no URL the whole image frame is hidden.
        if( currentExercise.getImageUrl() != null){
            ImageLoader.getInstance().displayImage(currentExercise.getImageUrl(), ivQuestionImage);
        } else {
            flQuestionImage.setVisibility(View.GONE);
        }

        ImageButton btnZoom = (ImageButton) rootView.findViewById(R.id.iBZoom);
        btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoZoomActivity(currentExercise.getImageUrl());
            }
        });

        adContainer = rootView.findViewById(R.id.adViewBanner_188Camp);
        //Banner Add
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        bannerAddViewOne  = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // Chooses the banner unit for campaign 188 from the publisher_id stored in DataHolder; the
        // AdView needs its unit id before loadAd runs in onResume.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 188);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());

        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Destroyed together with the view; onCreateView makes a new one if the view is rebuilt.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
            bannerAddViewOne = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick( View v) {
        // The host activity must be MainActivity, which plays the heading audio.
        if (v.getId() == R.id.ivQuestionHeadingAudio) {
            ((MainActivity) getActivity()).playAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cells from the shared Exercise each time the fragment resumes.
        if ((questionGridViewAdapter != null) ) {
            questionGridViewAdapter.notifyDataSetChanged();
        }
        // The banner loads only when the ad flag equals 1, the book publisher id is not restricted
        // and campaign 188 is not restricted; otherwise no request is made.
        if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1){
            if(!com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                if (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(188)) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    bannerAddViewOne.loadAd(adRequest);
                }
            }
        }

        // The container is shown after a successful load and hidden after a failure; when no load
        // is requested, it keeps its layout visibility.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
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

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The feedback sound plays in both modes, but grading and redraw happen only in learn mode, so
     * test mode never marks cells.
     */
    public void onCheckButtonClick() {
        playSound();
        if (DataHolderResult.getInstance().isLearnMode()) {
            performCheck();
            questionGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only cells whose default value is '_' are graded. The right answer is read at the same index
     * as the cell, so rightAnswer must line up with the cell list.
     */
    private void performCheck() {
        for (int i = 0; i < currentExercise.getCells().size(); i++) {

            Cell c = currentExercise.getCells().get(i);

            if (c.getDefaultValue().equalsIgnoreCase("_")) {
                if (!c.getEnterUserValue().equalsIgnoreCase("")) {
                    if (c.getEnterUserValue().equalsIgnoreCase(currentExercise.getRightAnswer().get(i))) {
                        c.setUserEnteredValueCorrect(1);// means user entered correct value
                    } else {
                        c.setUserEnteredValueCorrect(2);// means user entered wrong value
                    }
                } else {
                    c.setUserEnteredValueCorrect(0);// means user has not entered value
                }
            }
        }
    }

    /**
     * The sound is chosen from isAllAnswersCorrect; in test mode the same sound plays whether the
     * answers are right or not, so the result stays hidden.
     */
    private void playSound() {
        PlayingAudio2.getInstance().resetMediaPlayer();
        if(isAllAnswersCorrect()){
            if(DataHolderResult.getInstance().isLearnMode()){
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
            }else if(DataHolderResult.getInstance().isTestMode()){
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
            }
        }else{
            if(DataHolderResult.getInstance().isLearnMode()){
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
            }else if(DataHolderResult.getInstance().isTestMode()){
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
            }
        }
    }

    /**
     * Returns true only when at least one blank exists and every blank checked holds a
     * case-insensitive match; it stops at the first empty or wrong blank. Only the first
     * rightAnswer.size() cells are checked, and an exercise with no '_' cells gives false.
     * Example: right answers x and y with entries 'X' and 'y' give true; entries 'x' and '' give
     * false.
     */
    public boolean isAllAnswersCorrect(){
        boolean isAllAnswersCorrect = false;
        for (int i = 0; i < currentExercise.getRightAnswer().size(); i++) {
            Cell c = currentExercise.getCells().get(i);
            if (c.getDefaultValue().equalsIgnoreCase("_")) {
                if (!c.getEnterUserValue().equalsIgnoreCase("")) {
                    if (c.getEnterUserValue().equalsIgnoreCase(currentExercise.getRightAnswer().get(i))) {
                        isAllAnswersCorrect = true;
                    } else {
                        isAllAnswersCorrect = false;
                        break;
                    }
                } else {
                        isAllAnswersCorrect = false;
                    break;
                }
           }
        }
        return isAllAnswersCorrect;
    }

    /**
     * Redraws the question cells from the current Exercise state without changing that state.
     */
    public void resetFragment() {
        questionGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the current display width in pixels, which sizes the question grid's column count.
     */
    public int getScreenDimension() {
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;
        return width;
    }


    private void gotoZoomActivity(String questionImageUri) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(ZOOM_IMAGE_URI, questionImageUri);
        context.startActivity(intent);
    }
    public boolean isTablet(Context context) {
        // True for the large and extra-large screen size classes.
        boolean value = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return value;

    }


    //Width will be in dpi and will convert into pixels
    public static int dpToPx(int dp){
        // Uses the system density, and the cast truncates: 30dp at density 2.625 is 78.75 px, so
        // it returns 78.
        float px = dp * (Resources.getSystem().getDisplayMetrics().density);
        return (int) px;
    }


    /**
     * Converts the display width from pixels to dp because the adaptive banner size is requested
     * in dp. Example: 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getFullWidthAdaptiveSize(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

}
