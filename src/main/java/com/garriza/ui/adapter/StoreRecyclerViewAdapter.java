/*
 * Lays out a Store as a vertical list of mixed rows: position 0 is the strip of showcase images,
 * position 1 the strip of category names, and each later position one book shelf. Showcase and
 * category rows share RowViewHolder, which holds the LinearLayout found by the id passed in. Shelf
 * rows hold a title and a nested horizontal RecyclerView whose adapter comes from
 * createShelfAdapter, the hook a subclass overrides. reloadData swaps the store and then asks for
 * a full rebind.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.BookShelf;
import com.garriza.model.ShowcaseImage;
import com.garriza.model.Store;
import com.garriza.model.StoreCategory;
import com.garriza.rebook.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The store page: its showcase images first, then its categories, then one shelf of books per
 * library row (StoreBooksShelfBookAdapter). A null store shows nothing.
 */
public class StoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions map to these types in a fixed way. Rows 0 and 1 therefore exist whenever the store
     * is non-null, even when their lists are null and the rows stay empty.
     */
    private static final int TYPE_SHOWCASE = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_SHELF = 2;

    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Kept for building each shelf's layout manager and adapter at bind time.
     */
    private Context context;
    private LayoutInflater inflater;
    private Store store;

    public StoreRecyclerViewAdapter(Context context, Store store, String arNonAr) {
        this.context = context;
        this.store = store;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter of one shelf's books.
     */
    protected RecyclerView.Adapter<?> createShelfAdapter(Context context, ArrayList<Book> books) {
        // Called on every shelf bind, so an override must return a fresh adapter each time a shelf
        // row is bound or rebound.
        return new StoreBooksShelfBookAdapter(context, books);
    }

    public void reloadData(Store store) {
        this.store = store;
        notifyDataSetChanged();
    }

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRow;

        /**
         * The id of the LinearLayout to fill is passed per layout, so one holder class serves both
         * the showcase row and the category row.
         */
        RowViewHolder(View itemView, int rowId) {
            super(itemView);
            llRow = itemView.findViewById(rowId);
        }
    }

    private static class ShelfViewHolder extends RecyclerView.ViewHolder {
        TextView tvShelfTitle;
        RecyclerView rvShelfBooks;

        ShelfViewHolder(View itemView) {
            super(itemView);
            tvShelfTitle = itemView.findViewById(R.id.tv_shelf_title);
            rvShelfBooks = itemView.findViewById(R.id.rv_shelf_books);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a store with three shelves has five rows, and positions 2, 3 and 4 are shelves
        // 0, 1 and 2.
        if (position == 0) {
            return TYPE_SHOWCASE;
        } else if (position == 1) {
            return TYPE_CATEGORY;
        }
        return TYPE_SHELF;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SHOWCASE) {
            return new RowViewHolder(inflater.inflate(R.layout.store_showcase_item, parent, false), R.id.ll_showcase);
        } else if (viewType == TYPE_CATEGORY) {
            return new RowViewHolder(inflater.inflate(R.layout.store_category_item, parent, false), R.id.ll_store_categories);
        }
        return new ShelfViewHolder(inflater.inflate(R.layout.store_shelf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShelfViewHolder) {
            // The shift by 2 skips the showcase and category rows.
            BookShelf bookShelf = store.getBookShelfs().get(position - 2);
            ShelfViewHolder shelfViewHolder = (ShelfViewHolder) holder;
            if (bookShelf.getCategory() != null) {
                shelfViewHolder.tvShelfTitle.setText(bookShelf.getCategory().getName());
            } else {
                // Cleared explicitly so a recycled row does not keep an earlier shelf's title.
                shelfViewHolder.tvShelfTitle.setText("");
            }
            // A new layout manager and adapter are made on every bind, replacing those of the
            // recycled row. The inner list therefore keeps no scroll position across binds.
            shelfViewHolder.rvShelfBooks.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            shelfViewHolder.rvShelfBooks.setAdapter(createShelfAdapter(context, bookShelf.getBooksList()));
            return;
        }
        LinearLayout llRow = ((RowViewHolder) holder).llRow;
        // The strip is rebuilt from scratch on each bind. Without clearing, a rebound row would
        // append a second copy of its children.
        llRow.removeAllViews();
        if (position == 0) {
            if (store.getShowCaseImages() != null) {
                for (ShowcaseImage showcaseImage : store.getShowCaseImages()) {
                    // Inflated with llRow as parent but not attached, so the layout params fit the
                    // strip while addView below does the attaching.
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.store_showcase_image, llRow, false);
                    ImageLoader.getInstance().displayImage(showcaseImage.getImageUrl(), imageView, options);
                    llRow.addView(imageView);
                }
            }
        } else if (store.getCategoryViewCategories() != null) {
            for (StoreCategory storeCategory : store.getCategoryViewCategories()) {
                TextView textView = (TextView) inflater.inflate(R.layout.store_category_name, llRow, false);
                textView.setText(storeCategory.getName());
                llRow.addView(textView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null store shows no rows, not even the two fixed ones.
        if (store == null) {
            return 0;
        }
        // A null shelf list still leaves the two fixed rows.
        return 2 + (store.getBookShelfs() == null ? 0 : store.getBookShelfs().size());
    }
}
