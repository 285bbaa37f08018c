/*
 * Shows one question-reordering exercise as a vertical RecyclerView and handles its answer check.
 * newFragment packs the Exercise into the argument Bundle, onCreate reads it back and stores the
 * default Display in a static field that QuestionAdapter reads for image sizing, and onCreateView
 * then builds the list, the adapter and the drag helper in that order. onCheckButtonClick sets the
 * check flag, passes it to the TouchHelper, records whether the user's order equals the answer,
 * and plays feedback audio after a short delay on a worker thread. The same Exercise instance is
 * handed to the adapter and to the TouchHelper.
 */
package com.example.campaign153;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.result.DataHolderResult;

import java.util.Timer;
import java.util.TimerTask;

public class ExerciseFragment extends Fragment
{

    public Exercise exercise;
    public RecyclerView rvExercise;
    /**
     * Static so that QuestionAdapter can read it as ExerciseFragment.display; it is set in
     * onCreate, so onCreate must run before any header row is built.
     */
    public static Display display;
    private TimerTask timerTask;
    private Timer timer;
    private boolean timerStatus;
    private int timeInSeconds;
    /**
     * Bundle key under which newFragment stores the Parcelable Exercise and onCreate reads it
     * back.
     */
    private static final String PAR_KEY = "exercise_content";
    private TouchHelper touchHelper;
    private ItemTouchHelper.Callback callback;
    private QuestionAdapter questionAdapter;
    private MainActivity mActivity;
    private LinearLayout.LayoutParams layoutParams;
    public ExerciseFragment() {

    }
    public void onCheckButtonClick()
    {
        if(exercise != null)
        {
            // In learn mode, or whenever test mode is off, the exercise is flagged as checked so
            // rows show correct or incorrect backgrounds; in test mode the flag keeps its current
            // value and is still passed on.
            if(DataHolderResult.getInstance().isLearnMode()
                    || (!DataHolderResult.getInstance().isTestMode()))
            {
                exercise.setAnswerCheck(true);
            }
            updateQuestionList(exercise.isAnswerCheck());
            // Compares the whole user answer list with the answer list; QuestionAdapter fills each
            // user answer entry on bind with the slot's expected number when correct and an empty
            // string when not.
            if (exercise.getUserAnswer().equals(exercise.getAnswer()))
            {
                exercise.setCorrectlyAttempted(true);
            } else {
                exercise.setCorrectlyAttempted(false);
            }
            // Captured on the UI thread because getActivity can return null once the fragment is
            // detached; the worker thread uses this reference.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);


                        // After a 200 ms pause the same mode test decides whether feedback plays;
                        // PlayingAudio2, the player used for heading audio in QuestionAdapter, is
                        // reset before PlayingAudio plays the result sound.
                        if (DataHolderResult.getInstance().isLearnMode()
                                || (!DataHolderResult.getInstance().isTestMode())) {
                            PlayingAudio2.getInstance().resetMediaPlayer();
                            if (exercise.getUserAnswer().equals(exercise.getAnswer())) {
                                PlayingAudio.getInstance().playMediaPlayer(activity, R.raw.correct_answer_audio);
                            } else {
                                PlayingAudio.getInstance().playMediaPlayer(activity, R.raw.incorrect_audio);
                            }
                        }


                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }
    /**
     * Returns null for a null exercise, so callers must check; otherwise the Exercise travels as a
     * Parcelable in the arguments Bundle, which survives fragment recreation.
     */
    public static ExerciseFragment newFragment(Exercise exercise) {

        ExerciseFragment exerciseFragment = null;
        if (exercise != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exercise);
            exerciseFragment = new ExerciseFragment();
            exerciseFragment.setArguments(bundle);
        }
        return exerciseFragment;
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was given arguments, normally through newFragment, since
        // getArguments is dereferenced directly.
        exercise = getArguments().getParcelable(PAR_KEY);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.camp153_exercise_fragment, container, false);
        View view = inflater.inflate(R.layout.camp153_list_header, null);
        // Order matters: setupViews creates rvExercise, addContent attaches the adapter to it, and
        // registerView needs both the adapter and the RecyclerView.
        setupViews(rootView, view);
        addContent();
        registerView();
        updateViewAsPerUserAnswerStatus();
        return rootView;

    }

    public void updateViewAsPerUserAnswerStatus()
    {
    }

    public void setupViews(View rootView, View view) {

        rvExercise = (RecyclerView) rootView.findViewById(R.id.rvExercise);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvExercise.setLayoutManager(linearLayoutManager);

    }

    public void addContent() {

        if(exercise != null)
        {
            questionAdapter = new QuestionAdapter(getActivity(), exercise);
            rvExercise.setAdapter(questionAdapter);
        }

    }


    public void registerView()
    {
        if (questionAdapter != null && exercise != null)
        {
            // The field keeps the TouchHelper that updateQuestionList notifies. The
            // ItemTouchHelper is built from that same instance, held in callback.
            touchHelper = new TouchHelper(questionAdapter, exercise);
            callback = touchHelper;
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(rvExercise);
        }
    }

    /**
     * Hands the new exercise to the adapter, which keeps its old one when the new question list is
     * empty; this fragment's own exercise field is not replaced, and the adapter must already
     * exist from onCreateView.
     */
    public void resetFragment(Exercise exercise) {
        if (exercise != null) {
            questionAdapter.reloadExercise(exercise);
            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row also rewrites the user answer entries from the current question
        // order.
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }


    public void updateQuestionList(boolean isAnswerCheck) {
        if (touchHelper != null) {
            touchHelper.updateList(isAnswerCheck);
        }
    }

    /**
     * Runs the task at once and then every 1000 ms on the Timer's own thread; a second call
     * replaces both fields, so cancelTimer can then stop only the latest Timer.
     */
    public void updateTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Acts only when timer_status is 1; a limit of 0 leaves timeInSeconds at its previous value,
     * which is 0 for a new fragment.
     */
    public void updateTimerIfRequired() {

        if (exercise.getTimer_status() == 1) {
            timerStatus = true;
            if (exercise.getTimer_limit_in_seconds() != 0 || exercise.getTimer_limit_in_seconds() > 0) {
                timeInSeconds = exercise.getTimer_limit_in_seconds();
            }
        }
    }
}
