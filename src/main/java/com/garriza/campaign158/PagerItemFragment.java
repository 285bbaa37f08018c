package com.garriza.campaign158;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    Context context; //Activity context

    private static final String FRAGMENT_INDEX = "fragment_index";

    public static Display display; //public static object display

    private RecyclerView recyclerView; //recyclerView object for showing exercise screen
    private Exercise currentExercise; //Present exercise object
    private int defaultColumnCount = 3;
    private RecyclerViewAdapter mAdapter; //Adapter for Fragment Recycler View
    private StaggeredGridLayoutManager layoutManager;


    private boolean allAnswersCorrect;

    private Button btnHint, btnSolution;

    /*------------------------ Constructor --------------------------*/

    /**
     * @param currentExercise Exercise shown on this page
     * @return returns a new fragment holding the given exercise
     * <p>
     * Constructor with newInstance
     */
    public static Fragment newInstance(Exercise currentExercise) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, currentExercise);
        PagerItemFragment f = new PagerItemFragment();
        f.setArguments(bundle);
        return f;
    }


    /**
     * @param savedInstanceState Bundle
     *                           method onCreate which gets called on creation of the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exercise comes from the arguments bundle, so it is still available when the system
        // recreates the fragment.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX); //Present exercise (available exercises)

        // Each fragment's onCreate overwrites this shared static display.
        display = (this.getActivity()).getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This is kept for the adapter and for showing dialogs. It must be an Activity because
        // showHintSolutionDialog casts it.
        context = getActivity();

        //Inflate Exercise screen layout
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.view_pager_item158, container, false);


        //Referencing view objects the screen
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        btnHint = rootView.findViewById(R.id.btn_Hint);
        btnSolution = rootView.findViewById(R.id.btn_Solution);

        // The hint button shows only in learn mode, and only when the question has a hint.
        if (DataHolderResult.getInstance().isLearnMode()) {
            if (currentExercise.getQuestion().getHintUri() != null) {
                btnHint.setVisibility(View.VISIBLE);
            } else {
                btnHint.setVisibility(View.GONE);
            }
        } else {
            btnHint.setVisibility(View.GONE);
            btnSolution.setVisibility(View.GONE);
        }
        // When the page is built again after it was already answered correctly, the solution
        // button reappears in learn mode without another check.
        if (DataHolderResult.getInstance().isLearnMode()) {
            if (isAllAnswersCorrect() && currentExercise.getQuestion().getSolutionUri() != null) {
                btnSolution.setVisibility(View.VISIBLE);
            } else {
                btnSolution.setVisibility(View.GONE);
            }
        }

        //RecyclerView with VERTICAL orientation and linearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        //mAdapter provides data to recyclerView
        mAdapter = new RecyclerViewAdapter(context, currentExercise);
        recyclerView.setAdapter(mAdapter);
        btnHint.setOnClickListener(this);
        btnSolution.setOnClickListener(this);

        //Returning view of present page
        return rootView;
    }

    public void performCheck() {

        //Parts having fillup on question screen (main screen)
        ArrayList<Part> questionParts = currentExercise.getQuestion().getQuestionParts();

        //Marking all the fill-up parts of question as checked
        for (int i = 0; i < questionParts.size(); i++) {
            Part part = questionParts.get(i);
            if (part.isHavingFillup()) {
                // Only parts not yet checked are marked and refreshed, so repeated checks do not
                // redraw rows that are already marked.
                if (!part.isChecked()) {
                    part.setIsChecked(true);

                    //Calls the changed recycler view row for individual examination of texts
                    mAdapter.notifyItemChanged(i + 1);
                }
            }
        }
    }


    public void onCheckButtonClick() {

        //CASE :- TestMode (only records whether the question was correctly attempted)
        if (!DataHolderResult.getInstance().isLearnMode() && DataHolderResult.getInstance().isTestMode()) {
            // In test mode only the recorded result matters, so the return value is ignored and no
            // marks, sounds or button changes follow.
            isAllAnswersCorrect();
        } else {
            performCheck();

            // Any audio from PlayingAudio2 is reset before the result sound plays.
            PlayingAudio2.getInstance().resetMediaPlayer();
            //When all answers correct
            if (isAllAnswersCorrect()) {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);

                // For learn mode show solution button
                if (DataHolderResult.getInstance().isLearnMode()) {
                    if (currentExercise.getQuestion().getSolutionUri() != null) {
                        btnSolution.setVisibility(View.VISIBLE);
                    } else {
                        btnSolution.setVisibility(View.GONE);
                    }
                }

            }
            //Else when not all answers correct
            else {
                PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
                if (DataHolderResult.getInstance().isLearnMode()) {
                    // A wrong answer hides a solution button that an earlier correct check may
                    // have shown.
                    btnSolution.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Marks the answers as checked and makes the adapter show the right answers
     * when coming back to this page.
     */

    public void updateResourceOnReturn() {
        // showRightAns is static, so setting it affects every RecyclerViewAdapter, not just this
        // page's adapter.
        performCheck();
        //To show appropriate correct answers on Views
        RecyclerViewAdapter.showRightAns = true;
    }


    /**
     * @return boolean of allAnswersCorrect and as well, updates the allCorrectlyAttempted or not in exercise
     * <p>
     * Check inputs
     */

    public boolean isAllAnswersCorrect() {
        Boolean allCorrectAnswers = true;
        // Calling this also records the result on the question. It starts as correct and is
        // cleared at the first wrong fill-up, so a question with no fill-up parts, or no parts at
        // all, counts as correct.
        currentExercise.getQuestion().setCorrectlyAttempted(true);

        //Parts of question (Main Screen)
        ArrayList<Part> questionParts = currentExercise.getQuestion().getQuestionParts();

        //Checking if correct answer is filled or not
        for (int i = 0; i < questionParts.size(); i++) {
            Part part = questionParts.get(i);
            if (part.isHavingFillup()) {
                if (part.getUserAnswer() != part.getRightAnswer()) {
                    currentExercise.getQuestion().setCorrectlyAttempted(false);
                    allCorrectAnswers = false;
                    // Stop at the first wrong fill-up, since one miss already makes the whole
                    // question incorrect.
                    break;
                }
            }
        }
        return allCorrectAnswers;
    }


    /**
     *
     *Reset for next exercise (refreshes all rows of the adapter)
     */

    public void resetFragment() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_Solution) {
            // Both buttons check the URI again, so a click on a button with no URI does nothing.
            if (currentExercise.getQuestion().getSolutionUri() != null) {
                showHintSolutionDialog(currentExercise.getQuestion().getSolutionUri());
            }
        } else if (v.getId() == R.id.btn_Hint) {
            if (currentExercise.getQuestion().getHintUri() != null) {
                showHintSolutionDialog(currentExercise.getQuestion().getHintUri());
            }
        }
    }

    private void showHintSolutionDialog(String uri) {
        HintSolutionDialogFragment dialogFragment = HintSolutionDialogFragment.newInstance(uri);
        dialogFragment.show(((Activity) context).
                getFragmentManager(), "");
    }
}
