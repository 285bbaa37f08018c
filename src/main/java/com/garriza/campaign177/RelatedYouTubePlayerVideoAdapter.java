/*
 * Binds a list of RelatedVideoModel to RecyclerView rows. onCreateViewHolder inflates a row and
 * its ViewHolder looks up the two TextViews once, then onBindViewHolder fills them for each
 * position. setRelatedVideoList can swap the list at any time and redraws every row, and a null
 * list shows no rows.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The related videos under the player, one row each with its title and description.
 */
public class RelatedYouTubePlayerVideoAdapter extends RecyclerView.Adapter<RelatedYouTubePlayerVideoAdapter.ViewHolder> {

    private final Context context;
    /**
     * Not final because setRelatedVideoList replaces it; it may be null, which getItemCount counts
     * as empty.
     */
    private ArrayList<RelatedVideoModel> relatedVideoModels;

    public RelatedYouTubePlayerVideoAdapter(Context context, ArrayList<RelatedVideoModel> relatedVideoModels) {
        this.context = context;
        this.relatedVideoModels = relatedVideoModels;
    }

    public void setRelatedVideoList(ArrayList<RelatedVideoModel> relatedVideoModels) {
        this.relatedVideoModels = relatedVideoModels;
        // notifyDataSetChanged rebinds every visible row, since nothing compares the old list with
        // the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_camp177_related_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RelatedVideoModel relatedVideoModel = relatedVideoModels.get(position);
        // Each bind sets both fields, a null becoming "", so a recycled row never keeps text from
        // the item it showed before.
        holder.tvTitle.setText(relatedVideoModel.getTitle() != null ? relatedVideoModel.getTitle() : "");
        holder.tvDescription.setText(relatedVideoModel.getDescription() != null ? relatedVideoModel.getDescription() : "");
    }

    @Override
    public int getItemCount() {
        return relatedVideoModels == null ? 0 : relatedVideoModels.size();
    }

    /**
     * Keeps the two TextViews so findViewById runs once per row view rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvCamp177RelatedTitle);
            tvDescription = itemView.findViewById(R.id.tvCamp177RelatedDescription);
        }
    }
}
