/*
 * Describes a showcase image together with the ids of the books it links to. It can be passed as a
 * Parcel that holds imageUrl, then books, then imageID. setImageUrl turns a relative path into a
 * full server URL.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowcaseImage implements Parcelable {
    String imageUrl;
    /**
     * Book ids as longs, matching the type of Book.id.
     */
    long[] books;
    String imageID;

    public ShowcaseImage() {
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl.contains("http://") || imageUrl.contains("https://") || imageUrl.contains("file:///"))
            this.imageUrl = imageUrl;
        else
            this.imageUrl = com.garriza.manager.ServerSettings.getBaseUrl() + "portal/" + imageUrl;
    }

    public long[] getBooks() {
        return books;
    }

    public void setBooks(long[] books) {
        this.books = books;
    }

    protected ShowcaseImage(Parcel in) {
        imageUrl = in.readString();
        // createLongArray returns null if a null array was written, so getBooks may return null.
        books = in.createLongArray();
        imageID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeLongArray(books);
        dest.writeString(imageID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShowcaseImage> CREATOR = new Creator<ShowcaseImage>() {
        @Override
        public ShowcaseImage createFromParcel(Parcel in) {
            return new ShowcaseImage(in);
        }

        @Override
        public ShowcaseImage[] newArray(int size) {
            return new ShowcaseImage[size];
        }
    };
}
