/*
 * Holds one slide's texts, image path, layout numbers and audio paths, and moves them through a
 * Parcel. Ten values are written as strings and ints in one fixed order, and the Parcel
 * constructor reads them back in that same order. CampaignContent writes and reads a list of these
 * through CREATOR.
 */
package com.garriza.campaign114;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slide of campaign 114. The texts are never null ("" when absent); the audio paths are null
 * when absent.
 */
public class ChapterContent implements Parcelable {
    private String circle_heading = "";
    private String heading = "";
    private String headingTitle = "";
    private String content_img_uri = "";
    /**
     * An int flag, 0 when the JSON lacks it.
     */
    private int isImageFullFit = 0;
    private String content_text = "";
    /**
     * 0 when the JSON gives no size.
     */
    private int contentTextSize = 0;
    private String content_desc = "";
    private String content_mp3_uri;
    private String contentTitle_mp3_uri;

    public ChapterContent() {
    }

    /**
     * The order must match writeToParcel value for value; reading the ints isImageFullFit or
     * contentTextSize at another position would misread every value after them.
     */
    protected ChapterContent(Parcel in) {
        circle_heading = in.readString();
        heading = in.readString();
        headingTitle = in.readString();
        content_img_uri = in.readString();
        isImageFullFit = in.readInt();
        content_text = in.readString();
        contentTextSize = in.readInt();
        content_desc = in.readString();
        // Null audio paths survive the round trip, because Parcel strings may be null.
        content_mp3_uri = in.readString();
        contentTitle_mp3_uri = in.readString();
    }

    /**
     * Used by intent extras and by CampaignContent's createTypedArrayList to rebuild each slide.
     */
    public static final Creator<ChapterContent> CREATOR = new Creator<ChapterContent>() {
        @Override
        public ChapterContent createFromParcel(Parcel in) {
            return new ChapterContent(in);
        }

        @Override
        public ChapterContent[] newArray(int size) {
            return new ChapterContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(circle_heading);
        parcel.writeString(heading);
        parcel.writeString(headingTitle);
        parcel.writeString(content_img_uri);
        parcel.writeInt(isImageFullFit);
        parcel.writeString(content_text);
        parcel.writeInt(contentTextSize);
        parcel.writeString(content_desc);
        parcel.writeString(content_mp3_uri);
        parcel.writeString(contentTitle_mp3_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCircle_heading() {
        return circle_heading;
    }

    public void setCircle_heading(String circle_heading) {
        this.circle_heading = circle_heading;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }

    public String getContent_img_uri() {
        return content_img_uri;
    }

    public void setContent_img_uri(String content_img_uri) {
        this.content_img_uri = content_img_uri;
    }

    public int getIsImageFullFit() {
        return isImageFullFit;
    }

    public void setIsImageFullFit(int isImageFullFit) {
        this.isImageFullFit = isImageFullFit;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public int getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getContent_mp3_uri() {
        return content_mp3_uri;
    }

    public void setContent_mp3_uri(String content_mp3_uri) {
        this.content_mp3_uri = content_mp3_uri;
    }

    public String getContentTitle_mp3_uri() {
        return contentTitle_mp3_uri;
    }

    public void setContentTitle_mp3_uri(String contentTitle_mp3_uri) {
        this.contentTitle_mp3_uri = contentTitle_mp3_uri;
    }
}
