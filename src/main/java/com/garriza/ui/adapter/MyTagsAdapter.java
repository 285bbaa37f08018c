/*
 * Lists MyTag pages with name, book name and thumbnail, and decides on each tap whether the page
 * has to be downloaded first. A page marked not downloaded opens ImageTargetDialogFragment through
 * the hosting MyTagsOfBookActivity. Otherwise the tap goes to the fragment if it implements
 * MyClickListener. The adapter works on its own copy of the list, replaced whole by reloadData.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages (tags): name, book and thumbnail. A tap on a downloaded page goes to the fragment (which
 * must be a MyClickListener to hear it) with the MyTag in the view's tag; a page of a book's page
 * list that is not downloaded yet opens the page download dialog instead.
 */
public class MyTagsAdapter extends RecyclerView.Adapter<MyTagsAdapter.ViewHolder> {

    private final Activity activity;
    private final Fragment fragment;
    /**
     * May be null. In that case the download dialog takes the publisher id from the tag itself and
     * gets true for its free-book argument.
     */
    private final Book book;
    private ArrayList<MyTag> myTags;

    public MyTagsAdapter(Activity activity, Fragment fragment, ArrayList<MyTag> myTags, Book book) {
        this.activity = activity;
        this.fragment = fragment;
        this.book = book;
        // Copied so outside changes do not desync the row count; a null list throws here.
        this.myTags = new ArrayList<>(myTags);
    }

    public void reloadData(ArrayList<MyTag> myTags) {
        this.myTags = new ArrayList<>(myTags);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_my_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MyTag myTag = myTags.get(position);
        holder.tvTagName.setText(myTag.getName());
        holder.tvTagBookName.setText(myTag.getBookName());
        // The placeholder goes first, so recycled rows never show an older thumbnail. For a null
        // or empty URL no load is started and the placeholder stays.
        holder.ivTagThumb.setImageResource(R.drawable.ui1_placeholder);
        if (myTag.getThumbImageUrl() != null && !myTag.getThumbImageUrl().isEmpty()) {
            ImageLoader.getInstance().displayImage(myTag.getThumbImageUrl(), holder.ivTagThumb);
        }
        holder.itemView.setTag(myTag);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed. Outside MyTagsOfBookActivity, a not-downloaded page
                // falls through to the fragment like any other page. If the fragment is not a
                // MyClickListener, the tap does nothing.
                if (myTag.getIsNotDownload() == 1 && activity instanceof MyTagsOfBookActivity) {
                    showPageDownload((MyTagsOfBookActivity) activity, myTag);
                } else if (fragment instanceof MyRecyclerItemClickListener.MyClickListener) {
                    ((MyRecyclerItemClickListener.MyClickListener) fragment).onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Order matters. The tag data is handed to the host before the dialog exists, and the dialog
     * is shown through a back-stack transaction. Pending transactions are then executed at once,
     * so the fragment is attached before the host looks it up.
     */
    private void showPageDownload(MyTagsOfBookActivity host, MyTag myTag) {
        host.setUpTagData(myTag);
        FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // The book's publisher wins when a book is set. For example, a book with publisher 7 sends
        // 7 whatever the tag holds; with no book, the tag's own publisher id is sent.
        long publisherId = book != null ? book.getPublisherId() : myTag.getBookPublisherId();
        // The third argument is true when there is no book or the book's free flag is 1. The two
        // false flags are passed as fixed values.
        ImageTargetDialogFragment dialog = ImageTargetDialogFragment.newInstance(myTag.getBookId(), myTag.getTrackableName(),
                book == null || book.getIsFreeBook() == 1, false, false, publisherId);
        dialog.show(transaction, "ImageTargetDialogFragment");
        // Set right after show, so back presses and touches outside do not dismiss the dialog.
        dialog.setCancelable(false);
        // the dialog shown becomes the activity's, so its download reads this page's zip
        host.getSupportFragmentManager().executePendingTransactions();
        host.getImageTargetDialogFragment();
    }

    @Override
    public int getItemCount() {
        return myTags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivTagThumb;
        final TextView tvTagName;
        final TextView tvTagBookName;

        ViewHolder(View itemView) {
            super(itemView);
            ivTagThumb = itemView.findViewById(R.id.iv_tag_thumb);
            tvTagName = itemView.findViewById(R.id.tv_tag_name);
            tvTagBookName = itemView.findViewById(R.id.tv_tag_book_name);
        }
    }
}
