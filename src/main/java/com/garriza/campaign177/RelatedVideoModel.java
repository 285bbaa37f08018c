/*
 * Holds one related-video entry as a plain bean with a getter and setter per field; YoutubeVideo
 * keeps a list of these, and RelatedYouTubePlayerVideoAdapter reads only the title and
 * description.
 */
package com.garriza.campaign177;

/**
 * One related video as the server lists it; a field the server leaves out is null.
 */
public class RelatedVideoModel {

    /**
     * Boxed Integer rather than int, so an id the data leaves out stays null instead of reading as
     * 0.
     */
    private Integer id;
    private String title;
    private String description;
    private String thumbnail_img_url;
    private String video_url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail_img_url() {
        return thumbnail_img_url;
    }

    public void setThumbnail_img_url(String thumbnail_img_url) {
        this.thumbnail_img_url = thumbnail_img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
