/*
 * Builds a heading view from a layout, fills it from an exercise and inserts it above a
 * RecyclerView in that view's parent. Create it with fromXml, because setHeaderData looks up
 * tvExerciseHeading among the inflated children.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign175.Model.Exercise;

/**
 * The heading shown above an exercise's grid. attachTo puts it into the grid's parent (a
 * RelativeLayout or LinearLayout) just above the grid.
 */
public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    /**
     * A header whose children are the views of the layout resId.
     */
    public static RecyclerViewHeader fromXml(Context context, int resId) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        // The header itself is the parent the layout is inflated into, so the layout's views
        // become the header's children.
        View.inflate(context, resId, header);
        return header;
    }

    /**
     * Shows the exercise's heading; an empty heading hides the header.
     */
    public void setHeaderData(Exercise exercise) {
        TextView tvHeading = (TextView) findViewById(R.id.tvExerciseHeading);
        // Checked before tvHeading is used, so a null exercise or a null or empty heading just
        // hides the header.
        if (exercise == null || exercise.getQuestion_heading() == null || exercise.getQuestion_heading().equals("")) {
            setVisibility(View.GONE);
            return;
        }
        tvHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
        setVisibility(View.VISIBLE);
    }

    public void attachTo(RecyclerView recycler) {
        ViewParent parent = recycler.getParent();
        if (parent instanceof RelativeLayout) {
            // A fresh id is needed because the grid's BELOW rule refers to the header by its id.
            setId(View.generateViewId());
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout) parent).addView(this, headerParams);
            RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
            recyclerParams.addRule(RelativeLayout.BELOW, getId());
            recycler.setLayoutParams(recyclerParams);
        } else if (parent instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) parent;
            // Inserting at the grid's own index places the header directly before it and pushes
            // the grid down. With any other parent type, the header is not added at all.
            linearLayout.addView(this, linearLayout.indexOfChild(recycler), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
