/*
 * Adapter for one campaign 103 question's options. It inflates option_item103 rows holding the
 * option text and an optional image. Each row's colour comes from the entry at the same position
 * in the exercise's userAnswer list, compared with ExerciseFragment's correct and incorrect keys.
 * Images load through the Universal Image Loader singleton with ExerciseFragment's display
 * options.
 */
package com.garriza.campaign103;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The options of one question, each with its text and optional image. A tapped option is drawn
 * green when it is right and red when it is wrong, as the exercise's userAnswer records.
 */
public class AnswerOptionsAdapter extends BaseAdapter {

    private final Exercise exercise;
    private final Activity activity;

    public AnswerOptionsAdapter(Exercise exercise, Activity activity) {
        this.exercise = exercise;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return exercise.getOptions() == null ? 0 : exercise.getOptions().length;
    }

    @Override
    public Object getItem(int position) {
        return exercise.getOptions()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Passing parent with false applies its layout params without attaching; the list view
            // adds the row itself.
            view = LayoutInflater.from(activity).inflate(R.layout.option_item103, parent, false);
        }
        TextView tvOption = (TextView) view.findViewById(R.id.tvOption);
        ImageView ivOption = (ImageView) view.findViewById(R.id.ivOption);
        tvOption.setText(Html.fromHtml(exercise.getOptions()[position]));
        // The image array may be missing or shorter than the options. With 4 options and 2 images,
        // options 3 and 4 show no image.
        String image = exercise.getOption_images_uri() != null && position < exercise.getOption_images_uri().length
                ? exercise.getOption_images_uri()[position] : null;
        if (image != null) {
            ivOption.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(image, ivOption, ExerciseFragment.displayImageOptions);
        } else {
            // GONE frees the image's space, and a recycled row that once had an image does not
            // keep showing it.
            ivOption.setVisibility(View.GONE);
        }
        // userAnswer is indexed by option position; an option beyond its size gets the plain
        // background.
        String answer = position < exercise.getUserAnswer().size() ? exercise.getUserAnswer().get(position) : "";
        if (ExerciseFragment.KEY_CORRECT_ANSWER.equals(answer)) {
            view.setBackgroundResource(R.color.camp103_option_correct_bg);
        } else if (ExerciseFragment.KEY_INCORRECT_ANSWER.equals(answer)) {
            view.setBackgroundResource(R.color.camp103_option_incorrect_bg);
        } else {
            // Recycled rows may still carry an earlier colour, so the plain background is set
            // explicitly.
            view.setBackgroundResource(R.color.camp103_option_bg);
        }
        return view;
    }
}
