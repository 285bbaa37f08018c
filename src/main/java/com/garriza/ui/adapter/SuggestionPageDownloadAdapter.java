/*
 * Shows SuggestionPageDownload entries with name and a thumbnail loaded by Picasso. The whole row
 * and its download button both carry the page as tag and share one listener. The receiver tells
 * them apart by the view it gets. A null list becomes an empty one; otherwise the list is kept as
 * given.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.SuggestionPageDownload;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The suggested pages of the scanner's suggestion dialog; the item and its download button carry
 * the page as their tag and report taps to the click listener.
 */
public class SuggestionPageDownloadAdapter extends RecyclerView.Adapter<SuggestionPageDownloadAdapter.ViewHolder> {

    private final Context context;
    private final MyRecyclerItemClickListener.MyClickListener clickListener;
    private final ArrayList<SuggestionPageDownload> pages;

    public SuggestionPageDownloadAdapter(Context context, MyRecyclerItemClickListener.MyClickListener clickListener, ArrayList<SuggestionPageDownload> pages) {
        this.context = context;
        this.clickListener = clickListener;
        // Replacing null with an empty list keeps getItemCount and onBindViewHolder from
        // dereferencing null.
        this.pages = pages == null ? new ArrayList<SuggestionPageDownload>() : pages;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View llRootContent;
        final ImageView imvPage;
        final TextView tvPageName;
        final Button btnDownload;

        ViewHolder(View itemView) {
            super(itemView);
            llRootContent = itemView.findViewById(R.id.ll_root_content);
            imvPage = itemView.findViewById(R.id.imv_Page);
            tvPageName = itemView.findViewById(R.id.tv_page_Name);
            btnDownload = itemView.findViewById(R.id.btnDownload);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_suggestion_page_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SuggestionPageDownload page = pages.get(position);
        holder.tvPageName.setText(page.getPageName());
        // The empty string counts as no URL, like null.
        if (page.getThumbImageUrl() != null && !page.getThumbImageUrl().equals("")) {
            Picasso.with(context).load(page.getThumbImageUrl()).into(holder.imvPage);
        } else {
            // Any load still pending for this recycled view is cancelled before the image is
            // cleared. Otherwise an earlier page's thumbnail could arrive later and land on this
            // row.
            Picasso.with(context).cancelRequest(holder.imvPage);
            holder.imvPage.setImageDrawable(null);
        }
        // Tags are reset on every bind, so a recycled row reports the page it now shows rather
        // than the one it was first bound to.
        holder.llRootContent.setTag(page);
        holder.btnDownload.setTag(page);
        // A new listener per bind. The position is read via getAdapterPosition at click time,
        // which can be RecyclerView.NO_POSITION while a change is pending.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v, holder.getAdapterPosition());
            }
        };
        holder.llRootContent.setOnClickListener(onClickListener);
        holder.btnDownload.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
