/*
 * Shows one three-option picture exercise and grades the user's choice. A host creates it with
 * newFragment, which packs the Exercise into the arguments; onCreate unpacks it and onCreateView
 * binds the views, fills text and images and restores the result symbols and highlight from the
 * Exercise. A tap records the chosen option on the shared Exercise, grades it in onOptionClick,
 * and repaints the highlight. In learn mode the correct or incorrect symbol is shown with matching
 * audio; otherwise a neutral sound plays and both symbols stay hidden.
 */
package com.garriza.campaign113;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ExerciseFragment extends Fragment {

    /**
     * Same key is written by newFragment and read back in onCreate, so both must agree.
     */
    public static final String PAR_KEY = "exercise_content";
    /**
     * These two strings are what onOptionClick stores as the user answer and what updateViews
     * compares against to pick a symbol.
     */
    private static final String KEY_CORRECT_ANSWER = "correct";
    private static final String KEY_INCORRECT_ANSWER = "incorrect";
    private static final String KEY_RESULT_IMG_VISIBILITY_STATE = "result_status";

    /**
     * uri of option image
     */
    public String optionImageUri = "";

    /**
     * reference of exercise
     */
    public Exercise exercise = new Exercise();

    /**
     * implementation of onclick
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ImageView viewClicked = (ImageView) view;

            // Clearing this flag makes a later updateViews hide the symbols in test mode, so a
            // graded answer is not revealed when the page resumes.
            exercise.setAllowedToUpdate(false);
            // Views are matched by reference to the fields set in setupViews; any other view
            // leaves the previous selection unchanged.
            if (viewClicked == ivOption1)
                exercise.setOptionSelected(1);
            else if (viewClicked == ivOption2)
                exercise.setOptionSelected(2);
            else if (viewClicked == ivOption3)
                exercise.setOptionSelected(3);

            // Grading runs before the highlight so the stored answer and symbols are updated for
            // the option just recorded, e.g. tapping ivOption2 grades option 2 and then tints only
            // ivOption2.
            onOptionClick(exercise.getOptionSelected());
            highlightOption();

        }
    };

    /**
     * views to display options image
     */
    ImageView ivOption1, ivOption2, ivOption3;

    /**
     * textview to display exercise
     */
    TextView tvCapitalLetter, tvSmallLetter;

    /**
     * correct answer symbol
     */
    ImageView ivCorrect;

    /**
     * incorrect answer symbol
     */
    ImageView ivInCorrect;

    /**
     * Static factory method that takes an Exercises object and put it in the fragment's arguments
     *
     * @param item Exercises details
     * @return Return the new Exercise Fragment object with the item in its arguments
     */
    public static ExerciseFragment newFragment(Exercise item) {
        // A null item yields no fragment at all, so callers must check the result.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, item);
            ExerciseFragment newFragment = new ExerciseFragment();
            newFragment.setArguments(bundle);
            return newFragment;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the placeholder Exercise created at field initialisation; arguments must have
        // been set by newFragment or getArguments() is null here.
        exercise = (Exercise) getArguments().getParcelable(PAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment113_excercise_screen, container, false);

        // Order matters: the views must be looked up before setContent, updateViews and
        // highlightOption touch them.
        setupViews(view);
        setContent();
        updateViews();
        highlightOption();

        return view;
    }

    /**
     * Method used to initialize views corresponding to fragment
     *
     * @param view root view of the fragment
     */
    public void setupViews(View view) {

        ivOption1 = (ImageView) view.findViewById(R.id.ivOption1);
        ivOption1.setOnClickListener(onClickListener);
        ivOption2 = (ImageView) view.findViewById(R.id.ivOption2);
        ivOption2.setOnClickListener(onClickListener);

        ivOption3 = (ImageView) view.findViewById(R.id.ivOption3);
        ivOption3.setOnClickListener(onClickListener);

        tvCapitalLetter = (TextView) view.findViewById(R.id.tvCapitalLetter);
        tvSmallLetter = (TextView) view.findViewById(R.id.tvSmallLetter);

        ivCorrect = (ImageView) view.findViewById(R.id.ivCorrect);
        ivInCorrect = (ImageView) view.findViewById(R.id.ivInCorrect);

    }

    /**
     * Method used to set image and texts corresponding to
     * every fragment page
     */
    public void setContent() {

        // Letters are stored as HTML and rendered with markup applied.
        tvCapitalLetter.setText(Html.fromHtml(exercise.getCapital_letter()));
        tvSmallLetter.setText(Html.fromHtml(exercise.getSmall_letter()));

        // List positions 0, 1 and 2 feed options 1, 2 and 3, so the image list needs at least
        // three entries.
        ImageLoader.getInstance().displayImage(getOptionImageUri(0), ivOption1, displayImageOptions, animateFirstListener);
        ImageLoader.getInstance().displayImage(getOptionImageUri(1), ivOption2, displayImageOptions, animateFirstListener);
        ImageLoader.getInstance().displayImage(getOptionImageUri(2), ivOption3, displayImageOptions, animateFirstListener);
    }

    /**
     * Configuration for display image
     */

    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
            .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
            .showImageOnFail(R.drawable.transparent_screen_background) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /***
     * Display Image listener
     ***/
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Method to update the views according to the user's activity
     * such as correct and incorrect answers
     */
    public void updateViews() {

        if (exercise != null) {
            // Symbols are only touched once an answer has been recorded; with none, both keep
            // their layout visibility.
            if (exercise.getUserAnswer() != null && exercise.getUserAnswer() != "") {
                // Learn mode always shows the result; in test mode it is shown only while the
                // exercise is still allowed to update, which a tap switches off.
                if (DataHolderResult.getInstance().isLearnMode() || exercise.isAllowedToUpdate()) {
                    if (exercise.getUserAnswer().equals(KEY_CORRECT_ANSWER)) {
                        ivCorrect.setVisibility(View.VISIBLE);
                        ivInCorrect.setVisibility(View.INVISIBLE);
                    } else if (exercise.getUserAnswer().equals(KEY_INCORRECT_ANSWER)) {
                        ivInCorrect.setVisibility(View.VISIBLE);
                        ivCorrect.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // Test-mode answers after a tap keep both symbols hidden.
                    ivInCorrect.setVisibility(View.INVISIBLE);
                    ivCorrect.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Fades an image in only the first time its URI finishes loading, so scrolling back to a page
     * redraws cached images without repeating the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record of shown URIs is shared by every fragment and
         * survives while the class is loaded; a URI seen on one page will not fade in on another.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 milliseconds of fade; failed loads pass a null bitmap and are skipped,
                    // so they can animate on a later success.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Tints the selected option light blue and the other two white; selection 0, as set by
     * resetFragment, or any value outside 1 to 3 falls through to all white.
     */
    public void highlightOption() {

        switch (exercise.getOptionSelected()) {
            case 1:
                ivOption1.setBackgroundColor(Color.parseColor("#B3E5FC"));
                ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
                ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
                break;

            case 2:
                ivOption2.setBackgroundColor(Color.parseColor("#B3E5FC"));
                ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
                ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
                break;

            case 3:
                ivOption3.setBackgroundColor(Color.parseColor("#B3E5FC"));
                ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
                ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            default:
                ivOption3.setBackgroundColor(Color.parseColor("#ffffff"));
                ivOption1.setBackgroundColor(Color.parseColor("#ffffff"));
                ivOption2.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
        }

    }


    /**
     * Checks the selected option against the correct one
     *
     * @param clickedView number of the selected option
     */
    public void onOptionClick(int clickedView) {
        // The correct option is stored as text, so it is parsed to compare with the 1-based
        // selection; e.g. "2" matches a tap on ivOption2. A non-numeric value makes parseInt throw
        // NumberFormatException.
        if (clickedView == Integer.parseInt(exercise.getCorrect_option())) {
            exercise.setUserAnswer(KEY_CORRECT_ANSWER);
            if (DataHolderResult.getInstance().isLearnMode()) {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
                ivInCorrect.setVisibility(View.INVISIBLE);
                ivCorrect.setVisibility(View.VISIBLE);
            } else {
                // Test mode plays the same sound for right and wrong so the outcome is not given
                // away, while the answer is still recorded for scoring.
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.audio_on_test);
                ivInCorrect.setVisibility(View.INVISIBLE);
                ivCorrect.setVisibility(View.INVISIBLE);
            }
        } else {
            exercise.setUserAnswer(KEY_INCORRECT_ANSWER);
            if (DataHolderResult.getInstance().isLearnMode()) {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
                ivInCorrect.setVisibility(View.VISIBLE);
                ivCorrect.setVisibility(View.INVISIBLE);
            } else {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.audio_on_test);
                ivInCorrect.setVisibility(View.INVISIBLE);
                ivCorrect.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Method to reset the fragment
     */
    public void resetFragment() {
        // Needs the views from onCreateView; clearing the answer to "" and selection to 0 makes
        // later updateViews leave the symbols alone and the highlight all white.
        ivInCorrect.setVisibility(View.INVISIBLE);
        ivCorrect.setVisibility(View.INVISIBLE);
        exercise.setUserAnswer("");
        exercise.setOptionSelected(0);
        highlightOption();
    }

    /**
     * Method to select image from the option image list
     *
     * @param pos position of image
     * @return path of image to display
     */
    public String getOptionImageUri(int pos) {
        // Also keeps the last looked-up URI in the public field as a side effect.
        optionImageUri = exercise.getOption_img_uri().get(pos);
        return optionImageUri;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the symbol state from the Exercise, which may have changed while the page was
        // off screen.
        updateViews();
    }
}
