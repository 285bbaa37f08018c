/*
 * Shows one exercise as a page with question text, an optional question image and an answer box
 * coloured by whether the chosen option is correct. newFragment packs the Exercise into the
 * arguments, and onCreate reads it back together with any answer text saved by
 * onSaveInstanceState. onCreateView builds the views, fills them and applies the stored result.
 * MainActivity is asked to resize its pager according to whether the exercise has text, an image
 * or both, and setOption and resetFragment are the public ways to show or clear an answer.
 */
package com.garriza.campaign115;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ExerciseFragment extends Fragment {
    public static final String PAR_KEY = "exercise_content";
    public static final String KEY_USER_ANSWER = "selected_answer";
    /**
     * The empty Exercise is replaced in onCreate by the one from the arguments.
     */
    private Exercise exercise = new Exercise();
    private ImageView ivQuestion;
    private TextView tvQuestion;
    private TextView tvAnswer;
    private MainActivity mainActivity;

    /**
     * Set only by newFragment and not stored in the arguments, so a fragment the system recreates
     * with the no-argument constructor has 0.
     */
    private int currentFragmentPosition = 0;

    /**
     * Answer text restored from saved state; it starts empty and updateFragment shows it only when
     * the exercise has a user answer.
     */
    String selectedOption = "";

    /**
     * One static set of display options shared by every instance and used by setContent.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public ExerciseFragment() {
    }

    /**
     * Returns null for a null exercise.
     */
    public static ExerciseFragment newFragment(Exercise exercise, int currentFragmentPosition) {
        ExerciseFragment fragment = null;
        if (exercise != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exercise);
            fragment = new ExerciseFragment();
            fragment.currentFragmentPosition = currentFragmentPosition;
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        // Requires the arguments set by newFragment.
        exercise = getArguments().getParcelable(PAR_KEY);
        if (savedInstanceState != null) {
            selectedOption = savedInstanceState.getString(KEY_USER_ANSWER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews must run first, because setContent and updateFragment use the view fields it
        // assigns.
        View rootView = inflater.inflate(R.layout.fragment115_screen, container, false);
        setupViews(rootView);
        setContent();
        updateFragment();
        return rootView;
    }

    public void setupViews(View view) {
        tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        ivQuestion = (ImageView) view.findViewById(R.id.ivQuestion);
        ivQuestion.setLayoutParams((getImageSizeAsPerScreenResolution(exercise.getQuestion_img_uri())));
        tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
        addImageVisibility();
    }

    /**
     * Hides whichever of the question text or image is empty and asks for pager size 0.4/0.5. When
     * there is text but no image URI, it switches to 0.3/0.6, removes the image from the layout
     * and pins the text top-centre. It runs from both setupViews and updateFragment, so it is
     * applied twice per onCreateView.
     */
    public void addImageVisibility() {
        if (exercise.getQuestion().equals("")) {
            tvQuestion.setVisibility(View.INVISIBLE);
            mainActivity.updatePagerSize(0.4f, 0.5f);
        } else if (exercise.getQuestion_img_uri().equals("")) {
            ivQuestion.setVisibility(View.INVISIBLE);
            mainActivity.updatePagerSize(0.4f, 0.5f);
        } else {
            tvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.VISIBLE);
            mainActivity.updatePagerSize(0.4f, 0.5f);
        }

        if (!exercise.getQuestion().isEmpty() && exercise.getQuestion_img_uri().equals("")) {
            mainActivity.updatePagerSize(0.3f, 0.6f);
            ivQuestion.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            tvQuestion.setLayoutParams(params);
        }
    }

    /**
     * Makes a square box. Its side is 30% of the screen width, capped at 1.7 times the image's
     * pixel width; e.g. a 1080 px screen gives 324, and a 150 px image caps it at 255, giving a
     * 255 by 255 box. A null or blank path gives wrap_content.
     */
    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String path) {
        int width;
        LinearLayout.LayoutParams params;
        if (path != null && (path.trim().length() != 0)) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The file path is the path part of the URI. inJustDecodeBounds reads only the
            // dimensions without allocating a bitmap. If decoding fails, outWidth is -1.
            BitmapFactory.decodeFile(Uri.parse(path).getPath(), options);
            int imageWidth = options.outWidth;

            width = (int) (screenWidth * 0.3);
            int height = (int) (imageWidth * 1.7);

            // When decoding fails, outWidth is -1 and the cap gives -1, which LayoutParams reads
            // as MATCH_PARENT.
            width = width >= height ? height : width;

            params = new LinearLayout.LayoutParams(width, width * 1);
            params.gravity = Gravity.CENTER;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    public void setContent() {
        tvQuestion.setText(Html.fromHtml(exercise.getQuestion()));
        ImageLoader.getInstance().displayImage(exercise.getQuestion_img_uri(), ivQuestion, options);
    }


    /**
     * Colours the answer green when position equals the exercise's correct option parsed as an
     * integer, and red otherwise. A non-numeric correct option makes parseInt throw
     * NumberFormatException. A null option skips the colouring and clears the text.
     */
    public void setOption(String option, int position) {
        if (option != null) {
            if (Integer.parseInt(exercise.getCorrect_option()) == position) {
                tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_green_background));
            } else {
                tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_red_background));
            }
        }
        tvAnswer.setText(option != null ? Html.fromHtml(option) : "");
    }


    /**
     * Clears the answer and restores the neutral background used when there is no result.
     */
    public void resetFragment() {
        tvAnswer.setText("");
        tvAnswer.setBackgroundResource(R.drawable.text_view_background);
    }

    public void updateFragment() {
        addImageVisibility();
        String userAnswer = exercise.getUserAnswer();
        if (exercise != null && (userAnswer != null && userAnswer != "")) {
            if (selectedOption != null) {
                tvAnswer.setText(Html.fromHtml(selectedOption));
            }
        }
        // "correct" or "incorrect", in any case, gives a green or red background; any other value,
        // including null, gives the neutral one.
        if ("correct".equalsIgnoreCase(exercise.getUserAnswer())) {
            tvAnswer.setBackgroundResource(R.drawable.option_item_green_background);
        } else if ("incorrect".equalsIgnoreCase(exercise.getUserAnswer())) {
            tvAnswer.setBackgroundResource(R.drawable.option_item_red_background);
        } else {
            tvAnswer.setBackgroundResource(R.drawable.text_view_background);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Reads tvAnswer, so onCreateView must have run; onCreate reads this value back as
        // selectedOption.
        savedInstanceState.putString(KEY_USER_ANSWER, tvAnswer.getText().toString());
    }
}
