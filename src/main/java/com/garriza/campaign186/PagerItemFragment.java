/*
 * Shows one matching question: its text, the exercise heading from DataHolder, and a vertical list
 * of option rows. newInstance stores a Question and a SubQuestions under two keys, and onCreate
 * reads both back. onCreateView turns each single-entry option map of the question into a key
 * string and a value, passes the keys to the adapter, and onCheckButtonClick forwards the check to
 * that adapter.
 */
package com.garriza.campaign186;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 *  A simple {@link Fragment} subclass.
 *  Use the {@link PagerItemFragment#newInstance(Question, SubQuestions)} factory method to
 *  create an instance of this fragment.
 *
 */
public class PagerItemFragment extends Fragment implements View.OnClickListener {
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Second argument key, for the SubQuestions; it must differ from the first so both parcelables
     * survive in one Bundle.
     */
    private static final String FRAGMENT_INDEXX = "fragment_indexx";

    private Question currentQuestion;
    private SubQuestions currentSubQuestion;
    private RecyclerViewAdapter mAdapter;
    private ImageView ivNext, ivPrevious;
    private int selectedItem = 0;

    /**
     * Each key entry is the String form of a map's key set, so a map with key "cat" adds "[cat]",
     * brackets included.
     */
    ArrayList<String> arrayListOFKeys = new ArrayList<>();
    ArrayList<String> arrayLIstOfValues = new ArrayList<>();
    Map<String, String> rightValues = new HashMap<>();
    boolean isFirst = false;

    public static Fragment newInstance(Question question, SubQuestions subQuestions) {
        PagerItemFragment fragment = new PagerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, question);
        args.putParcelable(FRAGMENT_INDEXX, subQuestions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);
        currentSubQuestion = getArguments().getParcelable(FRAGMENT_INDEXX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item186, container, false);
        final TextView tvAboutExercise = (TextView) rootView.findViewById(R.id.tv_about_exercise);

        final TextView tvQuestionText = (TextView) rootView.findViewById(R.id.tv_question_text);
        tvQuestionText.setText(currentQuestion.getQuestionText());
        tvAboutExercise.setText(DataHolder.getInstance().getExerciseHeading());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_options);
        Map<String, String> left = new HashMap<>();

        Iterator<HashMap<String, String>> iterator = currentQuestion.getOptionAnswer().iterator();
        // Cleared first because the fields outlive the view, so a recreated view would otherwise
        // append each option again.
        arrayListOFKeys.clear();
        arrayLIstOfValues.clear();

        while (iterator.hasNext()) {
            left = iterator.next();
            arrayListOFKeys.add(String.valueOf(left.keySet()));
        }
        for (int i = 0; i < currentQuestion.getOptionAnswer().size(); i++) {
            rightValues = currentQuestion.getOptionAnswer().get(i);
            // The key set "[cat]" becomes "cat" and its value is looked up; this works for maps
            // holding one key, while a map with keys cat and dog gives "cat, dog" and a null
            // value.
            String key = rightValues.keySet().toString().replace("[", "").replace("]", "");
            String value = rightValues.get(key);
            arrayLIstOfValues.add(value);
        }

        isFirst = true;
        // The adapter gets the bracketed key strings, not the values collected above.
        mAdapter = new RecyclerViewAdapter(context, currentQuestion, currentSubQuestion, arrayListOFKeys);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        return rootView;
    }

    /**
     * Only valid after onCreateView, which is where mAdapter is created.
     */
    public void onCheckButtonClick() {
        mAdapter.onCheckPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
