/*
 * Lists an Exercise as one header row, holding the exercise description and a banner ad, followed
 * by one row per question, so list position p above zero maps to question p - 1. Each question row
 * shows its text and/or image and a button. The button's colour and label come from
 * getCurrentQuestionStatus, and tapping it opens a PopupFragment for that question whose done
 * callback redraws the list. Banner ad views are resumed, paused and destroyed with the hosting
 * activity through application-level lifecycle callbacks.
 */
package com.garriza.campaign171;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.ImageViewActivity;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Question;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Exercise currentExercise;
    /**
     * Shared by all rows: getCurrentQuestionStatus writes it and onBindViewHolder reads it right
     * after, so the status call must come before the button's setText.
     */
    String optionSelectionButtonText;
    private static final String optionSelectionButtonTextDefault = "Select Option";
    private static final String optionSelectionButtonTextDone = "Done";
    public static final String ZOOM_IMAGE_URI = "zoomImageUri";
    private Context context;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Replaced by each new header holder, so it holds the most recently created banner.
     */
    private com.google.android.gms.ads.AdView bannerAddViewOne;
    private View adContainer;

    public RecyclerViewAdapter(Context context, Exercise currentExercise) {
        this.currentExercise = currentExercise;
        this.context = context;
        bannerAddViewOne = new com.google.android.gms.ads.AdView(context);
        bindAdToLifecycle(bannerAddViewOne);
    }

    /**
     * Does nothing unless the context is an Activity. Each call registers a separate
     * application-wide callback that reacts only to that activity: it resumes and pauses the ad
     * with the activity and destroys the ad when the activity is destroyed.
     */
    private void bindAdToLifecycle(final com.google.android.gms.ads.AdView adView) {
        if (!(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) adView.resume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) adView.pause();
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    adView.destroy();
                    // Unregisters the callback so the application stops holding the destroyed
                    // activity and ad.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which gives the header type only to position
        // 0.
        if (viewType == TYPE_HEADER){
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_header171, parent, false);
            return new HeaderViewHolder(view);
        }else {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_item171, parent, false);

            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).tvAboutExercise.setText(Html.fromHtml(currentExercise.getAboutExercise()));
        }else {
            final ArrayList<Question> question = currentExercise.getQuestions();
            // Row 0 is the header, so list position 3 shows question index 2.
            Question aQuestion = question.get(position - 1);
            if (aQuestion.getQuestionText() != null) {
                ((ItemViewHolder) holder).tvQuestionText.setVisibility(View.VISIBLE);
                String questionNumberedText = "Q" + aQuestion.getQuestionNumber() + ". " + aQuestion.getQuestionText();
                ((ItemViewHolder) holder).tvQuestionText.setText(Html.fromHtml(questionNumberedText));
            } else {
                ((ItemViewHolder) holder).tvQuestionText.setVisibility(View.GONE);
            }
            if (aQuestion.getQuestionImage() != null) {
                ((ItemViewHolder) holder).llQuestionImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(aQuestion.getQuestionImage(), ((ItemViewHolder) holder).iVQuestionImage);
                // Text rows already start with "Qn.", so the number label over the image shows
                // only when there is no text; for question 4 with an image and no text, it shows
                // "Q4".
                if (aQuestion.getQuestionText() != null)
                    ((ItemViewHolder) holder).tvQuestionNumber.setVisibility(View.GONE);
                else
                    ((ItemViewHolder) holder).tvQuestionNumber.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tvQuestionNumber.setText(Html.fromHtml("Q" + aQuestion.getQuestionNumber()));
            } else {
                ((ItemViewHolder) holder).llQuestionImage.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).iBZoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the question up again at click time using the bound position, and
                    // opens its image in the zoom screen.
                    gotoZoomActivity(currentExercise.getQuestions().get(position - 1).getQuestionImage());
                }
            });
            int status = getCurrentQuestionStatus(position - 1);
            Button button = ((ItemViewHolder) holder).btOptionSelection;
            // 1 is right, 2 is wrong, 3 is answered but not yet checked, and 5 is not answered.
            // Any other value leaves the button's previous colour.
            switch (status) {
                case 1:
                    button.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color171));
                    break;
                case 2:
                    button.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color171));
                    break;
                case 3:
                    button.setBackgroundColor(context.getResources().getColor(R.color.optionTextViewBackgroundSelected171));
                    break;
                case 5:
                    button.setBackgroundColor(context.getResources().getColor(R.color.optionButtonBackground171));
                    break;
            }
            button.setText(Html.fromHtml(optionSelectionButtonText));
            // ItemViewHolder.onClick reads this tag to choose which question the popup edits.
            button.setTag(position - 1);
        }
    }

    private void gotoZoomActivity(String zoomImageUri){
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(ZOOM_IMAGE_URI, zoomImageUri);
        context.startActivity(intent);
   }

    /**
     * Only swaps the reference; the caller must notify a data change for the rows to redraw.
     */
    public void loadCurrentData(Exercise currentExercise) {
        this.currentExercise = currentExercise;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an exercise with no questions still shows one row.
        return currentExercise.getQuestions().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    final static int DONE_BUTTON_RIGHT_ANSWER = 1;
    final static int DONE_BUTTON_WRONG_ANSWER = 2;
    final static int DONE_BUTTON_DONE_NO_ANSWER = 3;
    final static int DONE_BUTTON_NOT_DONE = 5;

    /**
     * Right or wrong is reported only when both the question and the whole exercise are checked; a
     * done question that is not yet checked gives 3. As a side effect, it also sets the shared
     * button label: the selection count for done questions, or the default text otherwise.
     */
    public int getCurrentQuestionStatus(int position){
        Question question = currentExercise.getQuestions().get(position);
        int status = DONE_BUTTON_WRONG_ANSWER;
        if (question.isDone()) {
            optionSelectionButtonText = getOptionSelectionButtonText(position);
             if (question.isChecked() && currentExercise.isChecked()) {
                 if (isAllAnswersCorrect(position)) {
                     status = DONE_BUTTON_RIGHT_ANSWER;
                 } else {
                     status = DONE_BUTTON_WRONG_ANSWER;
                 }
             } else {
                 status = DONE_BUTTON_DONE_NO_ANSWER;
            }
        } else {
            optionSelectionButtonText = optionSelectionButtonTextDefault;
            status = DONE_BUTTON_NOT_DONE;
        }
        return status;
    }

    /**
     * Equal only when the user's answer has as many entries as the right answer and contains each
     * right index. For example, right [1, 3] against user [3, 1] is true, against [1, 3, 0] is
     * false by length, and against [1, 1] is false because 3 is missing.
     */
    public boolean isAllAnswersCorrect(int position) {
        Question question = currentExercise.getQuestions().get(position);
        if (convertIntegers(question.getUserAnswer()).length == question.getRightAnswer().length) {
            for (int i = 0; i < question.getRightAnswer().length; i++) {
                if (question.getUserAnswer().contains(question.getRightAnswer()[i]) == false) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when every option index the user selected is marked checked; an empty answer gives
     * true.
     */
    public boolean isAllAnswersChecked(int position) {

        Question question = currentExercise.getQuestions().get(position);
        for (int i=0; i<question.getUserAnswer().size(); i++) {
            if (question.getOptions().get(question.getUserAnswer().get(i)).isChecked() == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * No selection gives the plain selection string; any count otherwise gives the count, a space
     * and the "selected" string, so two selections give "2 " plus that string.
     */
    private String getOptionSelectionButtonText(int position)
    {
        StringBuffer buffer = new StringBuffer();
        Question question = currentExercise.getQuestions().get(position);
        switch (question.getUserAnswer().size())
        {
            case 0:
                buffer.append(context.getString(R.string.selection_value));
                break;
            case 1:
                buffer.append(question.getUserAnswer().size() + " " +  context.getString(R.string.optionSelected_value));
                break;
            default:
                buffer.append(question.getUserAnswer().size() + " " + context.getString(R.string.optionSelected_value));
                break;
        }
        return buffer.toString();
    }

    /**
     * Unboxes each element in order; a null element makes intValue throw.
     */
    public static int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i=0; i < ret.length; i++) {
            ret[i] = integers.get(i).intValue();
        }
        return ret;
    }

    /**
     * Both the button and the zoom icon are wired to onClick here, but onBindViewHolder later
     * replaces the zoom icon's listener, so after binding this handler serves the option button.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvQuestionText;
        private ImageView iVQuestionImage;
        private Button btOptionSelection;
        private TextView tvQuestionNumber;
        private ImageView iBZoom;
        private FrameLayout llQuestionImage;
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvQuestionText = (TextView)itemView.findViewById(R.id.tvQuestionText);
            iVQuestionImage = (ImageView)itemView.findViewById(R.id.iVQuestionImage);
            btOptionSelection = (Button)itemView.findViewById(R.id.btOptionSelection);
            tvQuestionNumber = (TextView)itemView.findViewById(R.id.tvQuestionNumber);
            llQuestionImage = (FrameLayout) itemView.findViewById(R.id.llQuestionImage);
            iBZoom = (ImageView)itemView.findViewById(R.id.ivBtnZoom);
            btOptionSelection.setOnClickListener(this);
            iBZoom.setOnClickListener(this);
        }

        private void gotoZoomActivity(String zoomImageUri){
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra(ZOOM_IMAGE_URI, zoomImageUri);
            context.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            // The cast needs the question index that onBindViewHolder stores as the button's tag.
            // The popup's done callback redraws every row so the button status and label update.
            PopupFragment popupFragmentDialog = PopupFragment.newInstance(context,
                    currentExercise.getQuestions().get((int) v.getTag()), currentExercise.getAboutExercise(),
                    new OnDoneButtonClick() {
                @Override
                public void onDoneClick() {
                    notifyDataSetChanged();
                }
            } );
            // Requires the context to be an Activity and uses its platform fragment manager.
            popupFragmentDialog.show(((Activity)context).getFragmentManager(), "");

        }
    }

    /**
     * Each header holder builds a new banner sized to the full screen width, binds it to the
     * activity lifecycle, gives it this campaign's ad unit and adds it to the container. It
     * requests an ad only when the publisher and campaign checks allow it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAboutExercise;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvAboutExercise = (TextView)itemView.findViewById(R.id.tvAboutExercise);
            adContainer = itemView.findViewById(R.id.adViewBanner_171Camp);
            bannerAddViewOne = new com.google.android.gms.ads.AdView(context);
            bindAdToLifecycle(bannerAddViewOne);
            AdSize adSize = getFullWidthAdaptiveSize();
            bannerAddViewOne.setAdSize(adSize);
            AdMobAdUnitIds.getInstance().setAdUnitInformation(context,DataHolder.getInstance().getPublisher_id(),AdMobAdUnitIds.BANNER,171);
            bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
            ((RelativeLayout)adContainer).addView(bannerAddViewOne);
            // Loads only when AdMob is flagged valid, the book publisher is not restricted and
            // campaign 171 is not restricted; otherwise the banner stays empty.
            if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1 && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())) {
                if (!com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(171)) {
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    bannerAddViewOne.loadAd(adRequest);
                }
            }
            // A successful load shows the container and a failed load hides it.
            bannerAddViewOne.setAdListener(new com.google.android.gms.ads.AdListener() {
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
    }
    /**
     * Called by the popup when the user finishes with a question, so the list can redraw.
     */
    interface OnDoneButtonClick {
        void onDoneClick();
    }
    /**
     * Converts the screen width from pixels to dp for the adaptive banner; 1080 px at density
     * 2.625 gives (int) 411.43 = 411 dp.
     */
    private com.google.android.gms.ads.AdSize getFullWidthAdaptiveSize() {
        Resources resources = context.getResources();
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

}
