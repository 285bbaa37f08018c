/*
 * Bean for the video the campaign plays, with its title, description, thumbnail and the list of
 * related videos that RelatedYouTubePlayerVideoAdapter can show.
 */
package com.garriza.campaign177;

import java.util.ArrayList;

/**
 * The video the campaign plays: video_url is the YouTube video id handed to the player.
 */
public class YoutubeVideo {

    /**
     * Primitive int, unlike RelatedVideoModel's Integer id, so an id that was never set reads as 0
     * rather than null.
     */
    private int id;
    private String title;
    private String description;
    private String video_url;
    private String thumbnail_img_url;
    /**
     * Null until set; the adapter's getItemCount treats a null list as no rows. The getter returns
     * this same list object, so changes made through it show here too.
     */
    private ArrayList<RelatedVideoModel> relatedVideoModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getThumbnail_img_url() {
        return thumbnail_img_url;
    }

    public void setThumbnail_img_url(String thumbnail_img_url) {
        this.thumbnail_img_url = thumbnail_img_url;
    }

    public ArrayList<RelatedVideoModel> getRelatedVideoModels() {
        return relatedVideoModels;
    }

    public void setRelatedVideoModels(ArrayList<RelatedVideoModel> relatedVideoModels) {
        this.relatedVideoModels = relatedVideoModels;
    }
}
