/*
 * Fills the list of one exercise page. Row 0 is a header with the question text and image, and
 * each later row shows one option, so list position p stands for option p - 1. Text is shown as
 * HTML, images go through the shared Universal Image Loader, and null parts are hidden. Each bind
 * picks a row colour from the option's checked flag, the right answers, showRightAns and the
 * current selection, in that order. Taps report the 0-based option index to the
 * OptionClickListener.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The question of one exercise at position 0, then one row per option. A checked option shows
 * green when it is right and red when it is wrong; a chosen one that is not checked yet shows the
 * selection colour. After the results (showRightAns) the right options show green as well.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type depends on the position alone, and each type has its own layout and holder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Static, so shared by every page; set when the learner comes back from the results.
     */
    public static boolean showRightAns = false;

    /**
     * Receives the 0-based index of the tapped option.
     */
    public interface OptionClickListener {
        void onOptionSelected(int optionIndex);
    }

    private Context context;
    private Exercise currentExercise;
    private OptionClickListener optionClickListener;

    public RecyclerViewAdapter(Context context, Exercise exercise, OptionClickListener optionClickListener) {
        this.context = context;
        this.currentExercise = exercise;
        this.optionClickListener = optionClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 4 options give 5 rows, with positions 1 to 4 standing for
        // options 0 to 3.
        return currentExercise.getQuestion().getOptions().size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_header118, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_item118, parent, false));
    }

    /**
     * Resources.getColor(int) is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Question question = currentExercise.getQuestion();
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            // Each branch sets visibility, because a reused holder keeps whatever it showed last.
            if (question.getQuestionText() != null) {
                header.tvQuestion.setText(Html.fromHtml(question.getQuestionText()));
                header.tvQuestion.setVisibility(View.VISIBLE);
            } else {
                header.tvQuestion.setVisibility(View.GONE);
            }
            if (question.getQuestionImageUri() != null) {
                header.ivQuestion.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(question.getQuestionImageUri(), header.ivQuestion);
            } else {
                header.ivQuestion.setVisibility(View.GONE);
            }
            return;
        }
        ItemViewHolder item = (ItemViewHolder) holder;
        // The header takes position 0, so position 3 reads option 2.
        int optionIndex = position - 1;
        Option option = question.getOptions().get(optionIndex);
        if (option.getOptionText() != null) {
            item.tvOption.setText(Html.fromHtml(option.getOptionText()));
            item.tvOption.setVisibility(View.VISIBLE);
        } else {
            item.tvOption.setVisibility(View.GONE);
        }
        if (option.getOptionImageUri() != null) {
            item.ivOption.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(option.getOptionImageUri(), item.ivOption);
        } else {
            item.ivOption.setVisibility(View.GONE);
        }
        boolean right = isRightOption(question, optionIndex);
        int background;
        // With right answers {1}: option 1 checked shows right and option 2 checked shows wrong.
        // An unchecked option 1 shows right only while showRightAns is set. An unchecked option in
        // the user's answer shows the selection colour, and any other option shows the default.
        if (option.isChecked()) {
            background = right ? R.color.camp118_option_right : R.color.camp118_option_wrong;
        } else if (showRightAns && right) {
            background = R.color.camp118_option_right;
        } else if (question.getUserAnswer().contains(optionIndex)) {
            background = R.color.camp118_option_selected;
        } else {
            background = R.color.camp118_option_default;
        }
        // Every path sets a colour, so a reused row never keeps the colour of another option.
        item.itemView.setBackgroundColor(context.getResources().getColor(background));
    }

    /**
     * Linear scan of the right answers. With an empty list, no option counts as right.
     */
    private static boolean isRightOption(Question question, int optionIndex) {
        for (int right : question.getRightAnswer()) {
            if (right == optionIndex) {
                return true;
            }
        }
        return false;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        ImageView ivQuestion;

        HeaderViewHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion118);
            ivQuestion = view.findViewById(R.id.ivQuestion118);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvOption;
        ImageView ivOption;

        ItemViewHolder(View view) {
            super(view);
            tvOption = view.findViewById(R.id.tvOption118);
            ivOption = view.findViewById(R.id.ivOption118);
            // The listener is set once per holder and reads the position only when tapped, so it
            // stays correct after the holder is rebound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 (NO_POSITION) during some updates and 0 for the
                    // header. Both are ignored, so only option rows report, shifted down by one.
                    int position = getAdapterPosition();
                    if (position > 0 && optionClickListener != null) {
                        optionClickListener.onOptionSelected(position - 1);
                    }
                }
            });
        }
    }
}
