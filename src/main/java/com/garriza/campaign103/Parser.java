/*
 * Turns campaign 103 JSON into CampData: each object in the "exercise" array becomes an Exercise,
 * and entries that are not objects are skipped. Missing strings become "", the option-image array
 * is padded to the option count, and one empty mark is created per option, so the marks and the
 * arrays keep the same length.
 */
package com.garriza.campaign103;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 103 tag entry. Image paths are relative to the page
 * folder (DataHolder.getBaseUri()) and become file URIs; http and file URIs are kept, and an
 * empty question image stays "" (no image).
 */
public class Parser {

    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        campData.setCampaignName(jsonObject.optString("campaign_name", ""));
        ArrayList<Exercise> exercises = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("exercise");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Exercise exercise = new Exercise();
                exercise.setQuestion(item.optString("question", ""));
                String image = toImageUri(item.optString("question_img_uri", ""));
                exercise.setQuestion_img_uri(image == null ? "" : image);
                exercise.setOption_view_type(item.optString("option_view_type", ""));
                exercise.setCorrect_option(item.optString("correct_option", ""));
                String[] options = strings(item.optJSONArray("options"), 0);
                String[] images = strings(item.optJSONArray("option_images_uri"), options.length);
                ArrayList<String> userAnswer = new ArrayList<>();
                for (int j = 0; j < options.length; j++) {
                    // Unlike the question image, a blank option image stays null. The images may
                    // outnumber the options, e.g. 3 options and 5 images, and entries past
                    // options.length are left as read.
                    images[j] = toImageUri(images[j]);
                    userAnswer.add("");
                }
                exercise.setOptions(options);
                exercise.setOption_images_uri(images);
                exercise.setUserAnswer(userAnswer);
                exercises.add(exercise);
            }
        }
        campData.setExercises(exercises);
        return campData;
    }

    /**
     * The array's strings, padded with "" up to minLength.
     */
    private static String[] strings(JSONArray array, int minLength) {
        int length = array == null ? 0 : array.length();
        // e.g. 2 entries with minLength 3 give ["a", "b", ""]; 4 entries with minLength 3 keep all
        // 4.
        String[] values = new String[Math.max(length, minLength)];
        for (int i = 0; i < values.length; i++) {
            values[i] = i < length ? array.optString(i, "") : "";
        }
        return values;
    }

    static String toImageUri(String path) {
        if (path == null || path.trim().equals("")) {
            return null;
        }
        // Uses contains, not startsWith, so a path that holds one of these schemes anywhere is
        // returned unchanged.
        if (path.contains("http://") || path.contains("https://") || path.contains("file:///")) {
            return path;
        }
        String base = DataHolder.getInstance().getBaseUri();
        if (base == null) {
            base = "";
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return "file://" + (base.startsWith("/") ? "" : "/") + base + path;
    }
}
