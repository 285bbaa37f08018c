/*
 * Shows one Exercise as a vertical RecyclerView of questions with a header view attached above
 * them. The exercise arrives as a Parcelable argument through newFragment and is read in onCreate.
 * onCreateView then inflates the layout, sets up the list, fills the adapter and header, and
 * refreshes the header's answer box, which onResume refreshes again. resetFragment clears the
 * header's answer, and resetOptions reloads the adapter's list.
 */
package com.garriza.campaign176;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign176.R;

public class ExerciseFragment extends Fragment implements ObservableScrollView.Callbacks {
    private View header;
    public Exercise exercise;

    private LinearLayout.LayoutParams layoutParams;
    private QuestionAdapter questionAdapter;
    private RecyclerView rvExercise;
    private RecyclerViewHeader mRecyclerHeader;
    private static final String PAR_KEY = "exercise_content";
    /**
     * Returns null when the exercise is null, so callers must check the result before adding it.
     */
    public static ExerciseFragment newFragment(Exercise exercise) {
        ExerciseFragment fragment = null;
        if (exercise != null) {
            Bundle data = new Bundle();
            data.putParcelable(PAR_KEY, exercise);
            fragment = new ExerciseFragment();
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the exercise stored by newFragment under the same key.
        this.exercise = getArguments().getParcelable(PAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.camp176_exercise_fragment, container, false);
        mRecyclerHeader = RecyclerViewHeader.fromXml(getActivity(), R.layout.camp176_list_header);
        setupViews(root,header);
        // Runs after setupViews because it needs rvExercise and its layout manager in place.
        addContent();
        mRecyclerHeader.updateAnswerBox();
        rvExercise.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        return root;
    }

    public void setupViews(View view, View header) {
        rvExercise = (RecyclerView) view.findViewById(R.id.rvExercise);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvExercise.setLayoutManager(linearLayoutManager);
    }

    public void addContent() {
        // With a null exercise, neither the adapter nor the header is attached, and
        // questionAdapter stays null.
        if (exercise != null) {
            questionAdapter = new QuestionAdapter(getActivity(), exercise);
            mRecyclerHeader.setQuestion(exercise);
            mRecyclerHeader.attachTo(rvExercise);
            rvExercise.setAdapter(questionAdapter);
        }
    }

    public void registerView() {
        if (questionAdapter != null) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the header's answer is cleared, and nothing happens before the view has been created,
     * because mRecyclerHeader is still null then.
     */
    public void resetFragment(Exercise exercise) {
        if (exercise != null) {
            if (mRecyclerHeader != null) {
                mRecyclerHeader.resetAnswer();
            }
        }
    }

    /**
     * Swaps the exercise into the existing adapter and redraws the list. This needs
     * questionAdapter, which addContent sets only when the exercise is non-null.
     */
    public void resetOptions(Exercise exercise){
        if(exercise!=null){
            questionAdapter.reSetList(exercise);
            questionAdapter.notifyDataSetChanged();
        }
    }

    public void updateViewAsPerUserAnswerStatus() {
    }

    @Override
    public void onScrollChanged(int scrollY) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the answer box each time the fragment returns to the foreground, not only on
        // first view creation.
        mRecyclerHeader.updateAnswerBox();
    }
}
