/*
 * Shows one drag-and-drop exercise as a header laid over a vertical RecyclerView, with the
 * question text, an answer box that accepts drops, hint and solution buttons, and a banner ad.
 * fromXml inflates the layout, and setQuestion must run next. It finds the views, stores the
 * exercise and wires the listeners that updateAnswerBox, resetAnswer, onClick and the drop
 * listener rely on. attachTo, called after the RecyclerView has its LayoutManager, wraps the list
 * and this header in a new FrameLayout. It also reserves the header's height with an item
 * decoration and moves the header up by the summed scroll. Touch events that the list intercepts
 * are shifted by the scroll made since ACTION_DOWN and then passed to the list.
 */
package com.garriza.campaign176;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Adds header functionality to RecyclerView.
 */
public class RecyclerViewHeader extends RelativeLayout implements View.OnClickListener{

    /**
     * Assigned in setQuestion, so the methods that use these views need setQuestion to have run
     * with a non-null exercise.
     */
    private TextView tvCamp176ExerciseHeading,tvQuestion,tvAnswerBox;
    private Button btnHint, btnSolution;
    /**
     * Only the one-argument constructor sets this, and the ad, audio and dialog code all use it.
     */
    private Context context;
    /**
     * The exercise from the last setQuestion call with a non-null value. Its userAnswers is -1
     * when no answer is recorded, and otherwise a zero-based index into its options.
     */
    private Exercise exercise;

    /**
     * The current banner; each setQuestion call removes and destroys it before creating a new one.
     */
    private AdView bannerAddViewOne;
    private View adContainer;
    private static ExerciseFragment exerciseFragment;

    public static RecyclerViewHeader fromXml(final Context context, final int resId) {
        // Each call builds a new header, and setQuestion looks its views up in the header it is
        // called on.
        final RecyclerViewHeader header =  new RecyclerViewHeader(context);
        // Passing the header as root attaches the inflated views directly beneath it.
        View.inflate(context, resId, header);

        return header;
    }

