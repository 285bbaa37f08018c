/*
 * Builds one CampData from the JSON: top-level fields first, then one Exercise for each entry of
 * the exercise array that has an options array. Heading audio and question images pass through
 * toUri, which reads the base folder from DataHolder at the moment of each call. Each call
 * replaces the heading values that an earlier page left in the holder.
 */
package com.garriza.campaign106.parser;

import com.garriza.campaign106.DataHolder;
import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 106 tag entry. The heading and heading audio also go
 * to DataHolder, where the pages read them. Media names are made full paths under
 * DataHolder.getBaseUri(), so the base must be set first.
 */
public class Parser {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_PLAY_MODE = "play_mode";
    public static final String KEY_HEADING_AUDIO = "heading_audio";
    public static final String KEY_EXERCISE_HEADING = "exercise_heading";
    public static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    public static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public static final String KEY_EXERCISE = "exercise";
    public static final String KEY_OPTIONS = "options";
    public static final String KEY_RIGHT_ANSWER = "right_answer";
    public static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";

    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        // A missing play_mode gives 0, which lets the learner choose.
        campData.setPlayMode(json.optInt(KEY_PLAY_MODE, 0));
        // "" marks that there is no help video for CampaignLauncher.
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));
        String headingAudio = toUri(isValid(json, KEY_HEADING_AUDIO) ? json.optString(KEY_HEADING_AUDIO) : null, false);
        campData.setHeading_audio(headingAudio);
        DataHolder.getInstance().setHeading_audio(headingAudio);
        // The heading stays raw text and is not turned into a path.
        DataHolder.getInstance().setExerciseHeading(isValid(json, KEY_EXERCISE_HEADING) ? json.optString(KEY_EXERCISE_HEADING) : null);

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // A missing or non-array "exercise" throws here and is caught below, leaving an empty
            // exercise list.
            JSONArray exerciseArray = json.getJSONArray(KEY_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                // If an entry is not an object, parsing stops, and the exercises read before it
                // are kept.
                JSONObject item = exerciseArray.getJSONObject(i);
                JSONArray optionArray = item.optJSONArray(KEY_OPTIONS);
                // Entries without an options array are skipped, so the page count can be below the
                // array length.
                if (optionArray == null) {
                    continue;
                }
                Exercise exercise = new Exercise();
                String[] options = new String[optionArray.length()];
                for (int j = 0; j < options.length; j++) {
                    options[j] = optionArray.getString(j);
                }
                exercise.setOptions(options);
                exercise.setRightAnswer(item.optString(KEY_RIGHT_ANSWER, ""));
                // "" becomes null through toUri.
                exercise.setQuestionImageUri(toUri(item.optString(KEY_QUESTION_IMAGE_URI, ""), true));
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        campData.setExerciseData(exercises);
        return campData;
    }

    /**
     * True only when the key exists, is not JSON null and has non-empty text; for "heading_audio":
     * "" it gives false.
     */
    private static boolean isValid(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) && !json.optString(key).equals("");
    }

    /**
     * "" and null give null; http://, https:// and file:/// values are kept; any other name is put under the
     * base folder, images with "file://" in front.
     */
    private static String toUri(String value, boolean image) {
        if (value == null || value.equals("")) {
            return null;
        }
        // Matches anywhere in the value, not only at its start.
        if (value.contains("http://") || value.contains("https://") || value.contains("file:///")) {
            return value;
        }
        String base = DataHolder.getInstance().getBaseUri();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return (image ? "file://" : "") + base + value;
    }
}
