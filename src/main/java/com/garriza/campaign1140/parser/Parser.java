/*
 * Builds a CampData from the campaign JSON in a single pass. Scalar keys are read with optString
 * and optInt defaults, media names go through toPath, and the exercise array becomes a list of
 * Exercise. toPath reads the base folder from the DataHolder singleton on every call.
 */
package com.garriza.campaign1140.parser;

import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the campaign JSON into a CampData. File names are resolved against
 * DataHolder.getBaseUri(), so the base must be set first; images become "file:///" URIs.
 */
public class Parser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_GLOBAL_AUDIO_URI = "global_audio_uri";
    private static final String KEY_IS_ONE_AUDIO = "is_one_audio";
    private static final String KEY_ONE_AUDIO_URL = "one_audio_url";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_EXERCISE = "exercise";
    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_AUDIO_URI = "audio_uri";
    private static final String KEY_AUDIO_START_SECONDS = "audio_start_seconds";
    private static final String KEY_AUDIO_STOP_SECONDS = "audio_stop_seconds";

    /**
     * Missing keys keep the model's defaults; an empty media name becomes null.
     */
    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        campData.setOrientation(json.optInt(KEY_ORIENTATION, 0));
        // An absent or empty global audio name leaves the field null rather than "".
        campData.setGlobal_audio_uri(toPath(json.optString(KEY_GLOBAL_AUDIO_URI, "")));
        campData.setIs_one_audio(json.optInt(KEY_IS_ONE_AUDIO, 0));
        campData.setOne_audio_url(toPath(json.optString(KEY_ONE_AUDIO_URL, "")));
        // The help video name is stored as given, without toPath, so it is not joined to the base
        // folder and stays "" when absent.
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // A missing array gives an empty list; a key that holds something other than an array
            // throws, and the catch then leaves the list empty.
            JSONArray jsonArray = json.has(KEY_EXERCISE) ? json.getJSONArray(KEY_EXERCISE) : new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object; the catch then keeps
                // the exercises already added and drops this one and every one after it.
                JSONObject item = jsonArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                String image = toPath(item.optString(KEY_IMAGE_URI, ""));
                exercise.setImageUri(image == null || image.contains("://") ? image : "file:///" + image);
                exercise.setAudioUri(toPath(item.optString(KEY_AUDIO_URI, "")));
                // optString turns a JSON number such as 12 into "12", so numeric and text offsets
                // both arrive as text.
                exercise.setAudio_start_seconds(item.optString(KEY_AUDIO_START_SECONDS, "0"));
                exercise.setAudio_stop_seconds(item.optString(KEY_AUDIO_STOP_SECONDS, "0"));
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            // The error is only logged; the CampData is still returned, holding the exercises
            // parsed before the failure.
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
        // Exactly one slash joins base and name: base "data/c" or "data/c/" with "a.mp3" both give
        // "data/c/a.mp3". A null base throws here, since endsWith is called on it.
        return base.endsWith("/") ? base + value : base + "/" + value;
    }
}
