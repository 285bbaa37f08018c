package com.garriza.campaign177;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Entry point for the campaign: keeps the video, the player key and the ids in DataHolder and
 * opens the player. Nothing opens when jsonObject is null, baseUri is null or empty, or the
 * content names no video.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentUri) {
        DataHolder.getInstance().setYoutubeVideo(null);
        DataHolder.getInstance().setApi_key(null);
        if (jsonObject == null) {
            return;
        }
        if ((baseUri == null) || (baseUri.equals(""))) {
            return;
        }
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        YoutubeVideo youtubeVideo = parseYoutubeVideo(jsonObject);
        if (youtubeVideo == null) {
            return;
        }
        DataHolder.getInstance().setYoutubeVideo(youtubeVideo);
        DataHolder.getInstance().setApi_key(jsonObject.optString("api_key", null));
        Intent intent = new Intent(context, PlayYouTubeVideoCamp177Activity.class);
        context.startActivity(intent);
    }

    private static YoutubeVideo parseYoutubeVideo(JSONObject jsonObject) {
        if (!jsonObject.has("id") || jsonObject.isNull("video_url")) {
            return null;
        }
        YoutubeVideo youtubeVideo = new YoutubeVideo();
        youtubeVideo.setId(jsonObject.optInt("id"));
        youtubeVideo.setTitle(jsonObject.optString("title", null));
        youtubeVideo.setDescription(jsonObject.optString("description", null));
        youtubeVideo.setVideo_url(jsonObject.optString("video_url", null));
        youtubeVideo.setThumbnail_img_url(jsonObject.optString("thumb_image_url", null));
        return youtubeVideo;
    }
}
