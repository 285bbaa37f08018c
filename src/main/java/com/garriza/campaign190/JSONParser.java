package com.garriza.campaign190;

import com.garriza.campaign190.model.CampData;
import com.garriza.campaign190.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData. A picture
 * name becomes a file uri in the page folder and a recording name a path in it; a missing value is
 * "".
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String EXERCISES = "exercises";
    private static final String QUESTION_TEXT = "question_text";
    private static final String QUESTION_IMG_URI = "question_img_uri";
    private static final String EXERCISE_AUDIO_URI = "exercise_audio_uri";

    /**
     * Returns null when the exercises are missing or malformed.
     */
    public static CampData parseCampData(String base, JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion_text(jsonExercise.optString(QUESTION_TEXT, ""));
                String image = jsonExercise.optString(QUESTION_IMG_URI, "");
                if (!image.equals("") && !isUri(image)) {
                    image = "file:///" + base + image;
                }
                exercise.setQuestion_img_uri(image);
                String audio = jsonExercise.optString(EXERCISE_AUDIO_URI, "");
                if (!audio.equals("") && !isUri(audio)) {
                    audio = base + audio;
                }
                exercise.setExercise_audio_uri(audio);
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campData;
    }

    private static boolean isUri(String value) {
        return value.contains("http://") || value.contains("https://") || value.contains("file:///");
    }
}
