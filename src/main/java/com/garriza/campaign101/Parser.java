/*
 * Builds CampData from campaign JSON: the name, the play mode and the exercises, each with type,
 * question, answer and options. Every key is read with an opt default, so missing keys give empty
 * strings, play mode 0, type "text" and an empty options array instead of exceptions. Image
 * questions go through toImageUri, which reads DataHolder's base URI, so that URI must be set
 * before parsing, as CampaignLauncher does.
 */
package com.garriza.campaign101;

import com.garriza.campaign101.model.CampData;
import com.garriza.campaign101.model.Exercise;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 101 tag entry. Image questions are paths relative to
 * the page folder (DataHolder.getBaseUri()) and become file URIs; http and file URIs are kept.
 */
public class Parser {

    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        campData.setCampaignName(jsonObject.optString("campaign_name", ""));
        campData.setPlayMode(jsonObject.optInt("play_mode", 0));
        ArrayList<Exercise> exercises = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("exercise");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item == null) {
                    continue;
                }
                Exercise exercise = new Exercise();
                exercise.setQuestionType(item.optString("question_type", "text"));
                String question = item.optString("question", "");
                if (exercise.getQuestionType().equalsIgnoreCase("image")) {
                    question = toImageUri(question);
                }
                exercise.setQuestion(question);
                exercise.setAnswer(item.optString("answer", ""));
                JSONArray options = item.optJSONArray("options");
                // With no options array the length is 0, so the loop never reads the null array.
                String[] cells = new String[options == null ? 0 : options.length()];
                for (int j = 0; j < cells.length; j++) {
                    cells[j] = options.optString(j, "");
                }
                exercise.setOptions(cells);
                exercises.add(exercise);
            }
        }
        campData.setExercises(exercises);
        return campData;
    }

    static String toImageUri(String path) {
        if (path == null || path.equals("")) {
            // An empty path gives a null question.
            return null;
        }
        // The check is contains, not startsWith, so a path with one of these schemes anywhere in
        // it is kept unchanged.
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
