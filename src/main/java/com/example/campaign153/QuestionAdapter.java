/*
 * Adapts an Exercise's reorderable question list to a RecyclerView with one header row at position
 * 0 followed by one row per entry of getChangedQuestion, so adapter position p maps to list index
 * p-1. The header shows the heading text, an optional image sized from ExerciseFragment.display,
 * an optional audio button and an AdMob banner; item rows carry up and down arrows whose clicks
 * call swap. Binding an item both colours it and writes the exercise's user answer entry, so the
 * user answer list reflects the order as last bound. A swap changes the shared question list,
 * plays a sound, and 200 ms later clears the answer check and rebinds everything.
 */
package com.example.campaign153;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private Exercise exercise;
    /**
     * Replaced by a fresh AdView each time a HeaderViewHolder is constructed; onBindViewHolder
     * loads ads into, and sets the listener on, whichever instance is current.
     */
    private AdView bannerAddViewOne;
    /**
     * Assigned from the header layout in HeaderViewHolder; the ad listener toggles its visibility,
     * so it must be set before any ad callback fires.
     */
    private View adContainer;
    private boolean updateresource = false;
    private int itemPosition, clickedItemPosition;


    public QuestionAdapter(Context context, Exercise exercise) {
        mContext = context;
        this.exercise = exercise;
        bannerAddViewOne = new AdView(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == TYPE_HEADER) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camp153_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.camp153_question_list_item, parent, false);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position)
    {
        itemPosition = position;
        if (holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindData(position);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bindData(position);
        }

        // An ad is requested only when the AdMob flag is 1 and neither the publisher id nor
        // campaign 153 is restricted; this check and request run on every bind, header or item.
        if(com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(153)){
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequest);
        }
        // The listener is set on every bind too; it shows the ad container when an ad loads and
        // hides it when loading fails.
        bannerAddViewOne.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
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
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty question list still yields a count of 1.
        return exercise.getChangedQuestion().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Construction wires the audio button, sizes the image and places a new banner in the ad
     * container; bindData only fills the heading text and image.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvExerciseHeading, tvQuestionNumber;
        private ImageView ivQuestionHeading, imvQuestionHeadingAudio;
        private FrameLayout flQuestionImage;

        public HeaderViewHolder(View view) {
            super(view);

            tvExerciseHeading = (TextView) view.findViewById(R.id.tvCamp153ExerciseHeading);
            flQuestionImage = (FrameLayout) view.findViewById(R.id.flQuestionImage);
            ivQuestionHeading = (ImageView) view.findViewById(R.id.iVQuestionImage);
            tvQuestionNumber=(TextView) view.findViewById(R.id.tvQuestionNumber);
            imvQuestionHeadingAudio=(ImageView) view.findViewById(R.id.imv_Question_Heading_Audio);
            // Decided once at construction, so a later change of the heading audio URI is not
            // reflected on rebind.
            if (exercise.getQuestion_heading_audio_uri() == null) {
                imvQuestionHeadingAudio.setVisibility(View.GONE);
            } else {
                imvQuestionHeadingAudio.setVisibility(View.VISIBLE);
            }
            // Status 2 selects the 0.99 width factor in
            // getQuestionFrameLayoutParamsAsPerScreenResolution.
            ivQuestionHeading.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
            ivQuestionHeading.setPadding(12, 12, 12, 12);

            //To set the ad in header
            adContainer = view.findViewById(R.id.adViewBanner_153Camp);

            bannerAddViewOne = new AdView(mContext);

            AdSize adSize = getFullWidthAdaptiveSize();

            bannerAddViewOne.setAdSize(adSize);

            AdMobAdUnitIds admobAdUnitIds = AdMobAdUnitIds.getInstance();

            admobAdUnitIds.setAdUnitInformation(mContext, DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, 153);


            bannerAddViewOne.setAdUnitId(admobAdUnitIds.getAddUnitId());

            // The ad container in camp153_list_header must be a RelativeLayout, or this cast
            // throws ClassCastException.
            RelativeLayout adContainer1 = (RelativeLayout) adContainer;

            adContainer1.addView(bannerAddViewOne);

            imvQuestionHeadingAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets PlayingAudio, the player used for swap and result sounds, before
                    // PlayingAudio2 plays the heading audio from its URI.
                    PlayingAudio.getInstance().resetMediaPlayer();
                    PlayingAudio2.getInstance().playMediaPlayer(exercise.getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                        }
                    });
                }
            });
        }

        public void bindData(int position) {
            if (exercise.getQuestion_heading() != null) {
                tvExerciseHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
                // When a heading exists the number view is hidden with INVISIBLE, which still
                // keeps its space in the layout.
                tvQuestionNumber.setVisibility(View.INVISIBLE);
            }
            // Null and empty URIs both hide the image frame; otherwise Universal Image Loader
            // loads the image into ivQuestionHeading.
            if (exercise.getQuestion_image_uri() != null && !exercise.getQuestion_image_uri().equals("")) {
                flQuestionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(exercise.getQuestion_image_uri(), ivQuestionHeading);
            } else {
                flQuestionImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Arrow clicks move a row by one place; a long click only marks the exercise attempted and
     * tints the row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener
            , View.OnClickListener, View.OnLongClickListener {
        public final TextView tvQuestionItem;
        public final ImageView ivLeftUp, ivRightDown;
        public final RelativeLayout rlListItem;


        public ItemViewHolder(View view) {
            super(view);
            rlListItem = (RelativeLayout) view.findViewById(R.id.rlListItem);
            tvQuestionItem = (TextView) view.findViewById(R.id.tvQuestionItem);
            ivLeftUp = (ImageView) view.findViewById(R.id.ivLeftUp);
            ivRightDown = (ImageView) view.findViewById(R.id.ivRightDown);

            ivLeftUp.setOnClickListener(this);
            ivRightDown.setOnClickListener(this);
            rlListItem.setOnLongClickListener(this);
        }

        public void bindData(int position) {

            // Position 0 is the header, so list index position-1 is used throughout; for example
            // adapter position 3 binds list entry 2.
            if (exercise.getChangedQuestion().get(position - 1) != null)
            {
                tvQuestionItem.setText(Html.fromHtml(exercise.getChangedQuestion().get(position - 1)));
                // The up arrow is hidden on the first row and the down arrow on the last, so the
                // first row offers only down and the last only up.
                if ((position - 1) == 0) {
                    ivLeftUp.setVisibility(View.INVISIBLE);
                } else {
                    ivLeftUp.setVisibility(View.VISIBLE);
                }

                if ((position - 1) == exercise.getChangedQuestion().size() - 1) {
                    ivRightDown.setVisibility(View.INVISIBLE);
                } else {
                    ivRightDown.setVisibility(View.VISIBLE);
                }
                // Each answer entry is the 1-based number of the default question that belongs in
                // that slot; for example answer "3" at index 0 means slot 0 is correct when it
                // holds getDefaultQuestion()[2].
                int questionNumber=Integer.parseInt(exercise.getAnswer().get(position-1));
                // showing results when check button is pressed
                if (exercise.getDefaultQuestion()[questionNumber-1].equals(exercise.getChangedQuestion().get(position-1)))
                {
                    if (exercise.isAnswerCheck()) {
                        rlListItem.setBackgroundResource(R.drawable.camp153_correct_answer_bg);
                    } else {
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    }
                    // A correct slot stores its expected number and a wrong one an empty string,
                    // so the user answer list equals the answer list only when every slot was last
                    // bound as correct.
                    exercise.getUserAnswer().set(position-1,questionNumber+"");
                } else {
                    if (exercise.isAnswerCheck()) {
                        rlListItem.setBackgroundResource(R.drawable.camp153_incorrect_answer_bg);
                    } else {
                        rlListItem.setBackgroundResource(R.drawable.camp153_list_item_bg);
                    }
                    exercise.getUserAnswer().set(position-1,"");
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true below consumes the long press.
            exercise.setAttempted(true);

            if (v.getId() == R.id.rlListItem) {
                resetListONPressedColor(rlListItem);
            }
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

        @Override
        public void onClick(View v) {
            exercise.setAttempted(true);
            int id = v.getId();
            if (id == R.id.ivLeftUp) {
                ivLeftUp.setPressed(true);
                // getLayoutPosition includes the header, so it is passed to swap unchanged; for
                // example tapping up at layout position 3 swaps list indices 2 and 1.
                int layoutPosition = getLayoutPosition();
                swap(layoutPosition, layoutPosition - 1);
                // For layout position L, index L-2 is the moved row's new slot; its user answer
                // entry is set to that slot's expected number until the rebind after the swap
                // recomputes it.
                if((layoutPosition-1)-1>=0){
                    exercise.getUserAnswer().set((layoutPosition-1)-1,exercise.getAnswer().get((layoutPosition-1)-1));
                }
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            } else if (id == R.id.ivRightDown) {
                ivRightDown.setPressed(true);
                int layoutPosition = getLayoutPosition();
                swap(layoutPosition, layoutPosition + 1);
                // Moving down from layout position L puts the row at index L; its user answer
                // entry is written only while L+1 is below the list size.
                if((layoutPosition+1) < exercise.getChangedQuestion().size()){
                    exercise.getUserAnswer().set(layoutPosition,exercise.getAnswer().get(layoutPosition));
                }
                rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
            }

        }
    }

    /**
     * Takes adapter positions and converts them to list indices; newPosition must lie in 1..size,
     * so the header row is never a swap target.
     */
    public void swap(int oldPosition, int newPosition) {
        if (oldPosition >= 0 && oldPosition <= exercise.getChangedQuestion().size()) {
            if (newPosition >= 1 && newPosition <= exercise.getChangedQuestion().size()) {
                // adapter positions are offset by one because of the header row
                Collections.swap(exercise.getChangedQuestion(), oldPosition - 1
                        , newPosition - 1);

                PlayingAudio2.getInstance().resetMediaPlayer();
                PlayingAudio.getInstance().playMediaPlayer(mContext,R.raw.sound_on_page_swipe);
                // notifyItemMoved animates the move at once; 200 ms later, on the UI thread, the
                // answer check is cleared and all rows rebind so colours and user answers match
                // the new order.
                notifyItemMoved(oldPosition, newPosition);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    exercise.setAnswerCheck(false);
                                    notifyDataSetChanged();
                                }
                            });
                        } catch (final InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        }
    }


    /**
     * Ignores null exercises and ones with an empty question list, keeping the current one; the
     * caller is left to notify the adapter.
     */
    public void reloadExercise(Exercise exercise) {
        if (exercise != null) {
            if (exercise.getChangedQuestion().size() != 0) {
                this.exercise = exercise;
            }
        }
    }


    public void resetListONPressedColor(RelativeLayout rlListItem) {
        rlListItem.setBackgroundResource(R.color.camp153_list_item_pressed);
    }

    /**
     * Reads the static display set in ExerciseFragment.onCreate. For example a 1080 px wide
     * display with status 2 gives width 1069 (1080 × 0.99, truncated), height 534 and bottom
     * margin (1080 - 1069) / 2 = 5 px; status 1 gives 972 × 486 with margin 54.
     */
    public FrameLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int status) {
        Point point = new Point();
        ExerciseFragment.display.getSize(point);
        int screenWidth = point.x;

        double increaseScreenWidthPer = 0.99;
        if (status == 1) {
            increaseScreenWidthPer = 0.9;
        }

        screenWidth = (int) (screenWidth * increaseScreenWidthPer);
        int screenHeight = (int) (screenWidth * 0.5);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                screenWidth,
                screenHeight
        );
        imageParams.gravity = Gravity.CENTER;
        imageParams.setMargins(0, 0, 0, (point.x - screenWidth) / 2);
        return imageParams;
    }
    /**
     * Converts the full screen width to dp for the adaptive banner; for example 1080 px at density
     * 2.75 gives 392 dp after truncation.
     */
    private AdSize getFullWidthAdaptiveSize() {
        // Step 1: Get the display metrics.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // Step 2: Convert pixels to dp.
        int adWidth = (int) (adWidthPixels / density);

        // Step 3: Return the anchored adaptive AdSize object for your
        // full-width ad.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);

    }
}
