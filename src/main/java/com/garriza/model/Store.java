/*
 * Parcelable container for three lists: showcase images, store categories and book shelves.
 * writeToParcel writes them in that order and the Parcel constructor reads them back in the same
 * order. The CREATOR calls that constructor when a Store is taken out of a Parcel. A null list is
 * written as a null marker and comes back as null, not as an empty list.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Store implements Parcelable {
    ArrayList<ShowcaseImage> showCaseImages;
    ArrayList<StoreCategory> categoryViewCategories;
    ArrayList<BookShelf> bookShelfs;

    public Store() {
    }

    /**
     * Reads must follow the exact order writeToParcel uses. Swapping two lines on either side
     * would unpack one list's bytes with another type's CREATOR.
     */
    protected Store(Parcel in) {
        showCaseImages = in.createTypedArrayList(ShowcaseImage.CREATOR);
        categoryViewCategories = in.createTypedArrayList(StoreCategory.CREATOR);
        bookShelfs = in.createTypedArrayList(BookShelf.CREATOR);
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no flattened object needs special handling, such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(showCaseImages);
        dest.writeTypedList(categoryViewCategories);
        dest.writeTypedList(bookShelfs);
    }

    public ArrayList<ShowcaseImage> getShowCaseImages() {
        return showCaseImages;
    }
    public void setShowCaseImages(ArrayList<ShowcaseImage> showCaseImages) {
        this.showCaseImages = showCaseImages;
    }
    public ArrayList<StoreCategory> getCategoryViewCategories() {
        return categoryViewCategories;
    }
    public void setCategoryViewCategories(ArrayList<StoreCategory> categoryViewCategories) {
        this.categoryViewCategories = categoryViewCategories;
    }
    public ArrayList<BookShelf> getBookShelfs() {
        return bookShelfs;
    }
    public void setBookShelfs(ArrayList<BookShelf> bookShelfs) {
        this.bookShelfs = bookShelfs;
    }
}
