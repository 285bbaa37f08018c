/*
 * Shows one Exercise as a vertical list on a pager page, with the Exercise passed in as a
 * Parcelable argument by newInstance and read back in onCreate before onCreateView builds the list
 * adapter. The fragment and its adapter hold the same Exercise object, so check flags set here
 * change what the adapter draws on its next bind. onCheckButtonClick marks the chosen options and
 * every question as checked. Then, in learn mode or outside test mode, it marks the whole exercise
 * checked, redraws the list and plays a correct or incorrect sound.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Question;
import com.garriza.result.DataHolderResult;

public class PagerItemFragment extends Fragment {
    private static final String FRAGMENT_INDEX = "fragment_index";
    private Exercise currentExercise;
    private RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    Context context;

    /**
     * Stores the exercise under FRAGMENT_INDEX in the arguments bundle, which onCreate reads back;
     * without the arguments, getArguments() returns null and onCreate fails.
     */
    public static Fragment newInstance(Exercise currentExercise)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, currentExercise);
        Fragment newFragment = new PagerItemFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Kept so the adapter can reach resources, start activities and host ads.
        context = getActivity();
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.view_pager_item171,
                container, false);
        recyclerView = (RecyclerView)fragmentView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecyclerViewAdapter(context, currentExercise);
        recyclerView.setAdapter(mAdapter);
        return fragmentView;
    }
    /**
     * The adapter colours answers right or wrong only once the exercise itself is checked, so this
     * flag controls whether results are revealed.
     */
    public void performCheck()
    {
        currentExercise.setIsChecked(true);
        if (DataHolderResult.getInstance().isTestMode()){
            PopupRecyclerViewAdapter.showRightAns = true;
        }
    }
    /**
     * For each done question, marks every option whose index is in the user's answer as checked;
     * for example, answer [0, 2] with four options checks options 0 and 2. Every question is then
     * marked checked, done or not.
     */
    public void onCheckButtonClick(View view){
        if (currentExercise != null) {
            if (currentExercise.getQuestions() != null) {
                for (int i = 0; i < this.currentExercise.getQuestions().size(); i++) {
                    Question question = this.currentExercise.getQuestions().get(i);
                    if (question.isDone()) {
                        for (int j = 0; j < question.getOptions().size(); j++) {
                            if (question.getUserAnswer().contains(j)) {
                                question.getOptions().get(j).setIsChecked(true);
                            }
                        }
                    }
                    question.setIsChecked(true);
                }
                if (DataHolderResult.getInstance().isLearnMode() || !DataHolderResult.getInstance().isTestMode()){
                    performCheck();
                    mAdapter.notifyDataSetChanged();
                }isAllAnswersCorrect();
                // The call just above runs in every mode for its side effect of recording each
                // question's correctlyAttempted flag; here the same pass runs again to pick the
                // sound.
                if (DataHolderResult.getInstance().isLearnMode() || !DataHolderResult.getInstance().isTestMode()){
                    if (isAllAnswersCorrect()) {
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
                    } else {
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);

                    }
                }
            }
        }
    }
    /**
     * Goes through all questions without stopping at the first wrong one, so every question's
     * correctlyAttempted flag is updated. With three questions where only the second is wrong,
     * flags become true, false, true and the method returns false.
     */
    public boolean isAllAnswersCorrect(){
        boolean isAllCorrect = true;
        for (int i=0; i<currentExercise.getQuestions().size(); i++){
            if (mAdapter.isAllAnswersCorrect(i)==false){
                isAllCorrect = false;
                currentExercise.getQuestions().get(i).setCorrectlyAttempted(false);
            }else{
                currentExercise.getQuestions().get(i).setCorrectlyAttempted(true);
            }
        }
        return isAllCorrect;
    }
    /**
     * Redraws every row from the current state of the shared exercise.
     */
    public void resetFragment() {
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return to the page so that changes made while it was away, such as answers
        // chosen in the popup, show.
        if(mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
