/*
 * Builds the clue pages of one exercise as plain views, not fragments. Each page is inflated when
 * the pager asks for it, added to the container and returned as its own key. This is why
 * isViewFromObject only compares identity and destroyItem removes that same view.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page per clue of the exercise: its text and, when it has one, its picture.
 */
public class OptionsPagerAdapter extends PagerAdapter {

    private Context context;
    private Exercise exercise;

    public OptionsPagerAdapter(Context context, Exercise exercise) {
        this.context = context;
        this.exercise = exercise;
    }

    @Override
    public int getCount() {
        // No questions list gives zero pages, so instantiateItem is never called with it.
        return exercise.getQuestions() == null ? 0 : exercise.getQuestions().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Question question = exercise.getQuestions().get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.options_pager_item185, container, false);
        TextView tvClue = (TextView) view.findViewById(R.id.tvClue);
        // The clue text is read as HTML, so tags in the content format it.
        tvClue.setText(Html.fromHtml(question.getQuestionText()));
        ImageView ivClue = (ImageView) view.findViewById(R.id.ivClue);
        // Null only when the content had no imageUri, because the parser turns "" into null.
        if (question.getImageUri() == null) {
            ivClue.setVisibility(View.GONE);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // ImageLoader is one shared instance for the process. It is initialised on first use
            // with a default configuration built from the application context.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            // The image loads in the background and is set on the view when it is ready.
            imageLoader.displayImage(question.getImageUri(), ivClue);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
