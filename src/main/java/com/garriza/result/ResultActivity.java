/*
 * Reads the Result from its intent, counts the entries equal to 1 as the score against the
 * question count, and lists one row per question. Each button writes its request into
 * DataHolderResult and then finishes, so the choice takes effect only when the screen underneath
 * resumes and reads it. A missing extra gives an empty Result, which shows a score of 0 of 0 and
 * no rows.
 */
package com.garriza.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garriza.rebook.R;

import java.util.ArrayList;

/**
 * The results screen: the score and each question's outcome. What the user picks here is left in
 * DataHolderResult for the campaign screen, which reads it when it resumes: a tapped question
 * (setListItemPressed with its page index), a retest, a switch to learn mode, back to the
 * campaign list (campaigns 118 and 120) or plain back.
 */
public class ResultActivity extends AppCompatActivity {

    /**
     * A static flag raised by the retest button; nothing in this class clears it.
     */
    public static boolean isAudioPlayRetestMode = false;

    /**
     * The main screen, which implements ParserForTestHistoryData.DatabaseAccessListener.
     */
    private static Context context;

    /**
     * Never null after onCreate; the adapter and fragmentIndexOf read it.
     */
    private Result result;

    /**
     * Stores the context statically; onCreate here does not read it.
     */
    public static void setParams(Context context) {
        ResultActivity.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_result);
        setTitle(R.string.common_result_title);

        // Uses the same key that FilterDialog writes; an intent without it gives null, which is
        // replaced just below.
        result = (Result) getIntent().getSerializableExtra("result");
        if (result == null) {
            result = new Result();
        }
        ArrayList<Integer> answers = result.getUserAnswers() != null ? result.getUserAnswers() : new ArrayList<Integer>();
        // The total prefers the size of the question list and falls back to the answer count. For
        // example, answers [1, 0, 1, -1] with no questions give 2 of 4.
        int total = result.getQuestions() != null ? result.getQuestions().size() : answers.size();
        int score = 0;
        for (Integer answer : answers) {
            // Null, 0 and -1 entries do not add to the score.
            if (answer != null && answer == 1) {
                score++;
            }
        }
        TextView tvScore = findViewById(R.id.tv_result_score);
        tvScore.setText(getString(R.string.common_score, score, total));

        ListView lvResult = findViewById(R.id.lv_result);
        // The row count is the total, which can exceed the answer list; getView shows such extra
        // rows as not attempted.
        lvResult.setAdapter(new ResultAdapter(total));
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page index is stored before the pressed flag, and both are set before
                // finish, so the resuming screen finds both.
                DataHolderResult.getInstance().setIndexOfFragment(fragmentIndexOf(position));
                DataHolderResult.getInstance().setListItemPressed(true);
                finish();
            }
        });

        Button btnRetest = findViewById(R.id.btn_result_retest);
        btnRetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataHolderResult.getInstance().setTakeReTest(true);
                // Also raises this screen's static retest-audio flag, which other code reads.
                isAudioPlayRetestMode = true;
                finish();
            }
        });

        Button btnLearnMode = findViewById(R.id.btn_result_learn_mode);
        // Shown only while test mode is on.
        btnLearnMode.setVisibility(DataHolderResult.getInstance().isTestMode() ? View.VISIBLE : View.GONE);
        btnLearnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to learn mode also requests a retest, so both flags are set.
                DataHolderResult.getInstance().setChangeToLearnMode(true);
                DataHolderResult.getInstance().setTakeReTest(true);
                finish();
            }
        });

        // Only campaigns 118 and 120 close themselves on this request.
        int campaignType = DataHolderResult.getInstance().getCampaignType();
        Button btnBackToList = findViewById(R.id.btn_result_back_to_list);
        btnBackToList.setVisibility(campaignType == 118 || campaignType == 120 ? View.VISIBLE : View.GONE);
        btnBackToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the value 1 is ever written here; the campaign screen reads it on return.
                DataHolderResult.getInstance().setBackToCampList(1);
                finish();
            }
        });
    }

    /**
     * The page of the question at this position: the result's own mapping when it has one.
     */
    private int fragmentIndexOf(int position) {
        ArrayList<Integer> indexes = result.getFragmentIndexOfQuestion();
        // Falls back to the row position when the mapping is null, too short, or holds null at
        // that row. For example, mapping [0, 0, 2] sends row 1 to page 0 and row 3 to page 3.
        if (indexes != null && position < indexes.size() && indexes.get(position) != null) {
            return indexes.get(position);
        }
        return position;
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super, which finishes the activity.
        DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);
        super.onBackPressed();
    }

    private class ResultAdapter extends BaseAdapter {

        private final int count;

        ResultAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Items are the row positions themselves; rows read the Result directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses recycled row views and inflates a new one only when none is given.
            if (view == null) {
                view = LayoutInflater.from(ResultActivity.this).inflate(R.layout.common_result_item, parent, false);
            }
            TextView tvQuestion = view.findViewById(R.id.tv_result_question);
            TextView tvStatus = view.findViewById(R.id.tv_result_status);
            String label = getString(R.string.common_question_no, position + 1);
            if (result.getQuestions() != null && position < result.getQuestions().size()) {
                String question = result.getQuestions().get(position);
                // A null or empty question text leaves only the numbered label.
                if (question != null && !question.equals("")) {
                    label = label + ": " + question;
                }
            }
            tvQuestion.setText(label);

            Integer answer = null;
            if (result.getUserAnswers() != null && position < result.getUserAnswers().size()) {
                answer = result.getUserAnswers().get(position);
            }
            // Any value other than 1 or 0, including null or a missing entry, shows as not
            // attempted.
            if (answer != null && answer == 1) {
                tvStatus.setText(R.string.common_answer_right);
                tvStatus.setTextColor(getResources().getColor(R.color.common_right_color));
            } else if (answer != null && answer == 0) {
                tvStatus.setText(R.string.common_answer_wrong);
                tvStatus.setTextColor(getResources().getColor(R.color.common_wrong_color));
            } else {
                tvStatus.setText(R.string.common_answer_not_attempted);
                tvStatus.setTextColor(getResources().getColor(R.color.common_not_attempted_color));
            }
            return view;
        }
    }
}
