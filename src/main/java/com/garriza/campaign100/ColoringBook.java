/*
 * A Parcelable value that carries a colouring book to ColorActivity: its name, help-video URI and
 * orientation, and the page paths. The parcel constructor reads the fields in the same order
 * writeToParcel writes them, so any change must be made on both sides. Fields start as empty
 * strings, 0 and an empty list, so a book built with the no-arg constructor has no null fields.
 */
package com.garriza.campaign100;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A colouring book: the outline pictures to colour, as full file paths, and its help video.
 */
public class ColoringBook implements Parcelable {
    private String campaign_name = "";
    private String help_video_uri = "";
    private int help_video_orientation = 0;
    /**
     * ColorActivity opens each entry with FileInputStream, so entries are file-system paths.
     */
    private ArrayList<String> pages = new ArrayList<>();

    public ColoringBook() {
    }

    protected ColoringBook(Parcel in) {
        campaign_name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readInt();
        // createStringArrayList is the read side of writeStringList below.
        pages = in.createStringArrayList();
    }

    public static final Creator<ColoringBook> CREATOR = new Creator<ColoringBook>() {
        @Override
        public ColoringBook createFromParcel(Parcel in) {
            return new ColoringBook(in);
        }

        @Override
        public ColoringBook[] newArray(int size) {
            return new ColoringBook[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(campaign_name);
        parcel.writeString(help_video_uri);
        parcel.writeInt(help_video_orientation);
        parcel.writeStringList(pages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public int getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(int help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    public ArrayList<String> getPages() {
        return pages;
    }

    public void setPages(ArrayList<String> pages) {
        this.pages = pages;
    }
}
