/*
 * Renders one exercise page: a RecyclerView of answer options, laid out as a grid or a vertical
 * list, plus an adaptive banner ad. Option taps arrive through the adapter's OptionClickListener,
 * which clears the question's checked and correct flags and then routes to the mode 1 or mode 2
 * handler, chosen by DataHolder's exercise mode. Both handlers edit the question's user answer
 * list in place, mark options, optionally play feedback through playSound, and refresh the
 * adapter. The banner is created in onCreateView, loaded in onResume when ads are allowed, and
 * paused and destroyed along with the view.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.EmojiPopDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class PagerItemFragment extends Fragment {
    private static final String FRAGMENT_INDEX = "fragment_index";

    private Exercise currentExercise;

    private RecyclerViewAdapter mAdapter;

    private EmojiPopDialog emojiPopDialog;

    /**
     * Static, so it is shared by every page instance; it is recomputed at the start of each mode-2
     * tap and so reflects only the exercise tapped last.
     */
    private static boolean singleSelection;
    public int defaultColumnCount = 2;

    private Context context;

    private View adContainer;
    private AdView bannerAddViewOne;
    private RecyclerView recyclerView;

    private String appName;

    /**
     * Static and overwritten by each instance's onCreate with the activity's default display.
     */
    public static Display display;

    /**
     * The Exercise is stored as a Parcelable and read back in onCreate, so pages must be created
     * here for currentExercise to be set.
     */
    public static Fragment newInstance(Exercise index) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, index);

        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        display = getActivity().getWindowManager().getDefaultDisplay();
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item118, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        adContainer = rootView.findViewById(R.id.adViewBanner_118Camp);

        // Discards the AdView made in onCreate, or by an earlier view, so each created view gets
        // one fresh banner, which onDestroyView later destroys.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        bannerAddViewOne = new AdView(getActivity());
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        // Sets the banner unit for campaign 118 on the shared AdMobAdUnitIds singleton and then
        // reads the id back, so these two calls must stay in this order.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 118);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        RelativeLayout relativeLayoutContainer = (RelativeLayout) adContainer;
        relativeLayoutContainer.addView(bannerAddViewOne);

        RecyclerView.LayoutManager layoutManager;
        // Option view type 1 gives a two-column grid whose span sizes come from
        // CustomGridLayoutManager; any other value gives a vertical list starting at the top.
        if (currentExercise.getQuestion().getOptionViewType() == 1) {
            layoutManager = new GridLayoutManager(getActivity(), defaultColumnCount);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new CustomGridLayoutManager(defaultColumnCount));
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        }
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter(context, currentExercise, new RecyclerViewAdapter.OptionClickListener() {
            @Override
            public void onOptionSelected(int optionIndex) {
                // Every tap first clears the checked, correct and selected flags; in a mode other
                // than 1 or 2 the tap does nothing beyond this reset.
                currentExercise.getQuestion().setCorrectlyAttempted(false);
                currentExercise.getQuestion().setQuesChecked(false);

                currentExercise.setOptionSelected(false);
                boolean isTypeOneExerciseMode = DataHolder.getInstance().getExerciseMode() == 1;
                if (isTypeOneExerciseMode) {
                    performMode1Functionality(optionIndex);
                } else if (DataHolder.getInstance().getExerciseMode() == 2) {
                    performMode2Functionality(optionIndex);

                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        emojiPopDialog = new EmojiPopDialog(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is refreshed on each resume, which also redraws the marks set by
        // updateResourceOnReturn.
        bannerAddViewOne.resume();

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // A load is requested only when the app is valid for AdMob, the book publisher is not
        // restricted and campaign 118 is not restricted.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(118)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);

        }
        // The container is shown when an ad loads and hidden when a load fails; the other
        // callbacks do nothing.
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
     * Multi-answer handling. When the question has exactly one right answer, a new tap replaces
     * the previous choice; otherwise taps toggle options in and out of the list. In learn mode no
     * sound or marking happens here, so feedback waits for onCheckButtonClick.
     */
    private void performMode2Functionality(int optionIndex) {
        //if clicking option is inside user selection. than remove it from user selection.
        ArrayList<Integer> userAns = currentExercise.getQuestion().getUserAnswer();
        singleSelection = currentExercise.getQuestion().getRightAnswer().length == 1;
        currentExercise.getQuestion().setQuesChecked(false);

        if (userAns.contains(optionIndex)) {
            // Removes by the position that indexOf finds. Passing optionIndex directly would pick
            // the int overload and remove the element at position optionIndex, not the value.
            userAns.remove(userAns.indexOf(optionIndex));
            currentExercise.setOptionSelected(false);
            currentExercise.getQuestion().getOptions().get(optionIndex).setIsChecked(false);
            // Removing one of several answers still leaves a selection, so the selected flag is
            // restored; for example, tapping 2 in [0,2] leaves [0] with selected true.
            if (!userAns.isEmpty()) {
                currentExercise.getQuestion().setUserAnswer(userAns);
                currentExercise.setOptionSelected(true);
            }
            if (DataHolderResult.getInstance().isTestMode()) {
                // In test mode a deselection records correctness immediately, because no sound
                // path runs for it.
                currentExercise.getQuestion().setCorrectlyAttempted(isAllAnswersCorrect() && currentExercise.isOptionSelected());
            }
        }
        //if clicking option is outside user selection. than add it to user selection.
        else {
            if (singleSelection) {
                // Clears the list in place, so the question keeps the same list object.
                userAns.removeAll(userAns);
                for (Option item : currentExercise.getQuestion().getOptions()) {
                    item.setIsChecked(false);
                }
                userAns.add(optionIndex);
            } else {
                userAns.add(optionIndex);

            }
            currentExercise.setOptionSelected(true);
            if (DataHolderResult.getInstance().isTestMode()) {
                playSound();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Mode 1 is always single choice: a new tap replaces any previous answer and plays feedback,
     * and tapping the chosen option again clears it. Outside test mode, options are marked at
     * once.
     */
    private void performMode1Functionality(int optionIndex) {
        //if clicking option is inside user selection. than remove it from user selection.
        ArrayList<Integer> userAns = currentExercise.getQuestion().getUserAnswer();
        if (userAns.contains(optionIndex)) {
            userAns.remove(userAns.indexOf(optionIndex));
            currentExercise.setOptionSelected(false);
            currentExercise.getQuestion().getOptions().get(optionIndex).setIsChecked(false);
        }
        //if clicking option is outside user selection. than add it to user selection.
        else {
            userAns.removeAll(userAns);
            for (Option item : currentExercise.getQuestion().getOptions()) {
                item.setIsChecked(false);
            }
            currentExercise.setOptionSelected(true);
            userAns.add(optionIndex);
            playSound();
        }
        if (!DataHolderResult.getInstance().isTestMode()) {
            performCheck();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks as checked only the options present in the user answer; with an empty answer nothing
     * is marked and the question's checked flag is left as it was.
     */
    public void performCheck() {
        for (int i = 0; i < currentExercise.getQuestion().getOptions().size(); i++) {
            if (currentExercise.getQuestion().getUserAnswer().contains(i)) {
                currentExercise.getQuestion().getOptions().get(i).setIsChecked(true);
                currentExercise.getQuestion().setQuesChecked(true);
            }
        }
    }

    public void onCheckButtonClick() {
        playSound();
        // The sound plays in every mode, but marking happens only in learn mode.
        if (DataHolderResult.getInstance().isLearnMode()) {
            performCheck();
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the static showRightAns on RecyclerViewAdapter, which affects every adapter, and marks
     * the user's answers without refreshing; the notifyDataSetChanged in onResume redraws them.
     */
    public void updateResourceOnReturn() {
        RecyclerViewAdapter.showRightAns = true;
        performCheck();
    }


    private void playSound() {
        // For example, anyAnsMayCorrect 1 with a selection counts as correct. With no selection
        // the else branch runs: in learn mode it plays nothing, because nothing is selected, and
        // in test mode it still plays the test audio.
        if (isAllAnswersCorrect() && currentExercise.isOptionSelected()) {
            if (DataHolderResult.getInstance().isLearnMode()) {
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
                emojiPopDialog.showPop(EmojiPopDialog.RIGHT);
            } else if (DataHolderResult.getInstance().isTestMode()) {
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
            }
            currentExercise.getQuestion().setCorrectlyAttempted(true);
        } else {
            if (DataHolderResult.getInstance().isLearnMode() && currentExercise.isOptionSelected()) {
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
                emojiPopDialog.showPop(EmojiPopDialog.WRONG);
            } else if (DataHolderResult.getInstance().isTestMode()) {
                PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
            }
            currentExercise.getQuestion().setCorrectlyAttempted(false);
        }
    }

    /**
     * An order-insensitive comparison: the lengths must match and each right answer must be in the
     * user answer. For right {1,3}, user [3,1] is true, user [1] fails the size check, and user
     * [1,4] returns false at 3. With anyAnsMayCorrect 1, any answer counts as correct, even none.
     */
    public boolean isAllAnswersCorrect() {
        boolean isAnswerCorrect = false;
        int anyAnsMayCorrect = currentExercise.getAnyAnsMayCorrect();
        if (anyAnsMayCorrect == 1) {
            isAnswerCorrect = true;
        } else {
            if (currentExercise.getQuestion().getUserAnswer().size() == currentExercise.getQuestion().getRightAnswer().length) {
                for (int i = 0; i < currentExercise.getQuestion().getRightAnswer().length; i++) {
                    if (currentExercise.getQuestion().getUserAnswer().contains(new Integer(currentExercise.getQuestion().getRightAnswer()[i]))) {
                        continue;
                    } else {
                        return false;
                    }
                }
                isAnswerCorrect = true;
            }
        }
        return isAnswerCorrect;
    }

    public void resetFragment() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // Pause and destroy mirror the resume in onResume and the creation in onCreateView.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        super.onDestroyView();
    }
    private AdSize getFullWidthAdaptiveSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size; for example, 1080 px at density 2.625 gives
        // 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }
}
