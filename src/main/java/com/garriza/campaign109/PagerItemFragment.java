/*
 * Shows one fill-in-the-blank exercise as a pager page, with a banner ad at the bottom. The
 * Exercise arrives as a parcelable argument, and onCreateView builds the page from it: a heading,
 * the question as text or a math view, optional images or a clue list, and one edit box per blank.
 * Typed text flows through a text watcher into the exercise's user answers. checkAnswers compares
 * those answers with the right answers and records -1 (blank), 0 (right) or 1 (wrong) per blank in
 * ansStatus, and setEditBackground paints each box from those codes and decides whether the
 * solution button shows. In learn mode the check button grades the answers locally; in test mode
 * it calls the host activity through TestResultCommunicator, which onAttach requires. The boxes
 * must exist before answers are loaded into them or coloured, because every later step indexes the
 * box list, the exercise answers and ansStatus by blank position.
 */
package com.garriza.campaign109;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.commonResources.AdMobAdUnitIds;
import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;
import com.garriza.campaign109.model.Exercise.MultipleAnswer;
import com.garriza.result.DataHolderResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * Fragment for one page; the host activity must implement TestResultCommunicator, and the shared
 * fields below carry state between view building, grading and repainting.
 */
@SuppressWarnings({"unused", "deprecation"})
public class PagerItemFragment extends Fragment implements OnClickListener {
    private static final String FRAGMENT_INDEX = "fragment_index";
    // Static, so one counter is shared by every page: setButtonOnClick increments it and
    // setEditBackground resets it to 0 whenever a box is painted in its default state.
    static int click_counter = 0;
    // Set in onCreate and read by getQuestionFrameLayoutParamsAsPerScreenResolution, so image
    // sizing only works after some page has run onCreate.
    public static Display display;
    // True after a check on an exercise of type 4; while set, checkAnswers records blanks as
    // correct in learn mode, and reLoadClueItems clears it.
    public boolean chkButtonClickStatus;
    public ClueBaseAdapter clueBaseAdapter;
    private Exercise currentQuestion;
    private TestResultCommunicator activityFragementcommunicator;
    // Scratch holder for the answer of the blank being processed, overwritten by
    // prepareEditBoxList and checkAnswers.
    private String userAns;
    // Result of the last grading: checkAnswers sets it true only when every blank passed, and the
    // check button and setButtonOnClick pick the right or wrong sound from it.
    private boolean playSound;
    private LinearLayout llRoot;
    private Button bCheck, btnHint, btnSolution;
    private CustomEditBox editText;
    private TextView tvHeading, tvQuestionNumber, tvQuestionText;
    private ListView listView;
    private FrameLayout flImage;
    private ImageView ivQuestionPhoto;
    private LinearLayout llClues;
    private ImageView ibQuestionHeadingAudio;
    private ImageButton iBtnZoom;
    private ImageView imageView;
    // Whether the hidden clue image of an exercise of type 3 has been revealed by tapping a box;
    // updateQuestionImageView resets it to false.
    private boolean clueImageVisibilityStatus;

    // One box per blank, in blank order, so index i here matches index i in the exercise's user
    // answers and in ansStatus.
    private ArrayList<CustomEditBox> editTextArrayList = new ArrayList<>();
    private ArrayList<ImageView> imageList = new ArrayList<>();
    // Per-blank status codes: -1 for blank or not yet graded, 0 for right, 1 for wrong. Entries
    // are inserted with add(i, value), not replaced; because blanks are processed in ascending
    // order, the newest value for blank i always sits at index i and older entries shift right.
    private ArrayList<Integer> ansStatus = new ArrayList<>();
    private View adContainer;
    public static final String IMAGE_URI = "image_uri";
    // Image the zoom button opens; question images and the selected clue image both write it.
    private String current_image_uri;
    // Created in onCreate, then destroyed and recreated in every onCreateView, so each new page
    // view owns a fresh banner.
    private AdView bannerAddViewOne;
    private Context context;

