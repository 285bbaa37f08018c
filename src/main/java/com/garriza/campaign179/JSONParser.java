/*
 * Reads the campaign JSON into a new CampData. Scalar fields go through getString and getInt,
 * which fill in defaults, and then one Exercise is built per element of the exercises array.
 * isMenuOptionsHide is written to the DataHolder singleton as a side effect rather than into the
 * CampData. The Exercise setters resolve relative names against DataHolder's base URI at the
 * moment they are called.
 */
package com.garriza.campaign179;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the campaign JSON into a CampData, and sets DataHolder's isMenuOptionsHide (1 hides the
 * write and trace menu items). DataHolder's base URI must be set first.
 */
public class JSONParser {
    /**
     * Each key must match the JSON spelling exactly, "orientaion" included.
     */
    public final static String KEY_CAMPAIGN_NAME = "campaignName";
    public final static String KEY_HELP_VIDEO_URI = "help_video_uri";
    public final static String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public final static String KEY_ORIENTAION = "orientaion";
    public final static String KEY_IS_MENU_OPTIONS_HIDE = "isMenuOptionsHide";
    public final static String KEY_EXERCISES = "exercises";
    public final static String KEY_QUESTION_HEADING_MP3_URI = "question_heading_mp3_uri";
    public final static String KEY_TRACE_IMAGE_URI = "trace_image_uri";
    public final static String KEY_WRITE_IMAGE_URI = "write_image_uri";

    /**
     * A null object gives an empty CampData. Missing keys give "" or 0 (a missing heading audio
     * gives null); without "exercises" the book has no pages.
     */
    public static CampData parseCampaign(JSONObject json) {
        CampData campData = new CampData();
        if (json == null) {
            return campData;
        }
        // A JSONException anywhere ends the parse. Fields set before it stay, but the page list is
        // attached only after the whole array is read, so one bad element, for example the third,
        // leaves the book with no pages at all.
        try {
            campData.setCampaignName(getString(json, KEY_CAMPAIGN_NAME));
            campData.setHelp_video_uri(getString(json, KEY_HELP_VIDEO_URI));
            campData.setHelp_video_orientation(getInt(json, KEY_HELP_VIDEO_ORIENTATION));
            campData.setOrientaion(getInt(json, KEY_ORIENTAION));
            DataHolder.getInstance().setIsMenuOptionsHide(getInt(json, KEY_IS_MENU_OPTIONS_HIDE));
            ArrayList<Exercise> exercises = new ArrayList<>();
            // getJSONArray throws when the key is missing or is not an array, which lands in the
            // catch with the page list still empty.
            JSONArray exerciseArray = json.getJSONArray(KEY_EXERCISES);
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject exerciseObject = exerciseArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                // A heading is kept only when the key is present, not JSON null and not ""; each
                // of the three failing cases gives null.
                exercise.setQuestion_heading_mp3_uri(exerciseObject.has(KEY_QUESTION_HEADING_MP3_URI)
                        && !exerciseObject.isNull(KEY_QUESTION_HEADING_MP3_URI)
                        && !exerciseObject.getString(KEY_QUESTION_HEADING_MP3_URI).equals("")
                        ? exerciseObject.getString(KEY_QUESTION_HEADING_MP3_URI) : null);
                // A missing trace or write image gives "", which toPath leaves unchanged and
                // backgroundSet shows as no picture.
                exercise.setTrace_image_uri(getString(exerciseObject, KEY_TRACE_IMAGE_URI));
                exercise.setWrite_image_uri(getString(exerciseObject, KEY_WRITE_IMAGE_URI));
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return campData;
    }

    /**
     * has and isNull are checked first, so a missing key or a JSON null gives "" without reaching
     * getString.
     */
    private static String getString(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getString(key) : "";
    }

    /**
     * getInt still throws for a value that cannot be read as a number, such as "abc", which ends
     * the whole parse in the catch.
     */
    private static int getInt(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getInt(key) : 0;
    }
}
