package com.garriza.campaign115;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData. A picture
 * name becomes a file uri in the page folder ("file:///" + absolute path), as the page cuts the
 * first eight characters to read the picture's size.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String EXERCISE = "exercise";
    private static final String QUESTION = "question";
    private static final String QUESTION_IMG_URI = "question_img_uri";
    private static final String OPTIONS = "options";
    private static final String CORRECT_OPTION = "correct_option";

    /**
     * Returns null when the exercises are missing or malformed.
     */
    public static CampData parseCampData(String base, JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISE);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion(jsonExercise.optString(QUESTION, ""));
                String image = jsonExercise.optString(QUESTION_IMG_URI, "");
                if (!image.equals("") && !image.contains("http://") && !image.contains("https://") && !image.contains("file:///")) {
                    image = "file:///" + base + image;
                }
                exercise.setQuestion_img_uri(image);
                ArrayList<String> options = new ArrayList<String>();
                JSONArray jsonOptions = jsonExercise.getJSONArray(OPTIONS);
                for (int j = 0; j < jsonOptions.length(); j++) {
                    options.add(jsonOptions.getString(j));
                }
                exercise.setOptions(options);
                exercise.setCorrect_option(jsonExercise.optString(CORRECT_OPTION, "0"));
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campData;
    }
}
