/*
 * Binds a list of Catalog entries into RecyclerView rows. Each row shows the nested book's name
 * and publisher, plus a cover fetched by the Universal Image Loader singleton. The list reference
 * is held as given and swapped whole by reloadData, which then asks for a full rebind. A null list
 * gives zero rows.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of catalog books (cover, name, publisher) for the search results and the free books.
 * Taps are handled by the owner through MyRecyclerItemClickListener.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {

    /**
     * Shared by every instance. The stub drawable stands in while loading, for a null or empty URL
     * and on failure. Images are cached in memory and on disk, and RGB_565 uses two bytes per
     * pixel instead of ARGB_8888's four, at the cost of alpha.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private LayoutInflater inflater;
    /**
     * Not copied, so changes the caller makes to this list show up on the next bind.
     */
    private ArrayList<Catalog> catalogs;

    static class CatalogViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;
        TextView tvPublisher;

        CatalogViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_catalog_cover);
            tvName = itemView.findViewById(R.id.tv_catalog_name);
            tvPublisher = itemView.findViewById(R.id.tv_catalog_publisher);
        }
    }

    public CatalogAdapter(Context context, ArrayList<Catalog> catalogs) {
        this.catalogs = catalogs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row because no per-item diff is computed. A null
     * list is accepted, and getItemCount then reports zero.
     */
    public void reloadData(ArrayList<Catalog> catalogs) {
        this.catalogs = catalogs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CatalogViewHolder(inflater.inflate(R.layout.catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
        Catalog catalog = catalogs.get(position);
        // Rows are recycled, so both text fields are cleared when the book is missing. Otherwise a
        // reused holder would keep the previous entry's name and publisher.
        if (catalog.getBook() != null) {
            holder.tvName.setText(catalog.getBook().getName());
            holder.tvPublisher.setText(catalog.getBook().getPublisher());
        } else {
            holder.tvName.setText(null);
            holder.tvPublisher.setText(null);
        }
        // Called even for a null URL, so the stub replaces the old cover of a recycled row.
        ImageLoader.getInstance().displayImage(catalog.getImage_url(), holder.ivCover, options);
    }

    @Override
    public int getItemCount() {
        return catalogs == null ? 0 : catalogs.size();
    }
}
