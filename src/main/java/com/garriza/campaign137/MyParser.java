/*
 * Builds a CampData from one campaign JSON object. Name and help-video fields go straight into the
 * CampData. Each object in "exercise" becomes an Exercise whose "color_question" objects become
 * its colours. The heading and type are not kept in the CampData but written to the DataHolder
 * singleton, so each call replaces what those held before.
 */
package com.garriza.campaign137;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the campaign JSON into a CampData; the exercise heading and type go to DataHolder.
 */
public class MyParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_EXERCISE_HEADING = "exercise_heading";
    private static final String KEY_EXERCISE_TYPE = "exercise_type";
    private static final String KEY_EXERCISE = "exercise";
    private static final String KEY_COLOR_QUESTION = "color_question";
    private static final String KEY_COLOR_CODE = "color_code";

    /**
     * Missing keys keep the model's defaults; a missing heading leaves DataHolder's heading null.
     */
    public static CampData parseTOArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));
        // has() plus isNull() makes both an absent key and a JSON null give a null heading; any
        // other value is read as text.
        DataHolder.getInstance().setExerciseHeading(json.has(KEY_EXERCISE_HEADING) && !json.isNull(KEY_EXERCISE_HEADING)
                ? json.optString(KEY_EXERCISE_HEADING) : null);
        DataHolder.getInstance().setExerciseType(json.optString(KEY_EXERCISE_TYPE, ""));

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // A missing "exercise" key gives an empty array and so no exercises. A value there
            // that is not an array makes getJSONArray throw, and the catch leaves the exercise
            // list empty.
            JSONArray jsonArray = json.has(KEY_EXERCISE) ? json.getJSONArray(KEY_EXERCISE) : new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // Entries that are not objects are skipped, so positions shift: [1,
                // {"color_question": []}] yields one exercise, at index 0.
                if (item == null) {
                    continue;
                }
                ArrayList<Exercise.ColorQuestion> colors = new ArrayList<>();
                // A missing "color_question" gives a page with no colours. A non-array value
                // throws out of both loops, dropping this exercise and every later one while
                // keeping those already added.
                JSONArray colorArray = item.has(KEY_COLOR_QUESTION) ? item.getJSONArray(KEY_COLOR_QUESTION) : new JSONArray();
                for (int j = 0; j < colorArray.length(); j++) {
                    JSONObject colorItem = colorArray.optJSONObject(j);
                    if (colorItem == null) {
                        continue;
                    }
                    Exercise.ColorQuestion color = new Exercise.ColorQuestion();
                    // A colour object without "color_code" becomes white, matching the
                    // ColorQuestion default.
                    color.setColor_code(colorItem.optString(KEY_COLOR_CODE, "#FFFFFF"));
                    colors.add(color);
                }
                Exercise exercise = new Exercise();
                exercise.setColorQuestion(colors);
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            // The error is only printed; the caller still gets a CampData holding whatever
            // exercises were read before it.
            e.printStackTrace();
        }
        campData.setExerciseData(exercises);
        return campData;
    }
}
