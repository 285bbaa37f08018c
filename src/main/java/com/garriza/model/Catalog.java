/*
 * Holds one book's catalog entry and carries it between components through a Parcel. The Parcel
 * constructor and writeToParcel go through the same eleven fields in the same order and with the
 * same types. A new field must be added at the same place in both, or every field after it is read
 * wrongly. Nested Book and CatalogMetaData objects go through their own Parcelable code.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A book of the catalog as the server lists it: the Book, its cover and zip, page and
 * activity counts, screenshots, subject, publisher, class and the facts shown on its details page.
 * Parcelable: the download service gets it as an extra.
 */
public class Catalog implements Parcelable {
    private Book book;
    private String image_url;
    private String zip_url;
    private int totalPages;
    private int activites;
    /**
     * Starts as an empty array, so a new Catalog returns a non-null array here until
     * setScreenShots(null) is called.
     */
    private String[] screenShots = new String[0];
    private String subject;
    private int subject_id;
    private int publisher_id;
    private String class_no;
    private ArrayList<CatalogMetaData> catalogMetaDatas;

    public Catalog() {
    }

    protected Catalog(Parcel in) {
        // Uses Book's class loader so the nested Parcelable's class can be found while
        // unparcelling.
        book = in.readParcelable(Book.class.getClassLoader());
        image_url = in.readString();
        zip_url = in.readString();
        // The two counts are read as ints right after the two URL strings, matching the write
        // order.
        totalPages = in.readInt();
        activites = in.readInt();
        // A null array written by writeStringArray comes back as null, which replaces the empty
        // default.
        screenShots = in.createStringArray();
        subject = in.readString();
        subject_id = in.readInt();
        publisher_id = in.readInt();
        class_no = in.readString();
        // Builds each entry with CatalogMetaData.CREATOR; a null list written earlier comes back
        // as null.
        catalogMetaDatas = in.createTypedArrayList(CatalogMetaData.CREATOR);
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getActivites() {
        return activites;
    }

    public void setActivites(int activites) {
        this.activites = activites;
    }

    public String[] getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(String[] screenShots) {
        this.screenShots = screenShots;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getClass_no() {
        return class_no;
    }

    public void setClass_no(String class_no) {
        this.class_no = class_no;
    }

    public ArrayList<CatalogMetaData> getCatalogMetaDatas() {
        return catalogMetaDatas;
    }

    public void setCatalogMetaDatas(ArrayList<CatalogMetaData> catalogMetaDatas) {
        this.catalogMetaDatas = catalogMetaDatas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null book is written as a null marker and read back as null.
        dest.writeParcelable(book, flags);
        dest.writeString(image_url);
        dest.writeString(zip_url);
        dest.writeInt(totalPages);
        dest.writeInt(activites);
        // The screenshots are written between the counts and subject, the same spot the
        // constructor reads them from.
        dest.writeStringArray(screenShots);
        dest.writeString(subject);
        dest.writeInt(subject_id);
        dest.writeInt(publisher_id);
        dest.writeString(class_no);
        // The metadata list is written last, matching the last read in the constructor.
        dest.writeTypedList(catalogMetaDatas);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            // Makes arrays for Parcel's typed-array reads, with each slot left null.
            return new Catalog[size];
        }
    };
}
