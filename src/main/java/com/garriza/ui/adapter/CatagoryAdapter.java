/*
 * Binds a list of BookSeries to RecyclerView cells that show an image, a name and a count. The
 * list is held by reference and replaced as a whole by reloadData, which redraws every cell. A
 * null list shows as empty. Images load through the shared Universal Image Loader instance with
 * one static set of options.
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

import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of book series (or store categories) on the search tab: image, name and number of books.
 * Taps are handled by the owner through MyRecyclerItemClickListener.
 */
public class CatagoryAdapter extends RecyclerView.Adapter<CatagoryAdapter.CatagoryViewHolder> {

    /**
     * Shared by every adapter instance. The stub drawable shows while loading, for an empty
     * address and on failure. Images are cached in memory and on disk. RGB_565 uses two bytes per
     * pixel instead of four, halving bitmap memory but dropping transparency.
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
    private ArrayList<BookSeries> bookSeries;

    /**
     * Looks up the three child views once per inflated cell, so binding only has to set their
     * content.
     */
    static class CatagoryViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvCount;

        CatagoryViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_catagory_image);
            tvName = itemView.findViewById(R.id.tv_catagory_name);
            tvCount = itemView.findViewById(R.id.tv_catagory_count);
        }
    }

    public CatagoryAdapter(Context context, ArrayList<BookSeries> bookSeries) {
        this.bookSeries = bookSeries;
        inflater = LayoutInflater.from(context);
    }

    public void reloadData(ArrayList<BookSeries> bookSeries) {
        this.bookSeries = bookSeries;
        // No finer-grained change notice is sent, so every visible cell rebinds even if little
        // changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CatagoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CatagoryViewHolder(inflater.inflate(R.layout.catagory_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CatagoryViewHolder holder, int position) {
        BookSeries series = bookSeries.get(position);
        holder.tvName.setText(series.getName());
        holder.tvCount.setText(series.getNo_of_books());
        // Loads into the recycled ImageView; the loader keys requests by view, so a later bind for
        // the same view takes over from an earlier one.
        ImageLoader.getInstance().displayImage(series.getImageUrl(), holder.ivImage, options);
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter exist before any data has been given.
        return bookSeries == null ? 0 : bookSeries.size();
    }
}
