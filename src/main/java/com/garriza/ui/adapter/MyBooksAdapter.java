/*
 * Shows MyBook entries with cover and name, and sends clicks on three views of each row to a
 * single MyClickListener. The adapter keeps its own copy of the list, replaced whole by
 * reloadData. Later changes to the caller's list therefore do not appear until reloaded. The
 * listener tells the tapped part by the view it receives and reads the book from that view's tag.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.MyBook;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * My books: the cover and name of each stored book, with its scan button. The clicked view
 * carries the MyBook in its tag and goes to the listener.
 */
public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.ViewHolder> {

    private final Activity activity;
    private final MyRecyclerItemClickListener.MyClickListener listener;
    private ArrayList<MyBook> myBooks;

    public MyBooksAdapter(Activity activity, MyRecyclerItemClickListener.MyClickListener listener, ArrayList<MyBook> myBooks) {
        this.activity = activity;
        this.listener = listener;
        // Copied so the caller's list can change without the adapter's size going out of step with
        // rows already laid out. A null argument throws here.
        this.myBooks = new ArrayList<>(myBooks);
    }

    public void reloadData(ArrayList<MyBook> myBooks) {
        this.myBooks = new ArrayList<>(myBooks);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MyBook myBook = myBooks.get(position);
        Book book = myBook.getBook();
        holder.tvBookName.setText(book.getName());
        // The placeholder is set first, so a recycled row does not show the previous book's cover
        // while the new one loads.
        holder.ivProduct.setImageResource(R.drawable.ui1_placeholder);
        ImageLoader.getInstance().displayImage(book.getThumbImageUri(), holder.ivProduct);
        // The cover, the top area and the scan button each get the same MyBook tag and a listener.
        // The receiver can then tell which part was tapped by the view and still get the book.
        View[] clickable = {holder.ivProduct, holder.llTopView, holder.tvBtnScan};
        for (View view : clickable) {
            view.setTag(myBook);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than capturing position, so
                    // it stays right after items move. It can be RecyclerView.NO_POSITION during a
                    // pending layout change.
                    listener.onClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return myBooks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llTopView;
        final ImageView ivProduct;
        final TextView tvBookName;
        final TextView tvBtnScan;

        ViewHolder(View itemView) {
            super(itemView);
            llTopView = itemView.findViewById(R.id.llTopView);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvBookName = itemView.findViewById(R.id.tvBookName);
            tvBtnScan = itemView.findViewById(R.id.tvBtnScan);
        }
    }
}
