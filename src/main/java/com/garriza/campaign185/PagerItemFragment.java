/*
 * Shows one exercise page: instruction text, an optional heading-audio button, a grid of answer
 * cells, a pager of options with next/previous arrows, a check button and an adaptive banner ad.
 * newInstance stores the Exercise as an argument, onCreate reads it back, and onCreateView builds
 * every view and adapter from it. The check button routes to one of three adapter methods, chosen
 * by the test-mode flag and the question-basis flag. The banner is created in onCreateView, loaded
 * in onResume only when the ad checks pass, and paused and destroyed with the fragment lifecycle.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/*
 *  A simple {@link Fragment} subclass.
 *  Use the {@link PagerItemFragment#newInstance(Exercise)} factory method to
 *  create an instance of this fragment.
 *
 */
public class PagerItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key that newInstance writes the Exercise under and onCreate reads it from, so both
     * must use this same constant.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentExercise;
    private ViewPager mOptionsPager;
    private OptionsPagerAdapter mOptionsAdapter;
    private RecyclerViewAdapter mAdapter;
    private ImageView ivNext, ivPrevious,imvQuestionHeadingAudio;
    private Button btnCheck;
    private FrameLayout fl_footer;
    /**
     * Options page last reported by onPageSelected; the arrow clicks step one page from here, and
     * it starts at 0 to match setCurrentItem(0).
     */
    private int selectedItem = 0;
    private AdView bannerAddViewOne;
    private View adContainer;


    /**
     * The Exercise travels as a Parcelable argument, so it is read back again when the fragment is
     * recreated from its arguments.
     */
    public static Fragment newInstance(Exercise exercise) {
        PagerItemFragment fragment = new PagerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, exercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments getArguments() returns
        // null and this line throws.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        bannerAddViewOne = new AdView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item185, container, false);
        final TextView txtInstructionsOnQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
        txtInstructionsOnQuestion.setVisibility(View.VISIBLE);

        // The description is parsed as HTML, so markup in it shows as formatting rather than raw
        // tags.
        txtInstructionsOnQuestion.setText(Html.fromHtml(currentExercise.getAboutExercise()));
        txtInstructionsOnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the instructions sends the options pager back to its first page.
                mOptionsPager.setCurrentItem(0);
            }
        });
        RelativeLayout rv_option_vp = (RelativeLayout) rootView.findViewById(R.id.rv_option_vp);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        HorizontalScrollView horizontalScrollView1 = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);
        mOptionsPager = (ViewPager) rootView.findViewById(R.id.vp_options);

        ivNext = (ImageView) rootView.findViewById(R.id.iv_next);

        ivPrevious = (ImageView) rootView.findViewById(R.id.iv_previous);

        btnCheck = (Button) rootView.findViewById(R.id.btCheck);
        fl_footer = (FrameLayout) rootView.findViewById(R.id.fl_footer);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        btnCheck.setOnClickListener(this);


        imvQuestionHeadingAudio=(ImageView) rootView.findViewById(R.id.imv_Question_Heading_Audio);
        // A null audio uri hides the button, so its click handler below only runs for exercises
        // that have heading audio.
        if(currentExercise.getQuestion_heading_audio_uri()==null){
            imvQuestionHeadingAudio.setVisibility(View.GONE);
        }else {
            imvQuestionHeadingAudio.setVisibility(View.VISIBLE);
        }

        imvQuestionHeadingAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PlayingAudio player is reset before the heading clip starts on
                // PlayingAudio2; nothing is done when the clip finishes.
                PlayingAudio.getInstance().resetMediaPlayer();
                PlayingAudio2.getInstance().playMediaPlayer(currentExercise.getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
            }
        });


        //Adding Ads
        adContainer = rootView.findViewById(R.id.adViewBanner_185Camp);
        //init and initializing add
        FragmentActivity mActivity = getActivity();
        bannerAddViewOne = new AdView(mActivity);
        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);

        // The banner type and campaign number 185 go into the shared AdMobAdUnitIds singleton, and
        // the unit id is read back from that singleton on the next statement.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(getActivity(),
                DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 185);

        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);
        //Ad added

        Context c = getActivity();
        int columns = currentExercise.getColumns();
        // The grid has as many columns as the exercise declares.
        recyclerView.setLayoutManager(new GridLayoutManager(c, columns));


        // Gap between cells is half the scaled density, e.g. 1.5 px when scaledDensity is 3.0.
        double marginPx = context.getResources().getDisplayMetrics().scaledDensity/2 ;
        // Screen width is split per column with integer division before subtracting the spacing
        int adjustedWidth = (int)((getScreenDimension()/currentExercise.getColumns())-(marginPx*(currentExercise.getColumns()-1)));
        // The cell width handed to the adapter, e.g. a 1080 px wide screen with 4 columns and
        // scaledDensity 3.0 gives 270 - 1.5 * 3 = 265.5, truncated to 265.
        mAdapter = new RecyclerViewAdapter(context,currentExercise,adjustedWidth);
        // Kept only to read the page count in onPageSelected; the pager itself gets a separate
        // instance further down.
        mOptionsAdapter = new OptionsPagerAdapter(context, currentExercise);
        // Same half-density spacing as above but truncated first, so 1.5 becomes 1 px per
        // decoration.
        int spacingInPixels = (int)(context.getResources().getDisplayMetrics().scaledDensity/2);
        recyclerView.addItemDecoration(new SpaceItemDecorator(spacingInPixels));
        // With no item animator, changes to cells redraw at once instead of animating.
        recyclerView.setItemAnimator(null);
        //hide the footer and options pager when the first question has no text and no image
        if (currentExercise.getQuestions().get(0).getQuestionText().equals("") &&
                currentExercise.getQuestions().get(0).getImageUri() == null) {
            // Needs at least one question in the exercise, since the first one is read by index;
            // with no text and no image on it, only the cell grid stays on screen.
            fl_footer.setVisibility(View.GONE);
            rv_option_vp.setVisibility(View.GONE);
            // Zero height with weight 1 makes the scroll view fill the remaining vertical space,
            // which assumes its parent is a LinearLayout.
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, 0, 1);
            relativeParams.gravity = Gravity.CENTER_HORIZONTAL;
            relativeParams.weight = 1f;
            horizontalScrollView1.setLayoutParams(relativeParams);

        }


        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Each cell layout is expected to hold an EditText with id tvLetter; a tap shows
                // its cursor.
                EditText selected = (EditText) view.findViewById(R.id.tvLetter);
                selected.setCursorVisible(true);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The pager starts on its first page, matching the initial selectedItem.
        mOptionsPager.setAdapter(new OptionsPagerAdapter(context, currentExercise));
        mOptionsPager.setCurrentItem(0);
        // ViewPager Listener to switch between options.
        mOptionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every page change resets the host's help-video countdown, which requires the host to
            // be MainActivity for the cast, and then records the page for the arrow clicks.
            @Override
            public void onPageSelected(int position) {
                ((MainActivity) getActivity()).resetHelpVideoCountDownTimer();
                selectedItem = position;
                // The first page hides previous and shows next, the last hides next and shows
                // previous, and any other page shows both.
                if (position == 0) {
                    ivPrevious.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                } else if (position == mOptionsAdapter.getCount() - 1) {
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after btnCheck is bound, since it sets that button's label.
        changeExerciseMode();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_next) {
            // The arrows are hidden at the two ends, and ViewPager keeps the requested index
            // within its page range.
            mOptionsPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.iv_previous) {
            mOptionsPager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.btCheck) {
            // Test mode with question-basis flag 1 gives a per-question result, test mode with any
            // other flag gives a per-cell result, and otherwise the plain check runs.
            if (DataHolderResult.getInstance().isTestMode()) {
                if (DataHolder.getInstance().getIsQuestionsBasisResult() == 1) {
                    mAdapter.onQuestionResultButtonClick();
                } else {
                    mAdapter.onCellResultButtonClick();
                }
            } else {
                mAdapter.onCheckButtonClick();
            }

        }
    }


    /**
     * Returns the options pager to its first page; the null check covers calls made before
     * onCreateView has bound the pager.
     */
    public void resetAdapter() {
        if (mOptionsPager != null) {
            mOptionsPager.setCurrentItem(0);
        }
    }

    // Changing Ui based on the current mode
    public void changeExerciseMode() {
        // Test mode labels the button with the answer string and learn mode with the check string;
        // if neither flag is set, the label from the layout is kept.
        if (DataHolderResult.getInstance().isTestMode()) {
            btnCheck.setText(R.string.answer);

        } else if (DataHolderResult.getInstance().isLearnMode()) {
            btnCheck.setText(R.string.check);
        }

    }

    /**
     * Returns the default display's width in pixels; the value named rows holds widthPixels.
     */
    public int getScreenDimension() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int rows = metrics.widthPixels;
        int columns = metrics.heightPixels;
        int dpi = metrics.densityDpi;

        return rows;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The ad view is resumed on each resume, but a new request is sent only when all three
        // checks below pass.
        bannerAddViewOne.resume();

        // Requires the AdMob validity flag to be 1, the book's publisher id not to be restricted,
        // and campaign 185 not to be restricted for ads.
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(185)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }

        // The container is shown once an ad loads and removed from the layout when a request
        // fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onPause() {
        // The ad is paused before, and destroyed before, the matching super calls.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        bannerAddViewOne.destroy();
        super.onDestroyView();
    }

    /**
     * Width in dp for an adaptive banner, e.g. 1080 px at density 2.625 gives 411.4, truncated to
     * 411 dp.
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
