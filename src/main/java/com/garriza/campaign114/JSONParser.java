/*
 * Builds a CampaignContent from the campaign JSON with every key optional, turning relative file
 * names into paths under DataHolder's base folder through toPath. The tap type is not stored in
 * the result. Instead it is written into the DataHolder singleton as a side effect, so each parse
 * replaces any earlier tap type.
 */
package com.garriza.campaign114;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the campaign JSON into a CampaignContent and stores its tap type in DataHolder. File names
 * are resolved against DataHolder.getBaseUri(), so the base must be set first.
 */
public class JSONParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_VIDEO_URI = "video_uri";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_TAP_TYPE = "tap_type";
    private static final String KEY_CHAPTER_CONTENTS = "chapter_contents";
    private static final String KEY_CIRCLE_HEADING = "circle_heading";
    private static final String KEY_HEADING = "heading";
    private static final String KEY_HEADING_TITLE = "heading_title";
    private static final String KEY_CONTENT_IMG_URI = "content_img_uri";
    private static final String KEY_IS_IMAGE_FULL_FIT = "is_image_full_fit";
    private static final String KEY_CONTENT_TEXT = "content_text";
    private static final String KEY_CONTENT_TEXT_SIZE = "content_text_size";
    private static final String KEY_CONTENT_DESC = "content_desc";
    private static final String KEY_CONTENT_MP3_URI = "content_mp3_uri";
    private static final String KEY_CONTENT_TITLE_MP3_URI = "content_title_mp3_uri";

    /**
     * Missing texts become "", missing media null (an image stays ""); the tap type defaults to "".
     */
    public static CampaignContent parseCampaignContent(JSONObject json) {
        CampaignContent content = new CampaignContent();
        content.setCampaign_name(json.optString(KEY_CAMPAIGN_NAME, ""));
        // The intro video goes through toPath, while help_video_uri is kept exactly as given.
        content.setVideo_uri(toPath(json.optString(KEY_VIDEO_URI, "")));
        content.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        content.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));
        DataHolder.getInstance().setTap_type(json.optString(KEY_TAP_TYPE, ""));

        ArrayList<ChapterContent> chapters = new ArrayList<>();
        try {
            // A missing array gives no slides rather than an error.
            JSONArray jsonArray = json.has(KEY_CHAPTER_CONTENTS) ? json.getJSONArray(KEY_CHAPTER_CONTENTS) : new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                ChapterContent chapter = new ChapterContent();
                chapter.setCircle_heading(item.optString(KEY_CIRCLE_HEADING, ""));
                chapter.setHeading(item.optString(KEY_HEADING, ""));
                chapter.setHeadingTitle(item.optString(KEY_HEADING_TITLE, ""));
                String image = toPath(item.optString(KEY_CONTENT_IMG_URI, ""));
                chapter.setContent_img_uri(image == null ? "" : image.contains("://") ? image : "file:///" + image);
                chapter.setIsImageFullFit(item.optInt(KEY_IS_IMAGE_FULL_FIT, 0));
                chapter.setContent_text(item.optString(KEY_CONTENT_TEXT, ""));
                chapter.setContentTextSize(item.optInt(KEY_CONTENT_TEXT_SIZE, 0));
                chapter.setContent_desc(item.optString(KEY_CONTENT_DESC, ""));
                chapter.setContent_mp3_uri(toPath(item.optString(KEY_CONTENT_MP3_URI, "")));
                chapter.setContentTitle_mp3_uri(toPath(item.optString(KEY_CONTENT_TITLE_MP3_URI, "")));
                chapters.add(chapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content.setChapterContents(chapters);
        return content;
    }

    /**
     * "" gives null; a value with a scheme is kept; any other value is put under the base folder.
     */
    private static String toPath(String value) {
        if (value == null || value.equals("")) {
            return null;
        }
        if (value.contains("://")) {
            return value;
        }
        String base = DataHolder.getInstance().getBaseUri();
        // Adds a slash only when the base lacks one: base "data/camp" or "data/camp/" with "a.mp3"
        // both give "data/camp/a.mp3". The base must be non-null here.
        return base.endsWith("/") ? base + value : base + "/" + value;
    }
}
