/*
 * Shows a Book's sibling books in a dialog list and opens the details screen for the one the user
 * taps. newInstance packs the Book as a Parcelable argument that onCreate unpacks. onViewCreated
 * binds the list through SiblingsAdapter, and a tap routes through showDetailsFragment, which
 * picks the details activity from the sibling's is_gahoot flag. A row tap or the close button
 * dismisses the dialog.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.CatalogDetailsGahootActivity;

import java.util.List;

public class SiblingBooksFragment extends DialogFragment {

    public static final String TAG = SiblingBooksFragment.class.getName();
    /**
     * Argument key for the Book parceled by newInstance.
     */
    private static final String BOOK = "book";
    private Book book;
    private ListView mylist;


    public SiblingBooksFragment() {
        // Required empty public constructor
    }

    /**
     * Fragment arguments survive re-creation of the fragment, so the book travels in the Bundle
     * rather than in a field.
     */
    public static SiblingBooksFragment newInstance(Book book) {
        SiblingBooksFragment fragment = new SiblingBooksFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOOK, book);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }

        // No title bar, on the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sibling_book, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Transparent window background so only the layout's own background shows around the list.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageButton ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mylist = (ListView) view.findViewById(R.id.list);
        // The adapter holds the same list the click handler reads, so list positions index
        // straight into getSiblingBooks().
        SiblingsAdapter adapter = new SiblingsAdapter(getActivity(), book.getSiblingBooks());
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (book != null && book.getSiblingBooks() != null) {
                    // An id of -1 marks an entry that opens nothing; the dialog still closes.
                    if (book.getSiblingBooks().get(position).getId() != -1) {
                        showDetailsFragment(book.getSiblingBooks().get(position));
                    }
                }
                // Runs for every tap, whether or not a details screen was opened.
                dismiss();
            }
        });
    }

    private void showDetailsFragment(Book.SiblingBook book) {
        // An is_gahoot of 1 opens CatalogDetailsGahootActivity and any other value opens
        // CatalogDetailsActivity; both receive the same four extras, with the id stored as a Long
        // under book_id.
        if (book.getIs_gahoot() == 1) {
            Intent details = new Intent(getActivity(), CatalogDetailsGahootActivity.class);
            details.putExtra("is_free_book", book.getIsFreeBook());
            details.putExtra("book_id", Long.valueOf(book.getId()));
            details.putExtra("ar_nonar", book.getAr_nonar());
            details.putExtra("android_ar", book.getAndroid_ar());
            getActivity().startActivity(details);
        } else {
            Intent details = new Intent(getActivity(), CatalogDetailsActivity.class);
            details.putExtra("is_free_book", book.getIsFreeBook());
            details.putExtra("book_id", Long.valueOf(book.getId()));
            details.putExtra("ar_nonar", book.getAr_nonar());
            details.putExtra("android_ar", book.getAndroid_ar());
            getActivity().startActivity(details);
        }
    }

    /**
     * Caches a row's title view so getView can skip findViewById when the row is recycled.
     */
    class ViewHolder {
        private TextView tvBookName;
    }

    private class SiblingsAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        private List<Book.SiblingBook> siblingBooks;

        SiblingsAdapter(Context context, List<Book.SiblingBook> siblingBooks) {
            this.context = context;
            this.siblingBooks = siblingBooks;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return siblingBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return siblingBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the click handler looks entries up by position, not by
            // id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view2;

            // Inflates and tags a new row only when there is no recycled view to reuse.
            if (convertView == null) {
                view2 = layoutInflater.inflate(R.layout.parts_item, null, false);
                holder = new ViewHolder();
                holder.tvBookName = (TextView) view2.findViewById(R.id.tvTitle);
                view2.setTag(holder);
            } else {
                view2 = convertView;
                holder = (ViewHolder) view2.getTag();
            }

            Book.SiblingBook book = siblingBooks.get(position);
            // Null entries, null names and empty names all render as an empty title, so a recycled
            // row never keeps the previous book's text.
            if (book != null && book.getName() != null && !book.getName().equals("")) {
                holder.tvBookName.setText(book.getName());
            } else {
                holder.tvBookName.setText("");
            }

            return view2;

        }
    }

}
