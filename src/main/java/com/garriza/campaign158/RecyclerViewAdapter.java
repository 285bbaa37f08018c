/*
 * Turns one Exercise into a RecyclerView list. Row 0 is a header with the heading image, a zoom
 * button, heading audio, the exercise description and a banner ad. Each later row binds one Part
 * of the exercise's question and, for fill-up parts, an option picker that is either a Spinner or
 * a tappable MathView that opens a dialog list. A choice from either picker goes through
 * setViewsOnItemSelected, which writes the answer into the shared Part objects, starts or stops
 * animations on MainActivity and asks for the row to be rebound. The fields part, spinnerOptions
 * and tvMathOptionsTextView hold the row bound most recently, and setPartBackgroundState and
 * setSpinnerBackground read those fields.
 */
package com.garriza.campaign158;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.ImageViewActivity;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;
import com.garriza.result.DataHolderResult;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned only for position 0; onCreateViewHolder inflates the header layout for
     * it.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Exercise currentExercise;
    private Context context;
    /**
     * Static, so every adapter instance shares it; setPartBackgroundState reads it to promote
     * matching answers to correctAns.
     */
    public static boolean showRightAns = false;
    /**
     * These four fields are overwritten on every item bind, so they always describe the row bound
     * last.
     */
    Spinner spinnerOptions;
    MathView tvMathOptionsTextView;
    Part part;
    OptionSpinnerAdapter optionAdapter;

    /**
     * Both are assigned in the HeaderViewHolder constructor, once for each header view created.
     */
    private AdView bannerAddViewOne;
    private View adContainer;
    /**
     * Intent extra key that gotoZoomActivity uses to pass the heading image URI to
     * ImageViewActivity.
     */
    public static final String ZOOM_IMAGE_URI = "qustions_heading_images_uri";


    public RecyclerViewAdapter(Context context, Exercise exercise) {

        this.context = context;
        this.currentExercise = exercise;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_header158,
                    parent, false);

            return new HeaderViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item158,
                    parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Question question = currentExercise.getQuestion();
        try {
            if (holder instanceof HeaderViewHolder) {
                // The image loads only for a non-null, non-empty URI; otherwise the whole image
                // frame, zoom button included, is hidden.
                if ((this.currentExercise.getQuestion_heading_image_uri() != null) && (!this.currentExercise.getQuestion_heading_image_uri().equals(""))) {
                    ImageLoader.getInstance().displayImage
                            (this.currentExercise.getQuestion_heading_image_uri(),
                                    ((HeaderViewHolder) holder).iVQuestionHeadingImage);
                ((HeaderViewHolder) holder).iVQuestionHeadingImage.setPadding(12, 12, 12, 12);

                } else {
                    ((HeaderViewHolder) holder).flQuestionImage.setVisibility(View.GONE);
                }


                // The description is parsed as HTML; a null or empty value hides the view rather
                // than showing blank space.
                if (currentExercise.getAboutExercise() != null && !currentExercise.getAboutExercise().equals("")) {
                    ((HeaderViewHolder) holder).tvAboutExercise.setText(Html.fromHtml(this.currentExercise.getAboutExercise()));
                } else {
                    ((HeaderViewHolder) holder).tvAboutExercise.setVisibility(View.GONE);
                }

            } else {
                ArrayList<Part> parts = question.getQuestionParts();

                // position 0 is the header, so parts start at position 1
                int partPosition = position - 1;

                // Example: adapter position 3 maps to part index 2, and that same index is stored
                // in the holder for later selection callbacks.
                part = parts.get(partPosition);

                TextView tvQuestionTextTemp = ((ItemViewHolder) holder).tvQuestionText;
                MathView tvMathQuestionTextTemp = ((ItemViewHolder) holder).tvMathQuestionTextView;
                tvMathQuestionTextTemp.getSettings().setDefaultFontSize(20);
                spinnerOptions = ((ItemViewHolder) holder).spinnerOptions;
                tvMathOptionsTextView = ((ItemViewHolder) holder).tvMathOptionsTextView;
                ((ItemViewHolder) holder).setPartPosition(partPosition);

                if (part.getQuestionText() != null) {

                    // Only the first part row (position 1) can get the "Q<number>. " prefix, e.g.
                    // "Q5. " for question number 5, and only when is_question_number_hide is not
                    // 1.
                    if (position == 1) {
                        // Math modes 1 and 2 send the text to the MathView inside a centred white
                        // h5 wrapper and hide the plain TextView; any other mode parses it with
                        // Html.fromHtml into the TextView.
                        if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                            if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                                tvMathQuestionTextTemp.setText("<center><font color='white'><h5>" + part.getQuestionText() + "</h5></font></center>");
                            } else {
                                tvMathQuestionTextTemp.setText("<center><font color='white'><h5>Q" + currentExercise.getQuestion().getQuestionNumber() + ". " + part.getQuestionText() + "</h5></font></center>");
                            }
                            tvMathQuestionTextTemp.setVisibility(View.VISIBLE);
                            tvQuestionTextTemp.setVisibility(View.GONE);
                        } else {
                            if (DataHolder.getInstance().getIs_question_number_hide() == 1) {
                                tvQuestionTextTemp.setText(Html.fromHtml(part.getQuestionText()));
                            } else {
                                tvQuestionTextTemp.setText(Html.fromHtml("Q" + currentExercise.getQuestion().getQuestionNumber() + ". " + part.getQuestionText()));
                            }
                        }
                    } else {
                        if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                            tvMathQuestionTextTemp.setText("<center><font color='white'><h5>" + part.getQuestionText() + "</h5></font></center>");
                            tvMathQuestionTextTemp.setVisibility(View.VISIBLE);
                            tvQuestionTextTemp.setVisibility(View.GONE);
                        } else {
                            tvQuestionTextTemp.setText(Html.fromHtml(part.getQuestionText()));
                        }
                    }
                    // In non-math modes the plain TextView is made visible here, after either
                    // branch above has set its text.
                    if (DataHolder.getInstance().getMathMode() != 1 && DataHolder.getInstance().getMathMode() != 2) {
                        tvQuestionTextTemp.setVisibility(View.VISIBLE);
                    }
                }

                // Fill-up parts show the MathView when show-option type is 1 and the Spinner
                // otherwise, but both get their content so either can be displayed.
                if (part.isHavingFillup()) {
                    if (DataHolder.getInstance().getShowOptionType() == 1) {
                        tvMathOptionsTextView.setVisibility(View.VISIBLE);
                    } else {
                        spinnerOptions.setVisibility(View.VISIBLE);
                    }
                    optionAdapter = new OptionSpinnerAdapter(part.getOptions(), context);
                    spinnerOptions.setAdapter(optionAdapter);
                    // userAnswer is an index into options, so answer 0 selects the first option.
                    // setSelection may fire onItemSelected; the firstTime flag set just below
                    // makes setViewsOnItemSelected ignore that first call instead of recording it
                    // as a user choice.
                    spinnerOptions.setSelection(part.getUserAnswer());
                    ((ItemViewHolder) holder).tvMathOptionsTextView.getSettings().setDefaultFontSize(20);
                    ((ItemViewHolder) holder).tvMathOptionsTextView.setScrollContainer(false);
                    ((ItemViewHolder) holder).tvMathOptionsTextView.setText("<div style='padding-top:2%;padding-bottom:2%;color:white;text-align:center '>" + part.getOptions()[part.getUserAnswer()] + "</div>");
                    ((ItemViewHolder) holder).firstTime = true;
                    // The check status must be computed before setSpinnerBackground, which only
                    // reads it to pick the colour.
                    setPartBackgroundState();

                    setSpinnerBackground();
                } else {
                    // Non-fill-up parts hide both pickers, which matters because recycled holders
                    // may have shown them for an earlier part.
                    spinnerOptions.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).tvMathOptionsTextView.setVisibility(View.GONE);
                }
            }


        } catch (NullPointerException e) {
            // A null anywhere in binding is only logged, so the row stays partly bound with
            // whatever the recycled views held before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // One row per question part plus the header; e.g. 3 parts give 4 rows.
        return currentExercise.getQuestion().getQuestionParts().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }


    /**
     * Works on the part field, i.e. the part bound last. A checked, non-zero answer becomes
     * correctAns or incorrectAns; e.g. answer 2 with right answer 2 is correct, with right answer
     * 3 incorrect. Otherwise the stored status is left as it was.
     */
    public void setPartBackgroundState() {


        if (part.getUserAnswer() != 0 && part.isChecked()) {
            if (part.getUserAnswer() == part.getRightAnswer()) {

                part.setCheckStatus(Part.ansStatus.correctAns);
            } else {

                part.setCheckStatus(Part.ansStatus.incorrectAns);
            }
        }

        // This step can only promote a matching answer to correctAns, even when the part is
        // unchecked; it never marks anything incorrect.
        if (showRightAns && DataHolder.getInstance().getTest_with_correct_answer() == 1) {
            if (part.getUserAnswer() == part.getRightAnswer()) {
                part.setCheckStatus(Part.ansStatus.correctAns);
            }
        }

    }

    /**
     * Colours the spinner and math option view held in the adapter fields from the part field's
     * status; each of the four states sets both views to the same or paired colours.
     */
    private void setSpinnerBackground() {
        switch (part.getCheckStatus()) {
            case defaultState:
                spinnerOptions.setBackgroundColor(context.getResources().getColor(R.color.optionSpinnerBackground158));
                tvMathOptionsTextView.setBackgroundColor(context.getResources().getColor(R.color.optionTextBackground158));
                break;
            case unchecked:
                spinnerOptions.setBackgroundColor(context.getResources().getColor(R.color.attemptedBackground));
                tvMathOptionsTextView.setBackgroundColor(context.getResources().getColor(R.color.attemptedBackground));
                break;
            case correctAns:
                spinnerOptions.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color158));
                tvMathOptionsTextView.setBackgroundColor(context.getResources().getColor(R.color.right_ans_color158));
                break;
            case incorrectAns:
                spinnerOptions.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color158));
                tvMathOptionsTextView.setBackgroundColor(context.getResources().getColor(R.color.wrong_ans_color158));
                break;
        }
    }

    /**
     * When firstTime is true, nothing is changed and false is returned, so the flag is used up and
     * the next call records the choice. Otherwise the part at partPosition gets the new answer,
     * unchecked status and isChecked false. It always returns false.
     */
    private boolean setViewsOnItemSelected(int position, int partPosition, boolean firstTime) {
        if (!firstTime) {
            currentExercise.getQuestion().getQuestionParts().get(partPosition).setCheckStatus(Part.ansStatus.unchecked);
            currentExercise.getQuestion().getQuestionParts().get(partPosition).setUserAnswer(position);
            currentExercise.getQuestion().getQuestionParts().get(partPosition).setIsChecked(false);
            setSpinnerBackground();
            // In learn mode a real option (position above 0) starts the check animation and
            // position 0 stops it; the context must be a MainActivity for either to happen.
            if (DataHolderResult.getInstance().isLearnMode()) {

                if (position > 0) {
                    if (this.context instanceof MainActivity) {
                        ((MainActivity) context).startCheckAnimation(8);
                    }
                } else {
                    if (this.context instanceof MainActivity) {
                        ((MainActivity) context).stopAnimationWithCustomView();
                    }
                }

            }

            // Test mode gets the same start/stop split with the result animation, then plays the
            // test sound. Learn and test branches both run if both flags are set.
            if (DataHolderResult.getInstance().isTestMode()) {
                if (position > 0) {
                    if (this.context instanceof MainActivity) {
                        ((MainActivity) context).startResultAnimation();
                    }
                } else {
                    if (this.context instanceof MainActivity) {
                        ((MainActivity) context).stopAnimationWithCustomView();
                    }
                }

                // Test feedback plays through PlayingAudio and heading audio through
                // PlayingAudio2; each path resets the other player before playing.
                PlayingAudio2.getInstance().resetMediaPlayer();

                PlayingAudio.getInstance().playMediaPlayer(this.context, R.raw.audio_on_test);
            }

            // Adapter row is partPosition + 1 because of the header; rebinding reruns
            // setPartBackgroundState and setSpinnerBackground for that row.
            notifyItemChanged(partPosition + 1);
        }

        return false;
    }

    /**
     * Everything, including the ad request, is set up in the constructor, so it runs once per
     * header view the RecyclerView creates, not on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FrameLayout flQuestionImage;
        private ImageView iVQuestionHeadingImage, iBZoom, imvQuestionHeadingAudio;
        private TextView tvAboutExercise;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvAboutExercise = itemView.findViewById(R.id.tvAboutExercise);

            iVQuestionHeadingImage = itemView.findViewById(R.id.iVQuestionHeadingImage);
            flQuestionImage = itemView.findViewById(R.id.flQuestionImage);
            iBZoom = itemView.findViewById(R.id.iBZoom);
            iBZoom.setOnClickListener(this);

            // Type 2 sizes the frame to 99% of screen width and half that in height; see
            // getQuestionFrameLayoutParamsAsPerScreenResolution.
            flQuestionImage.setLayoutParams
                    (getQuestionFrameLayoutParamsAsPerScreenResolution(2));


            imvQuestionHeadingAudio = itemView.findViewById(R.id.imv_Question_Heading_Audio);
            // Only a null URI hides the audio button; an empty string still shows it.
            if (currentExercise.getQuestion_heading_audio_uri() == null) {
                imvQuestionHeadingAudio.setVisibility(View.GONE);
            } else {
                imvQuestionHeadingAudio.setVisibility(View.VISIBLE);
            }
            imvQuestionHeadingAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayingAudio.getInstance().resetMediaPlayer();
                    PlayingAudio2.getInstance().playMediaPlayer(currentExercise.getQuestion_heading_audio_uri(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                }
            });

            // setAdUnitInformation must run before getAddUnitId is read, because the ID for banner
            // campaign 158 is taken from what it stores.
            adContainer = itemView.findViewById(R.id.adViewBanner_158Camp);
            bannerAddViewOne = new AdView(context);
            AdSize adSize = getFullWidthAdaptiveSize();
            bannerAddViewOne.setAdSize(adSize);
            AdMobAdUnitIds.getInstance().setAdUnitInformation(context, DataHolder.getInstance().getPublisher_id(),
                    AdMobAdUnitIds.BANNER, 158);
            bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
            ((RelativeLayout) adContainer).addView(bannerAddViewOne);
            // The ad is requested only when AdMob is valid (flag 1) and neither the book publisher
            // nor campaign 158 is restricted; otherwise the banner is added but never loaded.
            if ((com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1) && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId()) && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(158)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAddViewOne.loadAd(adRequest);
            }
            // The container is shown only once an ad loads and hidden when loading fails.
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

        @Override
        public void onClick(View view) {
            // Only the zoom button is wired to this listener, and it opens the heading image in
            // ImageViewActivity.
            if (view.getId() == R.id.iBZoom) {
                gotoZoomActivity(currentExercise.getQuestion_heading_image_uri());
            }

        }
    }

    /**
     * One holder per part row; partPosition is reset on each bind so both listeners act on the
     * part currently shown.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemSelectedListener {


        private TextView tvQuestionText;
        private MathView tvMathQuestionTextView, tvMathOptionsTextView;
        private Spinner spinnerOptions;
        int partPosition;
        boolean firstTime;

        ItemViewHolder(View itemView) {
            super(itemView);

            tvQuestionText = itemView.findViewById(R.id.tvQuestionText);
            tvMathQuestionTextView = itemView.findViewById(R.id.tvMathQuestionTextView158);
            tvMathOptionsTextView = itemView.findViewById(R.id.tvMathOptionsTextView158);
            spinnerOptions = itemView.findViewById(R.id.spinnerOptions);
            spinnerOptions.setOnItemSelectedListener(this);

            // Sets the picker visibility at creation; onBindViewHolder repeats this for fill-up
            // parts and hides both for other parts.
            if (DataHolder.getInstance().getShowOptionType() == 1) {
                tvMathOptionsTextView.setVisibility(View.VISIBLE);
            } else {
                spinnerOptions.setVisibility(View.VISIBLE);
            }

            tvMathOptionsTextView.getSettings().setDefaultFontSize(20);
            // Tapping the math option view opens a dialog listing this part's options instead of a
            // spinner dropdown.
            tvMathOptionsTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN opens the dialog; returning false leaves the event
                    // unconsumed.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }

                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.layout_alert_dialog, null);
                    builder.setView(dialogView);

                    android.app.AlertDialog alertDialog = builder.create();

                    RecyclerView recyclerView = dialogView.findViewById(R.id.rv_item);
                    Button btCross = dialogView.findViewById(R.id.btCross158);
                    btCross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // Options are read when the view is touched, using the partPosition from the
                    // latest bind.
                    String[] values = currentExercise.getQuestion().getQuestionParts().get(partPosition).getOptions();

                    CustomRecyclerAdapter customRecyclerAdapter = new CustomRecyclerAdapter(context, values, new MyRecyclerItemClickListener.MyClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // A dialog choice updates the shown text at once and passes false
                            // explicitly, so it is always recorded regardless of the holder's
                            // flag.
                            String value = values[position];
                            setTextValueAndDismiss(value);
                            firstTime = setViewsOnItemSelected(position, partPosition, false);
                            alertDialog.dismiss();

                        }

                        @Override
                        public void onLongClick(View v, int position) {

                        }
                    });

                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(customRecyclerAdapter);


                    alertDialog.show();
                    return false;
                }

                // Uses the same HTML wrapper and font size as onBindViewHolder so both paths look
                // alike.
                private void setTextValueAndDismiss(String value) {
                    tvMathOptionsTextView.getSettings().setDefaultFontSize(20);
                    tvMathOptionsTextView.setText("<div style='padding-top:2%;padding-bottom:2%;color:white;text-align:center '>" + value + "</div>");
                }
            });
        }

        /**
         * Called from onBindViewHolder so recycled holders point at their new part.
         */
        void setPartPosition(int partPosition) {
            this.partPosition = partPosition;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The firstTime value set during bind makes the first callback a no-op; the false
            // result then lets later selections through.
            firstTime = setViewsOnItemSelected(position, partPosition, firstTime);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Option index here equals spinner position, which is the value stored as the part's
     * userAnswer.
     */
    class OptionSpinnerAdapter extends BaseAdapter {
        String[] options;
        LayoutInflater layoutInflater;

        OptionSpinnerAdapter(String[] options, Context context) {
            this.options = options;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int i) {
            return options[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled view when given; otherwise inflates without a parent. Option
            // text is parsed as HTML.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.spinner_item158, null);
            }
            ((TextView) view.findViewById(R.id.tvOption)).setText(Html.fromHtml(options[i]));
            return view;
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.spinner_dropdown_item158, null);
            }
            ((TextView) view.findViewById(R.id.tvOption)).setText(Html.fromHtml(options[i]));
            return view;
        }
    }

    /**
     * Sorts the caller's array in place, since binarySearch needs sorted input; the caller's
     * element order is changed.
     */
    public boolean contains(final int[] array, final int key) {
        Arrays.sort(array);
        return Arrays.binarySearch(array, key) >= 0;
    }


    /**
     * Starts ImageViewActivity from the adapter's context with the image URI under ZOOM_IMAGE_URI.
     */
    private void gotoZoomActivity(String imageUrl) {
        Intent zoomIntent = new Intent(context, ImageViewActivity.class);
        zoomIntent.putExtra(ZOOM_IMAGE_URI, imageUrl);
        context.startActivity(zoomIntent);
    }
    /**
     * Needs PagerItemFragment.display to be set before a header is created. Example with a
     * 1080-pixel screen and type 2: width (int)(1069.2) = 1069, height 534, leftover 11, bottom
     * margin 11/2 = 5. Type 1 gives 972, 486 and a margin of 54.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int imageWidthType) {
        double imageWidthFactor;

        Display display = PagerItemFragment.display;
        Point size = new Point();
        display.getSize(size);
        int ScreenWidth = size.x;

        switch (imageWidthType) {
            case 1:
                imageWidthFactor = 0.90;
                break;

            case 2:
                imageWidthFactor = 0.99;
                break;

            default:
                imageWidthFactor = 0.99;
                break;
        }

        LinearLayout.LayoutParams frameLayoutParams;

        int width = (int) (ScreenWidth * imageWidthFactor);
        // Used only to halve the leftover width for the bottom margin; the height comes from the
        // 0.5 factor below.
        int heightHeightRatio = 2;

        int height = (int) (width * 0.5);
        frameLayoutParams = new LinearLayout.LayoutParams(width, height);
        frameLayoutParams.gravity = Gravity.CENTER;
        int remainingSpace = ScreenWidth - width;
        int marginDistribute = remainingSpace / heightHeightRatio;
        frameLayoutParams.setMargins(0, 0, 0, marginDistribute);
        return frameLayoutParams;
    }

    /**
     * Converts the screen width to density-independent units for the adaptive banner; e.g. 1080
     * pixels at density 2.625 gives 411.4, truncated to 411.
     */
    private AdSize getFullWidthAdaptiveSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float adWidth = widthPixels / density;
        final int adWidthInt = (int) adWidth;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthInt);
    }
}
