/*
 * Builds a CampaignContent from the campaign JSON: first the top-level name, help video address
 * and orientation, then one Exercise per element of the exercise array. Errors are caught and
 * printed, so the caller always gets a content object, possibly with only some fields filled.
 */
package com.garriza.campaign144;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the campaign JSON into a CampaignContent. DataHolder's base URI must be set first.
 */
public class JSONParser {
    public final static String KEY_CAMPAIGN_NAME = "campaign_name";
    public final static String KEY_HELP_VIDEO_URI = "help_video_uri";
    public final static String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public final static String KEY_CAMPAIGN_EXERCISE = "exercise";
    public final static String KEY_WORD = "word";
    public final static String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";

    /**
     * Missing optional keys give "" or 0; without "exercise" the content has no exercises.
     */
    public static CampaignContent parseCampaignContent(JSONObject json) {
        CampaignContent content = new CampaignContent();
        if (json == null) {
            return content;
        }
        try {
            content.setCampaign_name(getString(json, KEY_CAMPAIGN_NAME));
            content.setHelp_video_uri(getString(json, KEY_HELP_VIDEO_URI));
            content.setHelp_video_orientation(json.has(KEY_HELP_VIDEO_ORIENTATION) && !json.isNull(KEY_HELP_VIDEO_ORIENTATION)
                    ? json.getInt(KEY_HELP_VIDEO_ORIENTATION) : 0);
            ArrayList<Exercise> exercises = new ArrayList<>();
            // getJSONArray throws when "exercise" is missing or is not an array. The catch then
            // skips setExercises, so the content keeps its empty list, and a bad element later in
            // the array drops the exercises before it too.
            JSONArray exerciseArray = json.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject exerciseObject = exerciseArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setWord(getString(exerciseObject, KEY_WORD));
                // The setter resolves relative audio names against the base uri at this point.
                exercise.setPre_recorded_audio_uri(getString(exerciseObject, KEY_EXERCISE_PRE_RECORDED_AUDIO_URI));
                exercises.add(exercise);
            }
            content.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    private static String getString(JSONObject json, String key) throws JSONException {
        // A missing key or a JSON null both give "" rather than an exception.
        return json.has(key) && !json.isNull(key) ? json.getString(key) : "";
    }
}
