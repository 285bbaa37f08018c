package com.garriza.campaign113;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData. Picture names
 * are resolved against DataHolder's base uri, so the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String PLAY_MODE = "play_mode";
    private static final String EXERCISE = "exercise";
    private static final String CAPITAL_LETTER = "capital_letter";
    private static final String SMALL_LETTER = "small_letter";
    private static final String OPTION_IMG_URI = "option_img_uri";
    private static final String CORRECT_OPTION = "correct_option";

    /**
     * Returns null when the exercises are missing or malformed.
     */
    public static CampData parseCampData(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setPlay_mode(jsonObject.optInt(PLAY_MODE, 0));
            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISE);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setCapital_letter(jsonExercise.optString(CAPITAL_LETTER, ""));
                exercise.setSmall_letter(jsonExercise.optString(SMALL_LETTER, ""));
                ArrayList<String> images = new ArrayList<String>();
                JSONArray jsonImages = jsonExercise.getJSONArray(OPTION_IMG_URI);
                for (int j = 0; j < jsonImages.length(); j++) {
                    images.add(getImageUri(jsonImages.getString(j)));
                }
                exercise.setOption_img_uri(images);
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

    /**
     * "" stays empty; http and file uris are kept; a name becomes a file uri in the page folder.
     */
    private static String getImageUri(String name) {
        if (name.equals("") || name.contains("http://") || name.contains("https://") || name.contains("file:///")) {
            return name;
        }
        return "file:///" + DataHolder.getInstance().getBaseUri() + name;
    }
}
