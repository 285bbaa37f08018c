/*
 * Pairs one StoreCategory with its list of Books and implements Parcelable so a whole shelf can be
 * passed through a Parcel. The private constructor reads the fields in the order writeToParcel
 * writes them.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A shelf of the store: the books of one category.
 */
public class BookShelf implements Parcelable {
    StoreCategory category;
    ArrayList<Book> booksList;

    public BookShelf() {
    }

    public StoreCategory getCategory() {
        return category;
    }

    public void setCategory(StoreCategory category) {
        this.category = category;
    }

    public ArrayList<Book> getBooksList() {
        return booksList;
    }

    public void setBooksList(ArrayList<Book> booksList) {
        this.booksList = booksList;
    }

    protected BookShelf(Parcel in) {
        // Reads must follow the write order, category first and then the list; swapping them
        // breaks unparcelling.
        category = in.readParcelable(StoreCategory.class.getClassLoader());
        // A null list written with writeTypedList comes back as null, not empty.
        booksList = in.createTypedArrayList(Book.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(category, flags);
        dest.writeTypedList(booksList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    public static final Creator<BookShelf> CREATOR = new Creator<BookShelf>() {
        @Override
        public BookShelf createFromParcel(Parcel in) {
            return new BookShelf(in);
        }

        @Override
        public BookShelf[] newArray(int size) {
            return new BookShelf[size];
        }
    };
}
