/*
 * Lists Campaign objects as rows of title and label text; no click handling is set here. When a
 * campaign has no list title, a numbered fallback string is built from the row position. A blank
 * label hides its view.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.Campaign;
import com.garriza.rebook.R;

import java.util.List;

/**
 * The campaigns of a page, one row each with its list title and label; the list's item click
 * listener runs the tapped one.
 */
public class MultiCampaignAdapter extends RecyclerView.Adapter<MultiCampaignAdapter.ViewHolder> {

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Held as given; a null list shows no rows.
     */
    private final List<Campaign> campaigns;

    public MultiCampaignAdapter(Activity activity, Fragment fragment, List<Campaign> campaigns) {
        this.activity = activity;
        this.fragment = fragment;
        this.campaigns = campaigns;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCampaignTitle;
        final TextView tvCampaignLabel;

        ViewHolder(View itemView) {
            super(itemView);
            tvCampaignTitle = itemView.findViewById(R.id.tv_campaign_title);
            tvCampaignLabel = itemView.findViewById(R.id.tv_campaign_label);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_multi_campaign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Campaign campaign = campaigns.get(position);
        String title = campaign.getCampaign_list_title();
        // The blank test covers null, empty and whitespace-only titles. The fallback number is
        // one-based, so the first row passes 1 to the scan_campaign_number format.
        if (title == null || title.trim().isEmpty()) {
            title = activity.getString(R.string.scan_campaign_number, position + 1);
        }
        holder.tvCampaignTitle.setText(title);
        String label = campaign.getList_label();
        holder.tvCampaignLabel.setText(label);
        // The label text is set before the visibility check, so a recycled row never keeps an old
        // label, even while hidden. GONE lets the title take the freed space.
        holder.tvCampaignLabel.setVisibility(label == null || label.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return campaigns == null ? 0 : campaigns.size();
    }
}
