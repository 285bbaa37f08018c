/*
 * Converts the campaign JSON into a CampData holding two lists that match by index, questions and
 * their SubQuestions. As a side effect it stores the heading in the DataHolder singleton. Each
 * question's optionAnswer array becomes a list of string maps, one per JSON object, with every key
 * kept. Its answer options come from subQuestions.options when that array is present, and
 * otherwise from all values of those maps. A missing name, heading or question text defaults to
 * empty, but a missing questions or optionAnswer array, or an element that is not an object, makes
 * the method return null.
 */
package com.garriza.campaign186;

import com.garriza.campaign186.Model.CampData;
import com.garriza.campaign186.Model.Question;
import com.garriza.campaign186.Model.SubQuestions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData, and the
 * heading into DataHolder.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaignName";
    private static final String EXERCISE_HEADING = "exerciseHeading";
    private static final String QUESTIONS = "questions";
    private static final String QUESTION_TEXT = "questionText";
    private static final String OPTION_ANSWER = "optionAnswer";
    private static final String SUB_QUESTIONS = "subQuestions";
    private static final String OPTIONS = "options";

    /**
     * Returns null when the questions are missing or malformed.
     */
    public static CampData parseCampData(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            // The heading is written before the questions are read, so it stays set even when
            // parsing fails later and null is returned.
            DataHolder.getInstance().setExerciseHeading(jsonObject.optString(EXERCISE_HEADING, ""));
            ArrayList<Question> questions = new ArrayList<Question>();
            ArrayList<SubQuestions> subQuestionsList = new ArrayList<SubQuestions>();
            JSONArray jsonQuestions = jsonObject.getJSONArray(QUESTIONS);
            for (int i = 0; i < jsonQuestions.length(); i++) {
                JSONObject jsonQuestion = jsonQuestions.getJSONObject(i);
                Question question = new Question();
                question.setQuestionText(jsonQuestion.optString(QUESTION_TEXT, ""));
                List<HashMap<String, String>> pairs = new ArrayList<HashMap<String, String>>();
                JSONArray jsonPairs = jsonQuestion.getJSONArray(OPTION_ANSWER);
                for (int j = 0; j < jsonPairs.length(); j++) {
                    JSONObject jsonPair = jsonPairs.getJSONObject(j);
                    HashMap<String, String> pair = new HashMap<String, String>();
                    Iterator<String> keys = jsonPair.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Example: {"Dog":"Bark"} becomes a map with the single entry Dog → Bark.
                        pair.put(key, jsonPair.getString(key));
                    }
                    pairs.add(pair);
                }
                question.setOptionAnswer(pairs);
                questions.add(question);

                SubQuestions subQuestions = new SubQuestions();
                ArrayList<String> options = new ArrayList<String>();
                // optJSONObject and optJSONArray return null instead of throwing, so a missing
                // subQuestions object or options array falls through to the rows' answers.
                JSONObject jsonSub = jsonQuestion.optJSONObject(SUB_QUESTIONS);
                JSONArray jsonOptions = jsonSub == null ? null : jsonSub.optJSONArray(OPTIONS);
                if (jsonOptions != null) {
                    for (int j = 0; j < jsonOptions.length(); j++) {
                        options.add(jsonOptions.getString(j));
                    }
                } else {
                    // Without a list of its own, a question offers its rows' answers.
                    for (HashMap<String, String> pair : pairs) {
                        // Example: rows {A:x} and {B:y} give options [x, y]; the order follows the
                        // rows and duplicates are kept.
                        options.addAll(pair.values());
                    }
                }
                subQuestions.setOptions(options);
                subQuestionsList.add(subQuestions);
            }
            campData.setQuestions(questions);
            campData.setSubQuestions(subQuestionsList);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error drops the whole campaign; MainActivity receives no CampData and
            // finishes.
            return null;
        }
        return campData;
    }
}
