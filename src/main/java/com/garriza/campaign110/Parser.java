package com.garriza.campaign110;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the campaign JSON into a CampData. File names are resolved against
 * DataHolder.getBaseUri(), so the base must be set first. The PDF's url and name go to DataHolder.
 */
public class Parser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_IS_PDF_PROTECTION = "is_pdf_protection";
    private static final String KEY_PDF_URL = "pdf_url";
    private static final String KEY_PDF_NAME = "pdf_name";
    private static final String KEY_PDF_PASSWORD = "pdf_password";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_GLOBAL_AUDIO_URI = "global_audio_uri";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_EXERCISE = "exercise";
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_AUDIO_URI = "audio_uri";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_TEXT_ANIMATION_TYPE = "text_animation_type";
    private static final String KEY_BACKGROUND_IMAGE_ANIMATION = "background_image_animation";
    private static final String KEY_ANIMATION_REPEAT = "animation_repeat";

    /**
     * Missing keys keep the model's defaults; an empty media name becomes null.
     */
    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        // Stays text: "0" unless the JSON gives a value, and FullscreenPlaybackHelp110 compares it
        // with "1".
        campData.setIs_pdf_protection(json.optString(KEY_IS_PDF_PROTECTION, "0"));
        campData.setPdf_password(json.optString(KEY_PDF_PASSWORD, ""));
        campData.setOrientation(json.optInt(KEY_ORIENTATION, 0));
        campData.setGlobal_audio_uri(toPath(json.optString(KEY_GLOBAL_AUDIO_URI, "")));
        // The help video is stored raw, not resolved through toPath.
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));

        String pdfUrl = json.optString(KEY_PDF_URL, "");
        // An empty or missing pdf_url or pdf_name is stored as null, so DataHolder keeps no value
        // from an earlier campaign.
        DataHolder.getInstance().setPdf_url(pdfUrl.equals("") ? null : pdfUrl);
        String pdfName = json.optString(KEY_PDF_NAME, "");
        DataHolder.getInstance().setPdf_name(pdfName.equals("") ? null : pdfName);

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // A missing exercise key gives an empty list; an exercise key that is not an array
            // throws and is caught below, which also leaves the list empty.
            JSONArray jsonArray = json.has(KEY_EXERCISE) ? json.getJSONArray(KEY_EXERCISE) : new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object item throws, ends the loop and keeps the slides parsed before it.
                JSONObject item = jsonArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                String image = toPath(item.optString(KEY_IMAGE_URI, ""));
                // Only images get the prefix: a resolved path without "://" is turned into a file
                // URI, while null and scheme URLs pass through unchanged.
                exercise.setImageUri(image == null || image.contains("://") ? image : "file:///" + image);
                // Audio stays a plain path or URL.
                exercise.setAudioUri(toPath(item.optString(KEY_AUDIO_URI, "")));
                exercise.setText(item.optString(KEY_TEXT, ""));
                exercise.setTextColor(item.optString(KEY_TEXT_COLOR, "#000000"));
                exercise.setTextAnimationType(item.optInt(KEY_TEXT_ANIMATION_TYPE, 0));
                exercise.setBackgroundImageAnimation(item.optInt(KEY_BACKGROUND_IMAGE_ANIMATION, 0));
                exercise.setAnimationRepeat(item.optInt(KEY_ANIMATION_REPEAT, 0));
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        campData.setExercises(exercises);
        return campData;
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
        // Exactly one "/" joins the parts: base "camp" or "camp/" with "a.mp3" both give
        // "camp/a.mp3".
        return base.endsWith("/") ? base + value : base + "/" + value;
    }
}
