/*
 * Holds a store category's id and name and implements Parcelable so it can be written to and
 * rebuilt from an Android Parcel.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the store: shown in its category view and as the title of a book shelf.
 */
public class StoreCategory implements Parcelable {
    String id;
    String name;

    public StoreCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads id then name, the order writeToParcel writes them; reordering either side swaps the
     * two strings.
     */
    protected StoreCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this to rebuild categories from a Parcel and to size arrays of them.
     */
    public static final Creator<StoreCategory> CREATOR = new Creator<StoreCategory>() {
        @Override
        public StoreCategory createFromParcel(Parcel in) {
            return new StoreCategory(in);
        }

        @Override
        public StoreCategory[] newArray(int size) {
            return new StoreCategory[size];
        }
    };
}
