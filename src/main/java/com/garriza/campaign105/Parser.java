/*
 * Builds campaign 105 CampData from JSON: the name and play mode come from the top level, then
 * each object in the "exercise" array becomes one Exercise with its question, right answer and
 * option cells. Entries that are not objects are skipped.
 */
package com.garriza.campaign105;

import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 105 tag entry.
 */
public class Parser {

    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        campData.setCampaignName(jsonObject.optString("campaign_name", ""));
        // 0 when missing, which CampData treats as letting the user choose the mode.
        campData.setPlayMode(jsonObject.optInt("play_mode", 0));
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
                exercise.setRightAnswer(item.optString("right_answer", ""));
                JSONArray options = item.optJSONArray("options");
                // A missing "options" array gives zero cells, so the loop never reads options when
                // it is null.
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
}