    /**
     * A null exercise leaves the header unchanged. Each call looks up the views again and
     * re-registers the click and drop listeners. It sets the heading and question only when their
     * text is non-empty, so an empty field keeps whatever the view already shows.
     */
    public void setQuestion(Exercise exercise) {

        if(exercise != null) {
            this.exercise = exercise;

            tvCamp176ExerciseHeading = findViewById(R.id.tvCamp176ExerciseHeading);
            tvQuestion = findViewById(R.id.tvQuestion);
            tvAnswerBox = findViewById(R.id.tvAnswer);
            btnHint = findViewById(R.id.btn_Hint);
            btnSolution = findViewById(R.id.btn_Solution);
            btnHint.setOnClickListener(this);
            btnSolution.setOnClickListener(this);

            // Drops onto the answer box record the dragged option as the user's answer; see
            // ChoiceDragListener.
            tvAnswerBox.setOnDragListener(new ChoiceDragListener());

            if (exercise.getQuestion_heading() != null && !exercise.getQuestion_heading().equals("")) {
                // Html.fromHtml turns the stored markup into styled text.
                tvCamp176ExerciseHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
            }

            if (exercise.getQuestion_text() != null && !exercise.getQuestion_text().equals("")) {
                tvQuestion.setText(Html.fromHtml(exercise.getQuestion_text()));
            }

            /*---------------------banner ad setup--------------------------*/
            adContainer = findViewById(R.id.adViewBanner_153Camp);
            // Each call replaces the previous AdView in the container with a new one.
            if (bannerAddViewOne != null) {
                ((RelativeLayout) adContainer).removeView(bannerAddViewOne);
                bannerAddViewOne.destroy();
            }
            bannerAddViewOne = new AdView(context);
            // Sized to the screen width in dp for the current orientation; see
            // getFullWidthAdaptiveSize.
            AdSize adSize = getFullWidthAdaptiveSize();
            bannerAddViewOne.setAdSize(adSize);

            // The shared AdMobAdUnitIds instance is configured for a banner in campaign 176 before
            // its unit id is read, so this call must come before setAdUnitId.
            AdMobAdUnitIds.getInstance().setAdUnitInformation(context,
                    DataHolder.getInstance().getPublisher_id(),
                    AdMobAdUnitIds.BANNER,
                    176);
            bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
            ((RelativeLayout) adContainer).addView(bannerAddViewOne);

            // A request is sent only when the AdMob flag equals 1 and neither the publisher check
            // nor the campaign 176 check reports a restriction. Otherwise the AdView is added but
            // never loaded.
            if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                    && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(176)) {
                AdRequest adRequestBannerOne = new AdRequest.Builder().build();
                bannerAddViewOne.loadAd(adRequestBannerOne);
            }
            // The container's visibility follows the load result: it is hidden on failure and
            // shown once an ad loads.
            bannerAddViewOne.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.

                }
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });
        }
    }

    /**
     * Shows how the correct or wrong answer will be looked on the AnswerBox
     */
    public void updateAnswerBox(){
        // In learn mode the hint button appears only when a hint URI exists, and outside learn
        // mode both buttons are hidden. This part reads exercise directly, so setQuestion must
        // already have stored one.
        if (DataHolderResult.getInstance().isLearnMode()) {
            if (exercise.getHintUri() != null) {
                btnHint.setVisibility(View.VISIBLE);
            } else {
                btnHint.setVisibility(View.GONE);
            }
        } else {
            btnHint.setVisibility(View.GONE);
            btnSolution.setVisibility(View.GONE);
        }
        // userAnswers is a zero-based option index while right_answer is one-based, so index 2
        // matches right_answer 3 in the check below.
        if(exercise !=null && exercise.getOptions() != null &&  exercise.getUserAnswers() != -1) {
            String option = exercise.getOptions().get(exercise.getUserAnswers()).getOption_text();

            if (option != null) {
                tvAnswerBox.setText(Html.fromHtml(option));
            }
            // In test mode outside learn mode, an answer that can no longer be updated gets the
            // neutral attempted background, so its correctness is not shown. Every other case
            // shows the correct or incorrect background.
            if (!DataHolderResult.getInstance().isLearnMode() && !exercise.isAllowedToUpdate() && DataHolderResult.getInstance().isTestMode()) {
                tvAnswerBox.setBackgroundResource(R.drawable.camp176_question_attempted_bg);
            } else {
                if (exercise.getRight_answer() == exercise.getUserAnswers() + 1) {
                    // correct answer
                    tvAnswerBox.setBackgroundResource(R.drawable.camp176_correct_answer_bg);

                    // The solution button appears only in learn mode, after a correct answer, when
                    // a solution URI exists.
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        if (exercise.getSolutionUri() != null) {
                            btnSolution.setVisibility(View.VISIBLE);
                        } else {
                            btnSolution.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // incorrect answer
                    tvAnswerBox.setBackgroundResource(R.drawable.camp176_incorrect_answer_bg);
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        btnSolution.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Clears the answer box only when no answer is recorded (-1); a recorded answer is left as
     * shown.
     */
    public void resetAnswer() {
        if (exercise != null) {
            if (exercise.getUserAnswers() == -1) {
                tvAnswerBox.setText("");
                tvAnswerBox.setBackgroundResource(R.drawable.camp176_text_view_background);
            }
        }
    }

    /**
     * Adds empty space beside the first row of items, equal to the header height, so the overlaid
     * header does not cover them.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {

        private int headerHeight;
        private int mNumberOfChildren;

        public HeaderItemDecoration(final RecyclerView.LayoutManager layoutManager, final int height) {
            // Only the first row gets the offset, and that row holds one item for a linear list
            // and spanCount items for grids. For the managers validateRecycler accepts, exactly
            // one branch matches.
            if (layoutManager.getClass() == LinearLayoutManager.class)
                mNumberOfChildren = 1;
            else if (layoutManager.getClass() == GridLayoutManager.class)
                mNumberOfChildren = ((GridLayoutManager) layoutManager).getSpanCount();
            else if (layoutManager instanceof StaggeredGridLayoutManager)
                mNumberOfChildren = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

            headerHeight = height;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int appliedHeaderHeight = 0;
            // With a 3-span grid, positions 0, 1 and 2 get headerHeight, and position 3 gets 0.
            if (parent.getChildLayoutPosition(view) < mNumberOfChildren)
                appliedHeaderHeight = headerHeight;

            // A reversed layout places the first items at the bottom, so the space goes below them
            // instead of above.
            if (mReversed)
                outRect.bottom = appliedHeaderHeight;
            else
                outRect.top = appliedHeaderHeight;
        }
    }

    /**
     * Set by attachTo and used by the touch forwarding.
     */
    private RecyclerView mRecycler;
    private boolean mAlreadyAligned;
    private boolean mReversed;

    /**
     * Sum of every dy the list has reported since attachTo; the header's translationY is its
     * negative.
     */
    private int mCurrentScroll;
    /**
     * Value of mCurrentScroll at the last ACTION_DOWN the list intercepted, so onTouchEvent can
     * tell how far the list scrolled during the gesture.
     */
    private int mDownScroll;
    private boolean mRecyclerWantsTouchEvent;

    public RecyclerViewHeader(final Context context) {
        super(context);
        this.context = context;
        // setQuestion replaces this AdView, removing and destroying the earlier one first.
        bannerAddViewOne = new AdView(context);
    }

    public RecyclerViewHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Associates the {@code RecyclerViewHeader} view with the provided {@link RecyclerView}.
     * The visual position of the {@code RecyclerViewHeader} will be automatically aligned.
     *
     * @param recycler The {@link RecyclerView} to associate.
     */
    public void attachTo(final RecyclerView recycler) {
        attachTo(recycler, false);
    }

    /**
     * Associates the {@code RecyclerViewHeader} view with the provided {@link RecyclerView}.
     *
     * @param recycler The {@link RecyclerView} to associate.
     * @param alreadyAligned If {@code true}, RecyclerViewHeader's visual position {@code SHOULD
     *                       already be aligned}, and no auto-alignment will be performed.
     */
    public void attachTo(final RecyclerView recycler, final boolean alreadyAligned) {
        // Throws before any field is changed if the layout manager, its orientation or the parent
        // is unsupported.
        validateRecycler(recycler, alreadyAligned);

        mRecycler = recycler;
        mAlreadyAligned = alreadyAligned;
        // Read only here, so a later change to reverseLayout does not reach the gravity or the
        // decoration.
        mReversed = isLayoutManagerReversed(recycler);

        if (mAlreadyAligned) {
            // Asked to do nothing !
        } else {
            setupAlignment(recycler);
        }

        // Runs in both cases, so the scroll listener and the height decoration are always
        // installed.
        setupHeader(recycler);

    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the first branch covers grids too; any
     * other manager counts as not reversed.
     */
    private boolean isLayoutManagerReversed(final RecyclerView recycler) {
        boolean reverse = false;

        final RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            reverse = ((LinearLayoutManager) layoutManager).getReverseLayout();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            reverse = ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }

        return reverse;
    }

    /**
     * Replaces the recycler in its parent with a FrameLayout that holds the recycler and then this
     * header. The header draws on top, pinned to the edge where the list starts.
     */
    private void setupAlignment(final RecyclerView recycler) {
        final ViewGroup.LayoutParams recyclerLayoutParams = this.getLayoutParams();

        final int gravity = (mReversed ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;

        // Instantiate the needed FrameLayout LayoutParams for the RecyclerViewHeader view that will contain the RecyclerView and the Header view
        FrameLayout.LayoutParams layoutParams;

        if (recyclerLayoutParams != null) {
            // This header's existing margins are kept when its params carry them. Width and height
            // become WRAP_CONTENT, and gravity pins it to the top or bottom, centred horizontally.
            layoutParams = recyclerLayoutParams instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) recyclerLayoutParams)
                    : new FrameLayout.LayoutParams(recyclerLayoutParams);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = gravity;
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    gravity);
        }

        this.setLayoutParams(layoutParams);

        // Instantiate the view that will contain both RecyclerView and Header view
        final FrameLayout frameLayout = new FrameLayout(recycler.getContext());

        // Apply the recyclerView's LayoutParamss to that new container (in order to keep the original RecyclerView margins values)
        frameLayout.setLayoutParams(recycler.getLayoutParams());

        // Insert the container view between the recycler's parent and the recycler
        final ViewParent rootParent = recycler.getParent();

        if (rootParent instanceof ViewGroup) {
            final ViewGroup castedRootParent = (ViewGroup) rootParent;

            // Reusing the recycler's index keeps the wrapper in the same place among its siblings.
            // With no ViewGroup parent, nothing is rearranged.
            final int recyclerIndex = castedRootParent.indexOfChild(recycler);
            castedRootParent.removeViewAt(recyclerIndex);

            // The recycler fills the container, which now carries the original margins
            recycler.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The recycler must leave its old parent before it is added here, and adding it before
            // this view puts the header above it in drawing order.
            frameLayout.addView(recycler);
            frameLayout.addView(this);

            castedRootParent.addView(frameLayout, recyclerIndex);
        }
    }

    private void setupHeader(final RecyclerView recycler) {
        // setOnScrollListener keeps a single listener, so this replaces any other listener set the
        // same way.
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: scrolls of 30 and then 20 give mCurrentScroll 50 and move the header 50
                // pixels up, keeping it in step with the first row.
                mCurrentScroll += dy;

                setTranslationY(-mCurrentScroll);
            }
        });

        // Configure the header with a ViewTreeObserver ON TOP OF the recycler
        // the only way to get the header height before some configured ItemDecoration override it
        final ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A height of 0 means the header has not been measured yet. The listener stays
                // registered and tries again on the next layout pass.
                final int headerHeight = RecyclerViewHeader.this.getHeight();

                // Ensure the header's height is more than 0 in order to do our logic
                if (headerHeight > 0) {
                    // Remove the listener so this runs only once
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Below API 16 the older removeGlobalOnLayoutListener name is used,
                        // because the newer method does not exist there.
                        RecyclerViewHeader.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        RecyclerViewHeader.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Give the global header's height regarding to the margin the user asked to set
                    int realHeaderHeight = headerHeight;
                    // When the header is already aligned, its own vertical margins are added: a
                    // 100-pixel header with 8-pixel top and bottom margins gives 116. The cast
                    // expects margin-capable params, and the decoration is inserted at index 0,
                    // ahead of any added earlier.
                    if (mAlreadyAligned) {
                        final ViewGroup.MarginLayoutParams currentRVMargins = (ViewGroup.MarginLayoutParams) RecyclerViewHeader.this.getLayoutParams();
                        realHeaderHeight += currentRVMargins.topMargin + currentRVMargins.bottomMargin;
                    }

                    // Add an ItemDecoration to the recycler to keep its "original padding",
                    // this will avoid the header overlapping the first RecyclerView row
                    recycler.addItemDecoration(new HeaderItemDecoration(recycler.getLayoutManager(), realHeaderHeight), 0);
                }
            }
        });
    }

    /**
     * Checks, in order, that a LayoutManager is set and is exactly a LinearLayoutManager or
     * GridLayoutManager, or any StaggeredGridLayoutManager. It then checks that the layout is
     * vertical and, unless already aligned, that the parent is null or a LinearLayout, FrameLayout
     * or RelativeLayout.
     */
    private void validateRecycler(final RecyclerView recycler, final boolean allreadyAligned) {
        final RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();

        if (layoutManager == null) {
            throw new IllegalStateException("Be sure to call RecyclerViewHeader constructor after setting your RecyclerView's LayoutManager.");
        }

        if ((layoutManager.getClass() != LinearLayoutManager.class) &&
                (layoutManager.getClass() != GridLayoutManager.class) &&
                (!(layoutManager instanceof StaggeredGridLayoutManager))) {
            throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager.");
        }

        // Grids reach this branch too, since GridLayoutManager extends LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only VERTICAL orientation LayoutManagers.");
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() != StaggeredGridLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only VERTICAL orientation StaggeredGridLayoutManagers.");
            }
        }

        if (allreadyAligned) {
            // Always fine :-)
        } else {
            // Only LinearLayout, FrameLayout or RelativeLayout parents are supported
            final ViewParent rootParent = recycler.getParent();

            // A recycler with no parent passes, and setupAlignment then skips the wrapping.
            if ((rootParent != null) &&
                    (!(rootParent instanceof LinearLayout)) &&
                    (!(rootParent instanceof FrameLayout)) &&
                    (!(rootParent instanceof RelativeLayout))) {
                throw new IllegalStateException("Currently, NOT already aligned RecyclerViewHeader can only be used for RecyclerView with a parent of one of types: LinearLayout, FrameLayout, RelativeLayout.");
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Asks the recycler whether it would take this gesture and saves the answer for
        // onTouchEvent. On ACTION_DOWN, the current scroll is stored as the gesture's baseline.
        if ((mRecyclerWantsTouchEvent = mRecycler.onInterceptTouchEvent(ev))) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownScroll = mCurrentScroll;
            }
        }

        // Returning true sends the rest of the gesture to this view's onTouchEvent.
        return mRecyclerWantsTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (mRecyclerWantsTouchEvent) {
            // Subtracting the scroll made since ACTION_DOWN cancels the header's own movement, so
            // the recycler sees positions as if the header had stayed where the gesture began.
            // After 40 pixels of scroll, y 200 becomes 160.
            final int diff = (mCurrentScroll - mDownScroll);
            final MotionEvent recyclerEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(), event.getY() - diff, event.getMetaState());

            mRecycler.onTouchEvent(recyclerEvent);
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Only ACTION_DROP changes state, and every drag event returns true, so the answer box keeps
     * receiving the drag.
     */
    public class ChoiceDragListener implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The index from getDragedItemPosition becomes the answer. Marking the
                    // exercise not updatable lets updateAnswerBox show the attempted background in
                    // test mode.
                    exercise.setUserAnswers(exercise.getDragedItemPosition());
                    exercise.setAllowedToUpdate(false);
                    if (DataHolderResult.getInstance().isLearnMode()) {
                        // Learn mode plays a correct or incorrect sound, using the same one-based
                        // comparison as updateAnswerBox; other modes play one neutral sound.
                        if (exercise.getRight_answer() == exercise.getUserAnswers() + 1) {
                            // correct ans
                            MainActivity.isCorrectOrIncorrectAudioFlag = true;
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
                        } else {
                            //  wrong ans
                            MainActivity.isCorrectOrIncorrectAudioFlag = true;
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
                        }
                    } else {
                        MainActivity.isCorrectOrIncorrectAudioFlag = true;
                        PlayingAudio.getInstance().playMediaPlayer(context, R.raw.audio_on_test);
                    }

                    // Redraws the box so it shows the dropped option and its result.
                    updateAnswerBox();
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button opens its URI in a dialog only when the exercise has one, and
        // updateAnswerBox hides the hint button when no hint exists.
        if(v.getId() == R.id.btn_Solution){
            if(exercise.getSolutionUri() != null) {
                showHintSolutionDialog(exercise.getSolutionUri());
            }
        }
        else if(v.getId() == R.id.btn_Hint){
            if(exercise.getHintUri() != null) {
                showHintSolutionDialog(exercise.getHintUri());
            }
        }
    }

    private void showHintSolutionDialog(String url) {
        HintSolutionDialogFragment hintSolutionDialogFragment = HintSolutionDialogFragment.newInstance(url);
        // Casts context to Activity, so the header must be created with an Activity context.
        hintSolutionDialogFragment.show(((Activity)context).getFragmentManager(),"");
    }

    private AdSize getFullWidthAdaptiveSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives the width in dp: 1080 pixels at density 2.75 gives 392
        // after truncation.
        int w = (int) (displayMetrics.widthPixels/displayMetrics.density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,w);
    }

}
