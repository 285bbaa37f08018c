package com.garriza.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.Book;
import com.garriza.model.Store;

import java.util.ArrayList;

/**
 * A common store page (one store type): the store page of StoreRecyclerViewAdapter, with each
 * shelf's books in a CommonStoreBooksShelfBookAdapter for that store type.
 */
public class CommonStoreRecyclerViewAdapter extends StoreRecyclerViewAdapter {

    private int storeType;

    public CommonStoreRecyclerViewAdapter(Context context, Store store, int storeType) {
        super(context, store, null);
        this.storeType = storeType;
    }

    @Override
    protected RecyclerView.Adapter<?> createShelfAdapter(Context context, ArrayList<Book> books) {
        return new CommonStoreBooksShelfBookAdapter(context, books, storeType);
    }
}
