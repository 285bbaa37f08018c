/*
 * Lists books in a RecyclerView, each row showing a cover loaded through Universal Image Loader
 * plus the name, price, publisher and a star rating. Tapping a row opens
 * CatalogDetailsGahootActivity when the book's is_gahoot value is 1, or CatalogDetailsActivity
 * otherwise. Either activity gets the same four extras: free flag, id, ar_nonar and android_ar.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommonStoreBooksShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Book> books;
    /**
     * Static, so every instance shares one options object. It shows the stub drawable while
     * loading, for an empty URI and on failure, and caches images in memory and on disk.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_stub)
            .showImageOnFail(R.drawable.ic_stub)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Holders are recycled, so the click listener made once per holder reads the book field, and
     * bindData replaces that field on every bind.
     */
    private class BooksViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBookCover;
        TextView tVBookName;
        TextView tVPublisherName;
        TextView tVPrice;
        RatingBar ratingBar;
        Book book;

        public BooksViewHolder(View itemView) {
            super(itemView);
            ivBookCover = itemView.findViewById(R.id.iVBookCover);
            tVBookName = itemView.findViewById(R.id.tVBookName);
            tVPublisherName = itemView.findViewById(R.id.tVPublisherName);
            tVPrice = itemView.findViewById(R.id.tVPrice);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetailsFragment(book);
                }
            });
        }

        /**
         * Must run on every bind; otherwise a recycled row would open the book it showed before.
         */
        void bindData(Book book) {
            this.book = book;
        }
    }

    public CommonStoreBooksShelfBookAdapter(Context context, ArrayList<Book> books, int storeType) {
        // The list is kept by reference, so later changes to it show once the adapter is notified.
        this.books = books;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.storeType = storeType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BooksViewHolder(inflater.inflate(R.layout.library_common_view_book_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Book book = books.get(position);
        BooksViewHolder viewHolder = (BooksViewHolder) holder;
        viewHolder.bindData(book);
        ImageLoader.getInstance().displayImage(book.getThumbImageUriForStore(), viewHolder.ivBookCover, options);
        viewHolder.tVBookName.setText(book.getName());
        viewHolder.tVPrice.setText(book.getPrice());
        viewHolder.tVPublisherName.setText(book.getPublisher());
        setRatingStarColor(viewHolder.ratingBar);
        // Ratings arrive as a string. Null means zero stars, and a string that is not a number
        // makes Float.parseFloat throw NumberFormatException.
        float ratings = 0;
        if(book.getRatings() != null)
            ratings = Float.parseFloat(book.getRatings());
        viewHolder.ratingBar.setRating(ratings);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    private int storeType;

    /**
     * The two branches build identical extras and differ only in the target activity; the value 1
     * selects the Gahoot details screen.
     */
    private void showDetailsFragment(Book book) {
        if (book.getIs_gahoot() == 1) {
            Intent intent = new Intent(context, CatalogDetailsGahootActivity.class);
            intent.putExtra("is_free_book", book.getIsFreeBook());
            intent.putExtra("book_id", book.getId());
            intent.putExtra("ar_nonar", book.getAr_nonar());
            intent.putExtra("android_ar", book.getAndroid_ar());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CatalogDetailsActivity.class);
            intent.putExtra("is_free_book", book.getIsFreeBook());
            intent.putExtra("book_id", book.getId());
            intent.putExtra("ar_nonar", book.getAr_nonar());
            intent.putExtra("android_ar", book.getAndroid_ar());
            context.startActivity(intent);
        }
    }

    /**
     * Expects the progress drawable to be a LayerDrawable with at least three layers: 0
     * background, 1 secondary progress, 2 progress. Filled and partial stars therefore share one
     * colour, and empty stars get another. It runs on every bind and recolours the drawable in
     * place.
     */
    void setRatingStarColor(RatingBar ratingBar) {
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#fbb316"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#D3D3D3"), PorterDuff.Mode.SRC_ATOP);
    }
}
