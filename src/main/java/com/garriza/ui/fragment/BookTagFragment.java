/*
 * Shows the tags recorded for one book in a two-column staggered grid. onAttach reads the book id
 * from the fragment arguments. onViewCreated builds the adapter over a shared list, hides the grid
 * and error views, shows a spinner and starts a cursor loader. The loader queries the tags content
 * URI for that book id. onLoadFinished copies each row into a MyTag in the shared list, then shows
 * either the grid or a no-results message, and hides the spinner.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.MyContract;
import com.garriza.ui.adapter.MyTagsAdapter;

import java.util.ArrayList;

public class BookTagFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    public static final String TAG = BookTagFragment.class.getName();

    private Activity activity;

    private RecyclerView rvBookTags;
    private View viewError;
    private TextView tvErrorMessage;
    private Button btnRetry;
    private Button btnSettings;

    private ArrayList<MyTag> myTags;
    private MyTagsAdapter myTagsAdapter;
    private ContentLoadingProgressBar contentLoadingProgressBar;

    private static final int ITEMLIST_LOADER = 10;
    private static final String BOOK_ID = "book_id";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private long bookId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_tag, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This same list object is given to the adapter and is refilled in place by
        // onLoadFinished.
        myTags = new ArrayList<>();
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        rvBookTags = (RecyclerView) view.findViewById(R.id.rvBooks);

        myTagsAdapter = new MyTagsAdapter(getActivity(), this, myTags, null);
        rvBookTags.setAdapter(myTagsAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvBookTags.setLayoutManager(staggeredGridLayoutManager);

        viewError = view.findViewById(R.id.error);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        btnRetry = view.findViewById(R.id.btnFirst);
        btnRetry.setVisibility(View.GONE);

        btnSettings = view.findViewById(R.id.btnSecond);
        btnSettings.setVisibility(View.GONE);

        // Both the grid and the error view start hidden; onLoadFinished makes one of them visible
        // once data arrives.
        rvBookTags.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);

        contentLoadingProgressBar.show();
        //loading item list
        getLoaderManager().initLoader(ITEMLIST_LOADER, null, BookTagFragment.this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Stays null when the fragment is not attached to an Activity.
        Loader cursorLoader = null;
        if (activity != null) {
            // Filters rows on the book id column, passing the id as a string selection argument,
            // with no sort order.
            cursorLoader = new CursorLoader(activity,
                    MyContract.Tags.CONTENT_URI, MyContract.Tags.PROJECTION_ALL,
                    MyContract.Tags.BOOK_ID + "=?", new String[]{bookId + ""}, null);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // moveToFirst returns false for an empty cursor, so the copy loop is skipped entirely.
        if (cursor != null && cursor.moveToFirst()) {
            if (myTagsAdapter != null) {
                myTags.clear();
                while (!cursor.isAfterLast()) {
                    MyTag myTag = new MyTag();
                    // Columns are read by position in the projection's order and index 2 is never
                    // read, so any change to PROJECTION_ALL's column order must be matched here.
                    myTag.setId(cursor.getLong(0));
                    myTag.setBookId(cursor.getLong(1));
                    myTag.setName(cursor.getString(3));
                    myTag.setBookName(cursor.getString(4));
                    myTag.setThumbImageUrl(cursor.getString(5));
                    myTag.setBarcode(cursor.getString(6));
                    myTag.setTagDate(cursor.getLong(7));
                    myTag.setJson(cursor.getString(8));
                    myTag.setLikeStatus(cursor.getInt(9));
                    myTag.setTagStatus(cursor.getInt(10));
                    myTags.add(myTag);

                    cursor.moveToNext();
                }
            }
        }
        // For a book with no tags the error view shows the no_results string, while the retry and
        // settings buttons stay hidden from onViewCreated.
        if (myTags.size() == 0) {
            //no results found
            viewError.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.no_results);
        } else {
            rvBookTags.setVisibility(View.VISIBLE);
            myTagsAdapter.reloadData(myTags);
        }
        // Runs after either outcome, so the spinner never stays up once the load has finished.
        contentLoadingProgressBar.hide();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


}
