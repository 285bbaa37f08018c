/*
 * Holds five strings that describe one fact on a book's details page and carries them through a
 * Parcel. The Parcel constructor reads item_text, item_image, description_text, classLabelName and
 * subjectImageUrl in the same order writeToParcel writes them. Two setters, setSubjectmageUrl and
 * setSubjectImageUrl, both write the subject image field, so whichever runs last wins.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fact shown on a book's details page (class, subject, pages, activities): its text,
 * image, description, class label and subject image.
 */
public class CatalogMetaData implements Parcelable {
    private String item_text;
    private String item_image;
    private String description_text;
    private String classLabelName;
    private String subjectImageUrl;

    public CatalogMetaData() {
    }

    /**
     * Any change to this read order must be matched in writeToParcel, or fields swap their values.
     */
    protected CatalogMetaData(Parcel in) {
        item_text = in.readString();
        item_image = in.readString();
        description_text = in.readString();
        classLabelName = in.readString();
        // The subject image is read last, just as it is written last.
        subjectImageUrl = in.readString();
    }

    /**
     * JSONParser's name for setSubjectImageUrl.
     */
    public void setSubjectmageUrl(String subjectImageUrl) {
        this.subjectImageUrl = subjectImageUrl;
    }

    public String getItem_text() {
        return item_text;
    }

    public void setItem_text(String item_text) {
        this.item_text = item_text;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public String getDescription_text() {
        return description_text;
    }

    public void setDescription_text(String description_text) {
        this.description_text = description_text;
    }

    public String getClassLabelName() {
        return classLabelName;
    }

    public void setClassLabelName(String classLabelName) {
        this.classLabelName = classLabelName;
    }

    public String getSubjectImageUrl() {
        return subjectImageUrl;
    }

    public void setSubjectImageUrl(String subjectImageUrl) {
        // Same field as setSubjectmageUrl above.
        this.subjectImageUrl = subjectImageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item_text);
        dest.writeString(item_image);
        dest.writeString(description_text);
        dest.writeString(classLabelName);
        // Null strings are written as null markers and read back as null.
        dest.writeString(subjectImageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    public static final Creator<CatalogMetaData> CREATOR = new Creator<CatalogMetaData>() {
        @Override
        public CatalogMetaData createFromParcel(Parcel in) {
            return new CatalogMetaData(in);
        }

        @Override
        public CatalogMetaData[] newArray(int size) {
            // Makes arrays for typed-array reads from a Parcel, with each slot left null.
            return new CatalogMetaData[size];
        }
    };
}
