/*
 * Displays one fill-in exercise as a pager page: a question grid with blank cells, an answer grid
 * of options, an optional image and question text, and an adaptive banner ad underneath.
 * newInstance packs the Exercise into the arguments, onCreate reads it back along with the camp
 * data from the host activity's intent, and onCreateView builds the views, the two grid adapters
 * and their click handlers. All answer state lives in the Exercise (clickedPosition, userAnswer,
 * userAnswerStatus), which the click handlers write and the grid adapters read. Tapping an empty
 * question cell selects it; tapping an option fills the selected cell, records a status code,
 * plays a sound and moves the selection according to the exercise type. loadDefaultsCondition
 * picks the first selection, and updateResourceOnReturn rewrites test-mode statuses into
 * learn-mode ones.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PagerItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the Exercise parcelable and onCreate reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    public static String value = "";
    Context context;
    RelativeLayout rlayoutQuestion;
    TextView tvQuestion;
    private ImageView ivQuestion;
    /**
     * Shared by every page. It uses separate drawables for an empty URI and a failed load, and
     * resets the view before loading so a reused ImageView never shows the previous picture. It
     * also caches on disk, uses RGB_565 (2 bytes per pixel instead of ARGB_8888's 4) and fades
     * images in over 300 ms.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found).showImageOnFail(R.drawable.wrong_url)
            .resetViewBeforeLoading(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();
    private ImageLoader imageloader;
    private GridView gvQuestion;
    private GridView gvAnswer;
    private GridViewAdapter gridAnswerAdapter;
    private GridQuestionViewAdapter gridQuestionAdapter;
    private ExercisePagerAdapter pagerAdapter;
    private Exercise exercise;
    /**
     * Index last returned by getLastIdea3 when the answer handler moves the selection; it is -1
     * once no empty cell remains.
     */
    private int currentEmptyIndex = 0;
    private GridView gridQuestions;
    private GridView gridAnswers;
    private CampData campData;
    private RelativeLayout rlImage;
    private LinearLayout ll_Bottom;
    private RelativeLayout rlQuestionForExpression;
    private TextView questionText;
    private String answerOption;
    private int selectedItem = 0;
    private View adContainer;
    private AdView bannerAddViewOne;


    /**
     * The Exercise goes into the arguments bundle rather than a constructor, because the framework
     * restores arguments when it recreates the fragment.
     */
    public static PagerItemFragment newInstance(Exercise exercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment menufragment = new PagerItemFragment();
        menufragment.setArguments(bundle);
        return menufragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the Exercise argument and the "camp_data" intent extra must be present, since
        // onCreateView dereferences exercise and campData directly.
        exercise = getArguments()
                .getParcelable(FRAGMENT_INDEX);
        campData = getActivity().getIntent().getParcelableExtra("camp_data");
        // This AdView only holds the field until onCreateView destroys it and builds the one that
        // is actually shown.
        bannerAddViewOne = new AdView(getActivity());

    }

    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        context = getActivity();
        ViewGroup localView = (ViewGroup) paramLayoutInflater.inflate(
                R.layout.pager_item, paramViewGroup, false);
        rlayoutQuestion = localView.findViewById(R.id.rlayoutQuestion);
        tvQuestion = localView.findViewById(R.id.tvQuestion);
        gvQuestion = localView.findViewById(R.id.gvQuestion);
        gvAnswer = localView.findViewById(R.id.gvAnswers);
        rlImage = localView.findViewById(R.id.rlImage);
        ll_Bottom = localView.findViewById(R.id.ll_bottom);
        rlQuestionForExpression = localView.findViewById(R.id.rlQuestionForExpression);

        adContainer = localView.findViewById(R.id.adViewBanner_120Camp);
        // A fresh AdView is created every time the view is built, so the banner always belongs to
        // the current container; any earlier instance is destroyed first to release it.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
        }
        bannerAddViewOne = new AdView(getActivity());
        // The ad size has to be set before the ad loads in onResume; it is sized to the full
        // screen width.
        AdSize adaptiveSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adaptiveSize);
        // The shared AdMobAdUnitIds instance is configured with this publisher id, the banner type
        // and the value 120 just before its unit id is read on the next line.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getPublisher_id(),
                AdMobAdUnitIds.BANNER, 120);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        ivQuestion = localView
                .findViewById(R.id.ivQuestion);
        // The singleton loader is initialised with the default configuration each time the view is
        // created, before displayImage runs.
        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration
                .createDefault(getActivity()));
        // A null URL becomes an empty string, which these options turn into the image_not_found
        // drawable instead of a load attempt.
        ImageLoader.getInstance().displayImage(
                (exercise.getImageUrl() != null) ? exercise.getImageUrl()
                        : "", ivQuestion, options);
        questionText = localView.findViewById(R.id.tv_question_text);
        // The question text view is hidden when the exercise has no text, so no empty line is
        // left.
        if (exercise.getQuestionText() != null) {
            questionText.setText(exercise.getQuestionText());
        } else {
            questionText.setVisibility(View.GONE);
        }
        // The image area shows only for exercise type "4" with an image URL. In every other case
        // it is hidden, and the expression area gets height 0 with weight 0.6, so it takes a
        // proportional share of its parent LinearLayout.
        if (campData.getExerciseType().equals("4")) {
            if (exercise.getImageUrl() != null) {
                ivQuestion.setVisibility(View.VISIBLE);
                rlImage.setVisibility(View.VISIBLE);
            } else {
                ivQuestion.setVisibility(View.GONE);
                rlImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.weight = (float) 0.6;
                this.rlQuestionForExpression.setLayoutParams(params);
            }
        } else {
            ivQuestion.setVisibility(View.GONE);
            rlImage.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = (float) 0.6;
            this.rlQuestionForExpression.setLayoutParams(params);
        }
        // Both grids get the same column count so question and answer cells line up. A max
        // character count of 1 or 2 gives 10 columns, 3 gives 7, and 4 or 0 gives 5. Any other
        // value keeps the column count from the layout.
        if ((DataHolder.getInstance().getMax_character_count() == 1)
                || (DataHolder.getInstance().getMax_character_count() == 2)) {
            gvQuestion.setNumColumns(10);
            gvAnswer.setNumColumns(10);
        } else if (DataHolder.getInstance().getMax_character_count() == 3) {
            gvQuestion.setNumColumns(7);
            gvAnswer.setNumColumns(7);
        } else if ((DataHolder.getInstance().getMax_character_count() == 4)
                || (DataHolder.getInstance().getMax_character_count() == 0)) {
            gvQuestion.setNumColumns(5);
            gvAnswer.setNumColumns(5);
        }
        // This is the same view as gvQuestion (same id); the adapter and listener are attached
        // through this field.
        gridQuestions = localView.findViewById(R.id.gvQuestion);
        gridQuestionAdapter = new GridQuestionViewAdapter(exercise,
                getActivity());
        gridQuestions.setAdapter(gridQuestionAdapter);
        // Only a cell whose question option is an empty string can be selected, so given
        // characters are ignored. Selecting stores the index in the Exercise and redraws the grid
        // so the adapter can show the selection.
        gridQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if ((exercise.getQuestionoptions().get(position)).equals("")) {
                    exercise.setClickedPosition(position);
                    gridQuestionAdapter.notifyDataSetChanged();
                }
            }
        });

        gridAnswers = localView.findViewById(R.id.gvAnswers);
        gridAnswerAdapter = new GridViewAdapter(exercise, getActivity());
        gridAnswers.setAdapter(gridAnswerAdapter);
        gridAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An option only counts while a cell is selected. It is written into userAnswer at
                // that index and compared with rightanswer ignoring case. Learn mode stores "1"
                // for right or "2" for wrong and plays a different sound for each. Test mode
                // stores "3" or "4" but plays the same audio either way.
                if (exercise.getClickedPosition() > -1) {
                    answerOption = (String) gridAnswerAdapter.getItem(position);
                    exercise.getUserAnswer().set(exercise.getClickedPosition(),
                            answerOption);
                    // The other player is reset before a new clip starts, so two clips do not
                    // overlap.
                    PlayingAudio2.getInstance().resetMediaPlayer();
                    if (exercise.getUserAnswer().get(exercise.getClickedPosition())
                            .equalsIgnoreCase(exercise.getRightanswer().get(exercise.getClickedPosition()))) {
                        if (DataHolderResult.getInstance().isLearnMode()) {
                            exercise.getUserAnswerStatus().set(exercise.getClickedPosition(), "1");
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
                        } else if (DataHolderResult.getInstance().isTestMode()) {
                            exercise.getUserAnswerStatus().set(exercise.getClickedPosition(), "3");
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
                        }
                    } else {
                        if (DataHolderResult.getInstance().isLearnMode()) {
                            exercise.getUserAnswerStatus().set(exercise.getClickedPosition(), "2");
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
                        } else if (DataHolderResult.getInstance().isTestMode()) {
                            exercise.getUserAnswerStatus().set(exercise.getClickedPosition(), "4");
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
                        }
                    }
                }
                // The selection then moves by exercise type. In learn mode it only moves after a
                // correct answer, so a wrong cell stays selected for another try; in test mode it
                // always moves. Type "0" steps one cell left, for example 3 to 2. Types "1", "3"
                // and "4" jump to the first empty cell. Type "2" calls ideaSymbol, whose body is
                // empty, so the selection stays.
                if (campData.getExerciseType().equals("0")) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        if (!(exercise.getClickedPosition() > -1) || !exercise.getUserAnswer().get(exercise.getClickedPosition())
                                .equalsIgnoreCase(exercise.getRightanswer().get(exercise.getClickedPosition()))) {
                        } else {
                            exercise.setClickedPosition(exercise.getClickedPosition() - 1);
                        }
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        exercise.setClickedPosition(exercise.getClickedPosition() - 1);
                    }
                } else if (campData.getExerciseType().equals("1")) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        if (!(exercise.getClickedPosition() > -1) || !exercise.getUserAnswer().get(exercise.getClickedPosition())
                                .equalsIgnoreCase(exercise.getRightanswer().get(exercise.getClickedPosition()))) {
                        } else {
                            // Example: userAnswer ["A", "", ""] after a correct answer at 0 gives
                            // getLastIdea3() = 1. When every cell is filled it returns -1, and
                            // later option taps write nothing.
                            currentEmptyIndex = getLastIdea3();
                            exercise.setClickedPosition(currentEmptyIndex);
                        }
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        currentEmptyIndex = getLastIdea3();
                        exercise.setClickedPosition(currentEmptyIndex);
                    }
                } else if (campData.getExerciseType().equals("2")) {
                    ideaSymbol();
                } else if (campData.getExerciseType().equals("3")) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        if (!(exercise.getClickedPosition() > -1) || !exercise.getUserAnswer().get(exercise.getClickedPosition())
                                .equalsIgnoreCase(exercise.getRightanswer().get(exercise.getClickedPosition()))) {
                        } else {
                            currentEmptyIndex = getLastIdea3();
                            exercise.setClickedPosition(currentEmptyIndex);
                        }
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        currentEmptyIndex = getLastIdea3();
                        exercise.setClickedPosition(currentEmptyIndex);
                    }
                } else if (campData.getExerciseType().equals("4")) {
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        if (!(exercise.getClickedPosition() > -1) || !exercise.getUserAnswer().get(exercise.getClickedPosition())
                                .equalsIgnoreCase(exercise.getRightanswer().get(exercise.getClickedPosition()))) {
                        } else {
                            currentEmptyIndex = getLastIdea3();
                            exercise.setClickedPosition(currentEmptyIndex);
                        }
                    } else if (DataHolderResult.getInstance().isTestMode()) {
                        currentEmptyIndex = getLastIdea3();
                        exercise.setClickedPosition(currentEmptyIndex);
                    }
                }
                // Redraws the question grid from the updated answers, statuses and selection in
                // every branch, including taps made with no cell selected.
                gridQuestionAdapter.notifyDataSetChanged();
            }
        });
        // Runs after both adapters are attached, so the starting selection appears on the first
        // draw.
        loadDefaultsCondition();
        return localView;
    }

    /**
     * Only sets a starting selection when clickedPositionFromResult is still 0
     * (updateResourceOnReturn sets it to 1) and no cell is selected. Types "0" and "2" start at
     * the last empty cell, and types "1", "3" and "4" start at the first. For ["", "B", ""] that
     * is 2 versus 0.
     */
    private void loadDefaultsCondition() {
        if (exercise.getClickedPositionFromResult() == 0) {
            if (campData.getExerciseType().equals("0")) {
                if (exercise.getClickedPosition() == -1) {
                    exercise.setClickedPosition(getLastEmpty());
                }
            } else if (campData.getExerciseType().equals("1")) {
                if (exercise.getClickedPosition() == -1) {
                    exercise.setClickedPosition(getLastIdea3());
                }
            } else if (campData.getExerciseType().equals("2")) {
                if (exercise.getClickedPosition() == -1) {
                    exercise.setClickedPosition(getLastEmpty());
                }
            } else if (campData.getExerciseType().equals("3")) {
                if (exercise.getClickedPosition() == -1) {
                    exercise.setClickedPosition(getLastIdea3());
                }
            } else if (campData.getExerciseType().equals("4")) {
                if (exercise.getClickedPosition() == -1) {
                    exercise.setClickedPosition(getLastIdea3());
                }
            }
        }
    }

    @Override
    public void onClick(View paramView) {

    }

    /**
     * Redraws the question grid only when an answer list exists, then applies the
     * starting-selection rule again.
     */
    public void resetState() {

        if (exercise.getUserAnswer() != null) {
            gridQuestionAdapter.notifyDataSetChanged();
        }
        loadDefaultsCondition();
    }


    /**
     * Scans from the end and returns the highest index holding an empty string, or -1 when there
     * is none or the list is empty.
     */
    public int getLastEmpty() {
        for (int i = exercise.getUserAnswer().size() - 1; i >= 0; i--) {
            if ((exercise.getUserAnswer().get(i)).equals("")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the start and returns the lowest index holding an empty string, or -1 when every
     * cell is filled.
     */
    public int getLastIdea3() {
        for (int i = 0; i <= exercise.getUserAnswer().size() - 1; i++) {
            if ((exercise.getUserAnswer().get(i)).equals("")) {
                return i;
            }
        }
        return -1;
    }


    public void ideaSymbol() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Notifying and then setting the adapter again makes the grid rebuild its cell views from
        // the current Exercise state when the page comes back.
        if (gridQuestionAdapter != null) {
            gridQuestionAdapter.notifyDataSetChanged();
            gridQuestions.setAdapter(gridQuestionAdapter);
        }

        // An ad is requested only when the common DataHolder marks AdMob as valid, the book's
        // publisher id is not restricted, and campaign 120 is not restricted.
        if ((com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1)
                && !com.example.commonResources.DataHolder.getInstance()
                .isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(120)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }
        bannerAddViewOne.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The container collapses when no ad loads, so no blank banner space stays on
                // screen.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // The container becomes visible again once an ad is loaded.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }


    /**
     * Sets clickedPositionFromResult to 1, so loadDefaultsCondition no longer picks a starting
     * selection. It then turns test statuses into learn ones: "3" becomes "1", "4" becomes "2",
     * and an unanswered "" also becomes "2". Any other value is left as it is.
     */
    public void updateResourceOnReturn() {
        exercise.setClickedPositionFromResult(1);
        for (int i = 0; i < exercise.getUserAnswerStatus().size(); i++) {
            if (exercise.getUserAnswerStatus().get(i).
                    equalsIgnoreCase("3")) {
                exercise.getUserAnswerStatus().set(i, "1");
            } else if (exercise.getUserAnswerStatus().get(i).
                    equalsIgnoreCase("4")) {
                exercise.getUserAnswerStatus().set(i, "2");
            } else if (exercise.getUserAnswerStatus().get(i).
                    equalsIgnoreCase("")) {
                exercise.getUserAnswerStatus().set(i, "2");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The AdView is destroyed with the view and the field set to null, so the next
        // onCreateView skips its destroy call and builds a new banner.
        if (bannerAddViewOne != null) {
            bannerAddViewOne.destroy();
            bannerAddViewOne = null;
        }
        super.onDestroyView();
    }

    /**
     * Converts the screen width from pixels to dp for the anchored adaptive banner. For example,
     * 1080 px at density 2.625 gives 411.43, truncated to 411 dp.
     */
    private AdSize getFullWidthAdaptiveSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);


        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;


        int adWidth = (int) (adWidthPixels / density);

        return (AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth));

    }
}