    // Packs the exercise into the argument bundle under FRAGMENT_INDEX; onCreate reads it back, so
    // the fragment must be created through this method.
    public static Fragment newInstance(Exercise question) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, question);
        PagerItemFragment fragement_object = new PagerItemFragment();
        fragement_object.setArguments(bundle);
        return fragement_object;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the exercise stored by newInstance; without those arguments this line fails.
        currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
        context = this.getActivity();
        // Stored statically so the image layout helper can read the screen size later.
        display = getActivity().getWindowManager().getDefaultDisplay();
        bannerAddViewOne = new AdView(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.pager_item109, container, false);


        llRoot = rootView.findViewById(R.id.llRoot);
        // Each new view starts the exercise as not correctly answered; only a passing checkAnswers
        // sets it back to true.
        currentQuestion.setCorrectlyAttempted(false);

        adContainer = rootView.findViewById(R.id.adViewBanner_109Camp);
        // Drops the banner made in onCreate, or the one from an earlier view, before a new one is
        // attached to this view's container.
        bannerAddViewOne.destroy();
        bannerAddViewOne = new AdView(this.getActivity());

        AdSize adSize = getFullWidthAdaptiveSize();
        bannerAddViewOne.setAdSize(adSize);
        int campaignId = 109;
        // Sets the ad unit information for the banner format and campaign 109 on the shared
        // AdMobAdUnitIds, which the next line then reads back.
        AdMobAdUnitIds.getInstance().setAdUnitInformation(this.getActivity(), DataHolder.getInstance().getPublisher_id(), AdMobAdUnitIds.BANNER, campaignId);
        bannerAddViewOne.setAdUnitId(AdMobAdUnitIds.getInstance().getAddUnitId());
        ((RelativeLayout) adContainer).addView(bannerAddViewOne);

        // The box list must be empty before setHeader adds one box per blank, or indices would no
        // longer match blank positions.
        editTextArrayList.clear();
        setHeader(llRoot);
        // setHeader assigns listView only for exercises of type 4, so this listener can only be
        // set after setHeader has run.
        if (currentQuestion.getExerciseType() == 4) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the tapped clue, redraws the list so the adapter can show the mark,
                    // then shows that clue's image, which also becomes the image the zoom button
                    // opens.
                    currentQuestion.getClues().get(position).setClick_position(position);
                    clueBaseAdapter.notifyDataSetChanged();
                    currentQuestion.setClue_image_current_index(position);
                    updateImageViewForExercise4();
                }
            });
        }
        // The hint and solution buttons are looked up inside setHeader, which is why their
        // listeners are attached only after it.
        btnHint.setOnClickListener(this);
        btnSolution.setOnClickListener(this);
        return rootView;
    }

    // Sets the list's height to the sum of all row heights plus the dividers between them, so
    // every row shows without the list scrolling itself. For example, three rows of 50 px with a 2
    // px divider give 150 + 2 × 2 = 154 px. Each row is measured with measure(0, 0), which is an
    // unspecified measure spec, so a row reports the height its content needs.
    public void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        myListView.setAdapter(myListAdapter);
        if (myListAdapter == null) {
            return;
        }
        //measure every item to get the final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //apply the summed height to the listview
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

    // Fails at attach time with a ClassCastException unless the host implements
    // TestResultCommunicator, which the check button needs in test mode.
    @Override
    public void onAttach(Context activity) {
        if (!(activity instanceof TestResultCommunicator))
            throw new ClassCastException();
        activityFragementcommunicator = (TestResultCommunicator) activity;
        super.onAttach(activity);
    }

    // Builds every view of the page from the exercise: header and audio button, hint and solution
    // buttons, question text, images or clue list, one row per blank, and the check button. It
    // also stores the views it finds in fields used by the rest of the class.
    private void setHeader(View view) {
        bCheck = (Button) view.findViewById(R.id.bCheck);
        tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        flImage = (FrameLayout) view.findViewById(R.id.flImage);
        ibQuestionHeadingAudio = (ImageView) view.findViewById(R.id.ib_Question_Heading_Audio);
        ibQuestionHeadingAudio.setOnClickListener(this);
        // The audio button only appears when the exercise has an audio URI to play.
        if (currentQuestion.getAudio_uri() == null) {
            ibQuestionHeadingAudio.setVisibility(View.GONE);
        } else {
            ibQuestionHeadingAudio.setVisibility(View.VISIBLE);
        }
        btnHint = (Button) view.findViewById(R.id.btn_Hint);
        btnSolution = (Button) view.findViewById(R.id.btn_Solution);
        iBtnZoom = (ImageButton) view.findViewById(R.id.iBtnZoom);

        // In learn mode the hint button is only made visible when a hint exists; otherwise it
        // keeps the visibility from the layout. Outside learn mode both buttons are hidden.
        if (DataHolderResult.getInstance().isLearnMode()) {
            if (currentQuestion.getHintUri() != null)
                btnHint.setVisibility(View.VISIBLE);
        } else {
            btnHint.setVisibility(View.GONE);
            btnSolution.setVisibility(View.GONE);
        }
        // Heading fallback order: the exercise's own heading, then the shared exercise heading,
        // then the campaign list title; all three are parsed as HTML, and if none is non-empty the
        // heading is hidden.
        if (currentQuestion.getQuestion_heading() != null && !currentQuestion.getQuestion_heading().equals("")) {
            tvHeading.setText(Html.fromHtml(currentQuestion.getQuestion_heading()));
            tvHeading.setTextColor(getResources().getColor(R.color.camp109_white_color));
            tvHeading.setVisibility(View.VISIBLE);
        } else if (DataHolder.getInstance().getExerciseHeading() != null && !DataHolder.getInstance().getExerciseHeading().equals("")) {
            tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getExerciseHeading()));
            tvHeading.setTextColor(getResources().getColor(R.color.camp109_white_color));
            tvHeading.setVisibility(View.VISIBLE);
        } else if (DataHolder.getInstance().getCampaign_list_title() != null && !DataHolder.getInstance().getCampaign_list_title().equals("")) {
            tvHeading.setText(Html.fromHtml(DataHolder.getInstance().getCampaign_list_title()));
            tvHeading.setTextColor(getResources().getColor(R.color.camp109_white_color));
            tvHeading.setVisibility(View.VISIBLE);
        } else {
            tvHeading.setVisibility(View.GONE);
        }

        // The hide flag wins over whichever heading was chosen above.
        if (DataHolder.getInstance().isQuestionHeadingHide() == 1) {
            tvHeading.setVisibility(View.GONE);
        }
        if (currentQuestion.getExerciseType() == 1 || currentQuestion.getExerciseType() == 3 || currentQuestion.getExerciseType() == 4) {
            // Math modes 1 and 2 render the question in a MathView, wrapped in centred white h5
            // HTML; other modes use a plain styled TextView.
            if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
                MathView math_mode = (MathView) view.findViewById(R.id.tvMathQuestionTextView);
                math_mode.getSettings().setDefaultFontSize(25);
                String question = "<center><font color='white'><h5>" + currentQuestion.getQuestion() + "</h5></font></center>";
                math_mode.setText(question);
                math_mode.setVisibility(View.VISIBLE);
            } else {

                TextView tvQuestionText = (TextView) view.findViewById(R.id.tvQuestion);
                tvQuestionText.setVisibility(View.VISIBLE);
                tvQuestionText.setPadding(4, 8, 0, 10);
                tvQuestionText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                tvQuestionText.setTextAppearance(getActivity(), R.style.camp109_QuestionStyle);
                tvQuestionText.setText(Html.fromHtml(currentQuestion.getQuestion()));
            }
            if (currentQuestion.getExerciseType() == 1) {
                flImage.setVisibility(View.GONE);
            }
        }

        // Exercises of type 4 show one image that follows the selected clue, with the clue list
        // under it sized to fit all of its rows.
        if (currentQuestion.getExerciseType() == 4) {
            flImage.setVisibility(View.VISIBLE);
            imageView = (ImageView) view.findViewById(R.id.iVQuestionImage);
            imageList.add(imageView);
            imageView.setVisibility(View.VISIBLE);
            iBtnZoom.setVisibility(View.VISIBLE);
            // Device type 2 gives 97% of the screen width; see
            // getQuestionFrameLayoutParamsAsPerScreenResolution.
            FrameLayout.LayoutParams params = getQuestionFrameLayoutParamsAsPerScreenResolution(2);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.color.camp109_white_color);
            imageView.setPadding(12, 12, 12, 12);
            updateImageViewForExercise4();
            listView = (ListView) view.findViewById(R.id.clue_list);
            clueBaseAdapter = new ClueBaseAdapter(this.getActivity(), currentQuestion.getClues());
            listView.setAdapter(clueBaseAdapter);
            getListViewSize(listView);
        }
        // Runs once per question image URI, repeating the same view setup each time.
        // current_image_uri ends as the last non-null, non-empty URI, while
        // updateQuestionImageView always shows the first URI.
        if (currentQuestion.getExerciseType() == 2 || currentQuestion.getExerciseType() == 3) {
            for (int i = 0; i < currentQuestion.getQuestionImagesUri().length; i++) {
                flImage.setVisibility(View.VISIBLE);
                imageView = (ImageView) view.findViewById(R.id.iVQuestionImage);
                imageView.setVisibility(View.VISIBLE);
                iBtnZoom.setVisibility(View.VISIBLE);
                tvQuestionNumber = (TextView) view.findViewById(R.id.tvQuestionNumber);
                // The number label is used only when there is no question text and the number is
                // non-zero; for number 5 it reads as the question symbol string followed by "5. ".
                if (currentQuestion.getQuestion() == null && currentQuestion.getQuestion_number() != 0) {
                    tvQuestionNumber.setVisibility(View.VISIBLE);
                    String question_nu = this.getResources().getString(R.string.question_symbol) + currentQuestion.getQuestion_number() + ". ";
                    tvQuestionNumber.setText(question_nu);
                } else {
                    tvQuestionNumber.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams params = getQuestionFrameLayoutParamsAsPerScreenResolution(2);
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.color.camp109_white_color);
                imageView.setPadding(12, 12, 12, 12);

                if (currentQuestion.getQuestionImagesUri() != null && currentQuestion.getQuestionImagesUri()[i] != null) {
                    if (!currentQuestion.getQuestionImagesUri()[i].equals("")) {
                        current_image_uri = currentQuestion.getQuestionImagesUri()[i];
                    }
                }
                updateQuestionImageView();
            }
        }

        // One row per blank is appended, in blank order; each row also appends its box to
        // editTextArrayList and an initial -1 to ansStatus.
        for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
            LinearLayout ll = getLinearLayout(i);
            LinearLayout llCenter = (LinearLayout) view.findViewById(R.id.llCenter);
            llCenter.addView(ll);
        }
        // Boxes must exist before stored answers are loaded into them and before they are
        // coloured. Setting the text also fires each box's text watcher.
        prepareEditBoxList();
        setEditBackground();
        iBtnZoom.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the full-screen viewer with whichever image was last stored in
                // current_image_uri.
                Intent intent = new Intent(getActivity(), ImageViewActivity109.class);
                intent.putExtra(IMAGE_URI, current_image_uri);
                startActivity(intent);
            }
        });

        // Only validation type 2 gets a working check button; other types hide it with INVISIBLE,
        // so it still takes up its space in the layout.
        if (currentQuestion.getValidationType() == 2) {
            setChkButtonAsPerCampMode();
            bCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Stops the second player first, so question audio from that player does not
                    // overlap the result sound.
                    PlayingAudio2.getInstance().resetMediaPlayer();
                    if (DataHolderResult.getInstance().isTestMode()) {
                        activityFragementcommunicator.testResult();
                    } else {
                        setButtonOnClick();
                        if (playSound) {
                            PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
                        } else {
                            PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
                        }
                    }
                }
            });
        } else {
            bCheck.setVisibility(View.INVISIBLE);
        }
    }

    // Builds the row for blank position: a number label and an edit box, with a text watcher,
    // touch and click listeners and an answer-icon handler, all bound to that position. Rows must
    // be built in ascending order, because the box is appended to editTextArrayList and the -1 is
    // inserted at index position in ansStatus.
    private LinearLayout getLinearLayout(final int position) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setPadding(5, 5, 5, 5);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvNumber = new TextView(getActivity());
        tvNumber.setText((position + 1) + ". ");
        tvNumber.setTextAppearance(getActivity(), R.style.camp109_QuestionStyle);
        // The number is hidden when there is only one blank or the shared option-number flag is 1.
        if (currentQuestion.getTotalBlanks() == 1 || DataHolder.getInstance().IsOptionNumberHide() == 1) {
            tvNumber.setVisibility(View.GONE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsT.gravity = Gravity.CENTER;
        params.setMargins(10, 25, 10, 0);

        editText = new CustomEditBox(context, null);
        // The box has to be in the list before GenericTextWatcher is created, because the
        // watcher's constructor reads editTextArrayList.get(position).
        editTextArrayList.add(editText);
        editText.setPadding(10, 15, 10, 15);

        LinearLayout.LayoutParams paramsE = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramsE.gravity = Gravity.CENTER;
        editText.addTextChangedListener(new GenericTextWatcher(position));
        // Seeds this blank as not yet graded; add with an index requires that the list already
        // holds at least position entries.
        ansStatus.add(position, -1);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a box clears its right or wrong colouring back to the default
                // background; returning false lets the normal touch handling, such as focus and
                // cursor placement, still happen.
                v.setBackgroundDrawable(getActivity().getResources().
                        getDrawable(R.drawable.default_result_background109));
                return false;
            }
        });

        // The shared listener can reveal a hidden clue image and clears the exercise's checked
        // flag.
        editText.setOnClickListener(onClickListener);

        // shows the right answer when the answer icon of a wrong box is tapped
        editText.setDrawableClickListener(new CustomEditBox.DrawableClickListener() {

            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // The right-answer dialog opens only for a blank graded wrong (status 1)
                        // and only when showing right answers is enabled; those same conditions
                        // make setEditBackground draw the answer icon.
                        if (currentQuestion.getAnsStatus().get(position) == 1 && DataHolder.getInstance().getShowRightAns() == 1) {
                            String title = "";
                            String message = "";
                            if (currentQuestion.getTotalBlanks() == 1) {
                                title = getResources().getString(R.string.dialog_title_109);
                            } else {
                                title = (position + 1) + ". " + getResources().getString(R.string.dialog_title_109);
                            }

                            // Single-answer exercises show the one right answer; multiple-answer
                            // exercises show every accepted alternative joined by
                            // getAllPossibleAnswers.
                            if (currentQuestion.getIsMultipleAnswer() == 0) {
                                message = currentQuestion.getRightAnswer()[position];
                            } else {
                                message = getAllPossibleAnswers(position);
                            }
                            new MyCustomDialog(getActivity(), title, message).show();
                        }
                        break;

                    default:
                        break;
                }
            }

        });
        linearLayout.addView(tvNumber, paramsT);
        linearLayout.addView(editText, paramsE);
        return linearLayout;
    }

    // Joins the accepted alternatives for one blank with ", " and strips the trailing separator,
    // so {"4", "four"} gives "4, four". It returns an empty string when there are no alternatives
    // at all or the blank's array is empty.
    public String getAllPossibleAnswers(int position) {
        String message = "";
        if (!currentQuestion.getMultipleRightAnswers().isEmpty()) {
            String[] answerArray = currentQuestion.getMultipleRightAnswers().get(position).getMultipleRightAnswer();
            if (answerArray.length != 0) {
                for (int i = 0; i < answerArray.length; i++) {
                    message += answerArray[i].toString() + ", ";
                }
                message = message.substring(0, message.length() - 2);
            }
        }
        return message;
    }

    // Copies each box's trimmed text into the exercise's answers at the box's position as the user
    // types, so the exercise always holds what the boxes show.
    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private int position;

        private GenericTextWatcher(int position) {
            super();
            this.view = editTextArrayList.get(position);
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Surrounding spaces are trimmed, so "  4 " is stored as "4".
            String text = editable.toString().trim();
            currentQuestion.updateUserAnswer(position, text);
            // Validation type 0 never refreshes the check button on typing.
            if (currentQuestion.getValidationType() != 0) {
                setChkButtonAsPerCampMode();
            }
        }
    }

    // Sets the check button for the current mode. In test mode it is visible unless the validation
    // type is 1, is labelled as the answer button, and is enabled when the exercise allows it or
    // has only one page. In learn mode it is enabled only when all boxes are filled. In any other
    // mode the button is left unchanged.
    public void setChkButtonAsPerCampMode() {
        if (DataHolderResult.getInstance().isTestMode()) {
            if (currentQuestion.getValidationType() != 1)
                bCheck.setVisibility(View.VISIBLE);
            else
                bCheck.setVisibility(View.INVISIBLE);

            bCheck.setText(R.string.answer);
            if (currentQuestion.isButtonEnabled() || currentQuestion.getExerciseSize() == 1) {    // with only one exercise/page the answer button must be enabled
                bCheck.setEnabled(true);
            } else {
                bCheck.setEnabled(false);
            }

        } else if (DataHolderResult.getInstance().isLearnMode()) {

            // Exercises of type 4 use a literal "ANSWER" label; other types use the check string
            // resource.
            bCheck.setEnabled(checkAllBoxesFilled());
            if (currentQuestion.getExerciseType() == 4) {
                bCheck.setText("ANSWER");
            } else {
                bCheck.setText(R.string.check);
            }

        }

    }

    // By operator precedence a blank counts as unfilled when its answer is null, or when it is an
    // empty string on an exercise that is not type 4. For type 4, "" counts as filled and only
    // null does not.
    private boolean checkAllBoxesFilled() {
        boolean allBoxFilled = true;
        for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
            if (currentQuestion.getUserAnswers()[i] == null
                    || currentQuestion.getUserAnswers()[i].equals("") && currentQuestion.getExerciseType() != 4) {
                allBoxFilled = false;
                break;
            }
        }
        return allBoxFilled;
    }

    // Grades the page when the check button is pressed in learn mode. It first runs a quick pass
    // to set answerStatus, then reloads the boxes, rebuilds the statuses with checkAnswers, and in
    // learn mode plays a sound and repaints the boxes.
    public void setButtonOnClick() {
        boolean answerStatus = true;
        click_counter = click_counter + 1;
        if (DataHolderResult.getInstance().isLearnMode())
            currentQuestion.setChecked(true);
        // Case-sensitive exercises compare each answer exactly and stop at the first mismatch.
        if (currentQuestion.getAnswer_case_sensitive() == 1) {
            for (int i = 0; i < currentQuestion.getUserAnswers().length; i++) {
                if (!currentQuestion.getUserAnswers()[i].equals(currentQuestion.getRightAnswer()[i])) {
                    answerStatus = false;
                    break;
                }
            }
        } else if (currentQuestion.getExerciseType() == 4) {
            for (int i = 0; i < currentQuestion.getUserAnswers().length; i++) {
                chkButtonClickStatus = true;
                if (DataHolderResult.getInstance().isLearnMode()) {
                    currentQuestion.setClue_image_current_index(currentQuestion.getClues().size() - 1);
                    updateImageViewForExercise4();
                    currentQuestion.setClue_image_current_index(currentQuestion.getClues().size() - 1);
                    currentQuestion.updateUserAnswer(i, currentQuestion.getRightAnswer()[i]);
                    if (!currentQuestion.getUserAnswers()[i].equalsIgnoreCase(currentQuestion.getRightAnswer()[i])) {
                        answerStatus = false;
                        playSound = false;
                        break;
                    } else {
                        playSound = true;
                    }
                }
            }

        }
        // Pushes the stored answers back into the boxes; for type 4 these are now the right
        // answers. Setting the text fires the text watchers again.
        prepareEditBoxList();
        // The exercise holds no status list while checkAnswers rebuilds the fragment's list, and
        // then it gets that list back.
        currentQuestion.setAnsStatus(null);
        checkAnswers();
        currentQuestion.setAnsStatus(ansStatus);

        if (DataHolderResult.getInstance().isLearnMode()) {
            PlayingAudio2.getInstance().resetMediaPlayer();
            // For case-insensitive exercises other than type 4, answerStatus is still true at this
            // point, so the sound depends only on playSound as set by checkAnswers.
            if (answerStatus && playSound) {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
            } else {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
            }
            setEditBackground();
        }
    }

    // Copies each stored answer into its box, or clears the box when the answer is null or empty.
    // The exercise must hold at least as many answers as there are boxes.
    public void prepareEditBoxList() {
        if (editTextArrayList.size() != 0) {
            for (int i = 0; i < editTextArrayList.size(); i++) {
                editText = editTextArrayList.get(i);
                userAns = currentQuestion.getUserAnswers()[i];
                if (userAns != null && !userAns.equals("")) {
                    editText.setText(userAns);
                } else {
                    editText.setText("");
                }

            }
        }
    }

    // Paints each box from its status code and decides the solution button. For example, statuses
    // [0, 0] leave solutionButton at 1, while [0, 1] and [1, 0] both end at 0, so the button shows
    // only when every blank is right.
    public void setEditBackground() {
        GradientDrawable gradientDrawable;
        int solutionButton = 0;
        for (int i = 0; i < currentQuestion.getTotalBlanks(); i++) {
            editText = editTextArrayList.get(i);
            // Blanks without a status are given -1 so that the switch below falls to the default
            // case.
            if (currentQuestion.getAnsStatus() != null) {
                if (currentQuestion.getAnsStatus().get(i) == null) {
                    ansStatus.add(i, -1);    //if any edit box is blank then with this condition it will go to default "case: -1"
                    currentQuestion.setAnsStatus(ansStatus);
                }
            } else {
                ansStatus.add(i, -1);
                currentQuestion.setAnsStatus(ansStatus);
            }
            switch (currentQuestion.getAnsStatus().get(i)) {
                case 0:
                    editText.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.correct_result_background109));
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // solutionButton stays 1 only while every blank so far is correct, so the
                    // solution button may be shown only when all blanks are correct.
                    solutionButton = (i == 0) ? 1 : solutionButton;
                    break;
                case 1:
                    editText.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.incorrect_result_background109));
                    if (DataHolder.getInstance().getShowRightAns() == 1) {
                        // The icon on the right side of a wrong box is what the drawable click
                        // listener in getLinearLayout responds to.
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ans, 0);
                    }
                    solutionButton = 0;
                    break;
                default:
                    // Default state: a plain white rounded background, no icon, and the box
                    // focusable again; the static click counter is reset here.
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.WHITE); // Changes this drawable to use a single color
                    gradientDrawable.setCornerRadius(4);
                    gradientDrawable.setStroke(40, Color.WHITE);
                    editText.setBackgroundDrawable(gradientDrawable);
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    click_counter = 0;
                    editText.setFocusable(true);
                    solutionButton = 0;
                    break;
            }
            // Places the cursor after the current text.
            editText.setSelection(editText.length());
        }
        if (solutionButton != 0) {
            if (DataHolderResult.getInstance().isLearnMode() && currentQuestion.getSolutionUri() != null) {
                btnSolution.setVisibility(View.VISIBLE);
            } else {
                btnSolution.setVisibility(View.GONE);
            }
        } else {
            btnSolution.setVisibility(View.GONE);
        }
    }

    // Rebuilds ansStatus from the stored answers, one blank at a time, and sets the exercise's
    // attempted and correctly-attempted flags together with playSound. For each blank,
    // multipleAnswerStatus says whether that blank passed, while answerStatus stays true only if
    // every blank passed.
    public void checkAnswers() {
        boolean multipleAnswerStatus = false;
        Integer activity_ans_status = 0;
        MultipleAnswer multipleAnswer;
        boolean answerStatus = true;
        for (int i = 0; i < editTextArrayList.size(); i++) {
            multipleAnswerStatus = false;
            multipleAnswer = new MultipleAnswer();
            userAns = currentQuestion.getUserAnswers()[i];
            // After a check on a type-4 exercise in learn mode, the blank is recorded as right
            // (0).
            if (DataHolderResult.getInstance().isLearnMode() && currentQuestion.getExerciseType() == 4 && chkButtonClickStatus) {
                editText.setText(currentQuestion.getRightAnswer()[i].toString());
                ansStatus.add(i, activity_ans_status);
                answerStatus = true;
                playSound = true;
            }


            // Non-empty answers mark the exercise attempted. Because this flag is overwritten for
            // every blank, the last blank decides it: [filled, blank] ends false and [blank,
            // filled] ends true.
            if (currentQuestion.getUserAnswers()[i] != null && !currentQuestion.getUserAnswers()[i].equals("")) {
                currentQuestion.setAttempted(true);
                if (currentQuestion.getAnswer_case_sensitive() == 1) {

                    if (currentQuestion.getIsMultipleAnswer() == 0) {


                        // With validation type 1, any non-empty answer passes, whatever it is.
                        if (userAns.equals(currentQuestion.getRightAnswer()[i]) || currentQuestion.getValidationType() == 1) {
                            multipleAnswerStatus = true;
                            if (answerStatus)
                                answerStatus = true;
                        } else {
                            multipleAnswerStatus = false;
                            answerStatus = false;
                        }
                    } else {

                        // Alternatives are matched with equalsIgnoreCase against the trimmed
                        // input. An empty alternatives array passes the blank without touching
                        // answerStatus, and a missing alternatives list fails it.
                        if (!currentQuestion.getMultipleRightAnswers().isEmpty()) {
                            multipleAnswer = currentQuestion.getMultipleRightAnswers().get(i);
                            String[] answerArray = multipleAnswer.getMultipleRightAnswer();
                            if (answerArray.length != 0) {
                                boolean flag = false;
                                for (int ans_loopcounter = 0; ans_loopcounter < answerArray.length; ans_loopcounter++) {
                                    if (answerArray[ans_loopcounter].equalsIgnoreCase(userAns.trim())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag) {
                                    multipleAnswerStatus = true;
                                    if (answerStatus)
                                        answerStatus = true;
                                } else {
                                    if (currentQuestion.getValidationType() != 1) {
                                        multipleAnswerStatus = false;
                                        answerStatus = false;
                                    } else {
                                        multipleAnswerStatus = true;
                                        if (answerStatus)
                                            answerStatus = true;
                                    }
                                }
                            } else {
                                multipleAnswerStatus = true;
                            }
                        } else {
                            multipleAnswerStatus = false;
                            answerStatus = false;

                        }
                    }
                } else {
                    // Multiple-answer exercises here use the same alternative matching as the
                    // case-sensitive branch above.
                    if (userAns == null) {
                        multipleAnswerStatus = true;
                    } else if (currentQuestion.getIsMultipleAnswer() == 0) {

                        if (userAns.equalsIgnoreCase(currentQuestion.getRightAnswer()[i]) || currentQuestion.getValidationType() == 1) {
                            multipleAnswerStatus = true;
                            if (answerStatus)
                                answerStatus = true;
                        } else {
                            answerStatus = false;
                            multipleAnswerStatus = false;
                        }

                    } else if (!currentQuestion.getMultipleRightAnswers().isEmpty()) {
                        multipleAnswer = currentQuestion.getMultipleRightAnswers().get(i);
                        String[] answerArray = multipleAnswer.getMultipleRightAnswer();
                        if (answerArray.length != 0) {
                            boolean flag = false;
                            for (int ans_loopcounter = 0; ans_loopcounter < answerArray.length; ans_loopcounter++) {
                                if (answerArray[ans_loopcounter].equalsIgnoreCase(userAns.trim())) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {
                                multipleAnswerStatus = true;
                                if (answerStatus)
                                    answerStatus = true;
                            } else {
                                if (currentQuestion.getValidationType() != 1) {
                                    multipleAnswerStatus = false;
                                    answerStatus = false;
                                } else {
                                    multipleAnswerStatus = true;
                                    if (answerStatus)
                                        answerStatus = true;
                                }
                            }
                        } else {
                            multipleAnswerStatus = true;

                        }
                    } else {
                        answerStatus = false;
                        multipleAnswerStatus = false;
                    }
                }


                // Right and wrong codes are recorded only in learn mode or once the exercise is
                // marked checked; otherwise a filled blank gets no new entry in this pass.
                if (DataHolderResult.getInstance().isLearnMode() || currentQuestion.isChecked() == true) {
                    if (multipleAnswerStatus)
                        ansStatus.add(i, 0);
                    else
                        ansStatus.add(i, 1);
                }
            } else {
                // A blank answer fails the whole page, so playSound ends false even if the other
                // blanks are right.
                ansStatus.add(i, -1);    //blank answer mapped to default
                currentQuestion.setAttempted(false);
                answerStatus = false;
            }
        }
        // In learn mode the solution button follows the overall result, shown only when a solution
        // URI exists.
        if (answerStatus) {
            currentQuestion.setCorrectlyAttempted(true);
            playSound = true;
            if (DataHolderResult.getInstance().isLearnMode()) {
                if (currentQuestion.getSolutionUri() != null) {
                    btnSolution.setVisibility(View.VISIBLE);
                } else {
                    btnSolution.setVisibility(View.GONE);
                }
            }

        } else {
            currentQuestion.setCorrectlyAttempted(false);
            playSound = false;
            if (DataHolderResult.getInstance().isLearnMode()) {
                btnSolution.setVisibility(View.GONE);
            }
        }

    }


    // Handles the hint, solution and heading-audio buttons. Hint and solution open only when their
    // URI exists, and the audio stops the first player before playing the exercise audio on the
    // second one.
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_Solution) {
            if (currentQuestion.getSolutionUri() != null) {
                showHintSolutionDialog(currentQuestion.getSolutionUri());
            }
        } else if (view.getId() == R.id.btn_Hint) {
            if (currentQuestion.getHintUri() != null) {
                showHintSolutionDialog(currentQuestion.getHintUri());
            }
        } else if (view.getId() == R.id.ib_Question_Heading_Audio) {
            PlayingAudio.getInstance().resetMediaPlayer();
            PlayingAudio2.getInstance().playMediaPlayer(currentQuestion.getAudio_uri(), new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });

        }
    }

    // HintSolutionDialogFragment is shown through the framework fragment manager of the activity
    // held in context, with an empty tag.
    private void showHintSolutionDialog(String uri) {
        DialogFragment newFragment = HintSolutionDialogFragment.newInstance(uri);
        newFragment.show(((Activity) context).getFragmentManager(), "");


    }

    // Sizes the question image frame from the screen width: device type 1 uses 90% and any other
    // type 97%, with the height at half the width. For a 1080 px screen and type 2 this gives 1047
    // × 523 px, and a bottom margin of (1080 - 1047) / 2 = 16 px.
    public FrameLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int deviceType) {
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        double screenWidthPercentage = 0;
        if (deviceType == 1) {
            screenWidthPercentage = 0.9;
        } else {
            screenWidthPercentage = 0.97;
        }
        int finalWidth = (int) (width * screenWidthPercentage);
        int finalHeight = (int) (finalWidth * 0.5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidth, finalHeight);
        params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        int heightCenteringFactor = (width - finalWidth) / 2;
        params.setMargins(0, 0, 0, heightCenteringFactor);
        return params;
    }

    // Shows the first question image, or a placeholder for a type-3 exercise whose image clue is 1
    // until a box is tapped. When the URI array is null, an empty URI is passed, which the options
    // below map to the image-not-found drawable.
    public void updateQuestionImageView() {
        clueImageVisibilityStatus = false;
        if (currentQuestion != null) {
            if (currentQuestion.getExerciseType() != -1 && currentQuestion.getImage_clue() != -1) {
                if (currentQuestion.getExerciseType() == 3 && currentQuestion.getImage_clue() == 1) {
                    imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.invisible_image));
                } else {
                    if (imageView != null) {
                        ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImagesUri() != null ? currentQuestion.getQuestionImagesUri()[0] : "", imageView, options);
                    }
                }
            }
        }

    }

    // Shared click listener for every box. On a type-3 exercise with image clue 1, the first tap
    // reveals the hidden image once. Every tap clears the checked flag, so checkAnswers stops
    // recording right and wrong codes outside learn mode until the exercise is checked again.
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentQuestion != null) {
                if (currentQuestion.getExerciseType() != -1 && currentQuestion.getImage_clue() != -1) {
                    if (currentQuestion.getExerciseType() == 3 && currentQuestion.getImage_clue() == 1 && clueImageVisibilityStatus == false) {
                        ImageLoader.getInstance().displayImage(currentQuestion.getQuestionImagesUri() != null ? currentQuestion.getQuestionImagesUri()[0] : "", imageView, options);
                        clueImageVisibilityStatus = true;
                    }
                }
            }
            currentQuestion.setChecked(false);
        }
    };


    // Shared by all pages: empty URIs and failed loads get fixed drawables, images are cached on
    // disk, decoded as RGB_565 at the exact view size with EXIF orientation applied, and faded in
    // over 300 ms.
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_not_found)
            .showImageOnFail(R.drawable.wrong_url)
            .resetViewBeforeLoading(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
            .build();

    // Shows the image of the clue at the exercise's current clue index and makes it the zoom
    // target; a null or empty clue image shows the invisible placeholder. The index must lie
    // within the clue list.
    public void updateImageViewForExercise4() {
        int index = currentQuestion.getClue_image_current_index();
        String text = "";
        if (currentQuestion.getExerciseType() == 4) {
            current_image_uri = currentQuestion.getClues().get(index).getClue_image();
            if (currentQuestion.getClues().get(index).getClue_image() == null || currentQuestion.getClues().get(index).getClue_image().equals("")) {
                imageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.invisible_image));
            } else {
                ImageLoader.getInstance().displayImage(currentQuestion.getClues().get(index).getClue_image() != null ? currentQuestion.getClues().get(index).getClue_image() : text, imageView, options);
            }
        }
    }

    // Only pages with a clue list react: the list is redrawn and the post-check flag is cleared,
    // so checkAnswers stops writing the right answers into the boxes.
    public void reLoadClueItems() {
        if (clueBaseAdapter != null) {
            clueBaseAdapter.notifyDataSetChanged();
            chkButtonClickStatus = false;
        }
    }

    // Marks the exercise checked so that checkAnswers records right and wrong codes even outside
    // learn mode; the boxes are repainted later by setEditBackground, as onResume does.
    public void updateResourceOnReturn() {
        currentQuestion.setChecked(true);
        checkAnswers();
    }

    @Override
    public void onPause() {
        // The banner is paused and destroyed together with the fragment's lifecycle.
        bannerAddViewOne.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        bannerAddViewOne.destroy();
        super.onDestroy();
    }

    /**
     * Loads the banner ad at the bottom.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerAddViewOne.resume();
        // Repaints the boxes from the stored statuses each time the page returns to the
        // foreground.
        setEditBackground();

        // AdMob ad integration for campaign id 109
        if (com.example.commonResources.DataHolder.getInstance().getIsValidForAdMob() == 1
                && !com.example.commonResources.DataHolder.getInstance().isPublisherIdRestrictedForAds(DataHolder.getInstance().getBookPublisherId())
                && !com.example.commonResources.DataHolder.getInstance().isRestrictedIdsForCampaignAd(109)) {
            // An ad is requested only when the shared ad flag is 1 and neither the book publisher
            // nor campaign 109 is restricted.
            AdRequest adRequestOne = new AdRequest.Builder().build();
            bannerAddViewOne.loadAd(adRequestOne);
        }
        // The ad container is shown when a banner loads and hidden when loading fails, so a page
        // without an ad keeps no empty space.
        bannerAddViewOne.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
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

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
    }


// Dialog that shows a title and a message with a single button that closes it; used to reveal the
// right answer for a wrong blank.
public class MyCustomDialog extends Dialog {
    public String message = "";
    public String title = "";
    private Button btnYes;
    private TextView text_title;
    private TextView text_message;

    /**
     * title and message are assigned before initialized_views runs, because it copies them into
     * the text views.
     */
    public MyCustomDialog(Activity a, String title, String message) {
        super(a, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        initialized_views();
    }

    private void initialized_views() {
        // Android requires the no-title feature to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        this.setContentView(R.layout.my_custom_dialog);
        text_title = (TextView) findViewById(R.id.tv_title);
        text_message = (TextView) findViewById(R.id.tv_message);
        text_title.setText(title);
        text_message.setText(message);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

    /**
     * Method to calculate the banner adview based on current orientation
     *
     * @return the anchored adaptive banner size for the full screen width
     */
    private AdSize getFullWidthAdaptiveSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Converts the screen width to density-independent pixels for the adaptive banner: 1080 px
        // at density 2.75 gives an ad width of 392 dp, after the cast truncates the fraction.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Return the AdSize object.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
    }

}
