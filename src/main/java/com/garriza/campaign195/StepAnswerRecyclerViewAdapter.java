/*
 * Shows an exercise's answer steps in a RecyclerView, revealing more of them as the user taps
 * "next" or as an autoplay timer fires. The list starts with steps 0 through the exercise's stored
 * current step position. Each reveal appends the next step and advances that position on the
 * Exercise object itself, so the progress lives in the exercise. autoPlayStep starts a countdown
 * from the current step's autoplay_seconds, and each finished countdown reveals one step and
 * starts the next timer until the last step is shown, unless pauseAutoPlay has been called.
 */
package com.garriza.campaign195;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StepAnswerRecyclerViewAdapter extends RecyclerView.Adapter<StepAnswerRecyclerViewAdapter.StepViewHolder> {
    private ArrayList<StepsAnswer> stepsAnswers = new ArrayList<>();
    private Context context;
    private Exercise exercise;
    private boolean pauseAutoPlayStep = false;
    private CountDownTimer autoPlayStepCountDownTimer;

    public StepAnswerRecyclerViewAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
        // Rebuilds the steps already revealed: a stored position of 2 yields steps 0, 1 and 2, and
        // 0 yields step 0. The exercise must hold at least position + 1 steps.
        if (exercise.getAnswers().getCurrentStepPosition() == 0) {
            stepsAnswers.add(exercise.getAnswers().getStepsAnswers().get(0));
        } else {

            for (int i = 0; i <= exercise.getAnswers().getCurrentStepPosition(); i++) {
                stepsAnswers.add(exercise.getAnswers().getStepsAnswers().get(i));
            }
        }
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_steps_answer, parent, false);
        return new StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {

        StepsAnswer stepsAnswer = stepsAnswers.get(position);
        if (stepsAnswer.getStep_answer_text() != null && !stepsAnswer.getStep_answer_text().equals("")) {
            holder.tv_step_answer_text.setVisibility(View.VISIBLE);
            // Tablets get 24 sp and other screens 20 sp, since setTextSize(float) takes scaled
            // pixels.
            if (isTablet(context)) {
                holder.tv_step_answer_text.setTextSize(24);
            } else {
                holder.tv_step_answer_text.setTextSize(20);
            }
            holder.tv_step_answer_text.setText(stepsAnswer.getStep_answer_text());


        } else {
            holder.tv_step_answer_text.setVisibility(View.GONE);
        }

        // Only a null URI hides the image; the setter stores null for empty input, but a
        // StepsAnswer whose setter never ran keeps its default "" and passes this check.
        if (stepsAnswer.getStep_answerImageUri() != null) {
            holder.fl__anwer_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(stepsAnswer.getStep_answerImageUri(), holder.imv_step_answer_image);
        } else {
            holder.fl__anwer_image.setVisibility(View.GONE);
        }

        // Only the row of the current step gets the next button, and no row gets it once the last
        // step is current: with 4 steps, position 1 shows it on row 1 only, and position 3 shows
        // none.
        if (exercise.getAnswers().getCurrentStepPosition() == (exercise.getAnswers().getStepsAnswers().size() - 1)) { // If current step is end, no need to display next
            holder.btn_next_step.setVisibility(View.GONE);
        } else if (exercise.getAnswers().getCurrentStepPosition() == position) {
            holder.btn_next_step.setVisibility(View.VISIBLE);
        } else {
            holder.btn_next_step.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return stepsAnswers.size();
    }

    public class StepViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_step_answer_text;
        private FrameLayout fl__anwer_image;
        private ImageView imv_step_answer_image;
        private Button btn_next_step;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_step_answer_text = itemView.findViewById(R.id.tv_step_answer_text);
            fl__anwer_image = itemView.findViewById(R.id.fl__anwer_image);
            imv_step_answer_image = itemView.findViewById(R.id.imv_step_answer_image);
            btn_next_step = itemView.findViewById(R.id.btn_next_step);
            btn_next_step.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The bound check stops a tap from reading past the last step.
            if (exercise.getAnswers().getCurrentStepPosition() < exercise.getAnswers().getStepsAnswers().size() - 1) { // If current step is end, no need to display next
                addItem(exercise.getAnswers().getStepsAnswers().get(exercise.getAnswers().getCurrentStepPosition() + 1));
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previous row's next button is hidden once the
     * position advances.
     */
    private void addItem(StepsAnswer stepsAnswer) {
        stepsAnswers.add(stepsAnswer);
        int newPosition = exercise.getAnswers().getCurrentStepPosition() + 1;
        exercise.getAnswers().setCurrentStepPosition(newPosition);
        notifyDataSetChanged();
    }

    public boolean isTablet(Context context) {
        // The large and xlarge screen-size classes both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void autoPlayStep() {

        // Uses the delay of the step now showing; nothing starts once the last step is current.
        if (exercise.getAnswers().getCurrentStepPosition() < exercise.getAnswers().getStepsAnswers().size() - 1) { // If current step is end, no need to display next
            startAutoPlayStep(exercise.getAnswers().getStepsAnswers().get(exercise.getAnswers().getCurrentStepPosition()).getAutoplay_seconds());
        }

    }

    public void pauseAutoPlay() {
        pauseAutoPlayStep = true;
    }

    /**
     * Any earlier timer is cancelled so only one countdown runs; 3 seconds becomes 3000 ms, with
     * ticks every second that do nothing.
     */
    private void startAutoPlayStep(int autoplay_seconds) {
        if (autoPlayStepCountDownTimer != null) {
            autoPlayStepCountDownTimer.cancel();
        }
        autoPlayStepCountDownTimer = new CountDownTimer(autoplay_seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // pauseAutoPlayStep is only ever set to true in this class, so after pauseAutoPlay
                // later timers finish without revealing anything.
                if (!pauseAutoPlayStep && exercise.getAnswers().getCurrentStepPosition() < exercise.getAnswers().getStepsAnswers().size() - 1) {
                    addItem(exercise.getAnswers().getStepsAnswers().get(exercise.getAnswers().getCurrentStepPosition() + 1));
                    if (exercise.getAnswers().getCurrentStepPosition() < exercise.getAnswers().getStepsAnswers().size() - 1) { // If current step is end, no need to display next
                        startAutoPlayStep(exercise.getAnswers().getStepsAnswers().get(exercise.getAnswers().getCurrentStepPosition()).getAutoplay_seconds());
                    }
                }
            }
        }.start();

    }

    public void stopAutoPlayStepCountDownTimer(){
        if(autoPlayStepCountDownTimer !=null){
            autoPlayStepCountDownTimer.cancel();
        }
    }
}
