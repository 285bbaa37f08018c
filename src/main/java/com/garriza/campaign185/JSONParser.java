/*
 * Turns the content JSON into a CampData tree in one pass: the top-level settings, then each
 * exercise with its cells and questions, in array order. Scalar fields fall back to defaults. The
 * required arrays (exercises, and each exercise's cells and questions) are read strictly, so a
 * missing one makes the whole parse yield null. Media names become paths or uris through the
 * helpers below.
 */
package com.garriza.campaign185;

import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData; the keys
 * are the model's field names. Media names are resolved against DataHolder's base uri, so the
 * launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaignName";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String CAMP_MODE = "campMode";
    private static final String VIDEO_URI = "video_uri";
    private static final String IS_QUESTIONS_BASIS_RESULT = "isQuestionsBasisResult";
    private static final String EXERCISES = "exercises";
    private static final String ABOUT_EXERCISE = "aboutExercise";
    private static final String QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String COLUMNS = "columns";
    private static final String CELLS = "cells";
    private static final String STATUS = "status";
    private static final String VALUE = "value";
    private static final String QUESTIONS = "questions";
    private static final String QUESTION_TEXT = "questionText";
    private static final String IMAGE_URI = "imageUri";

    /**
     * Returns null when the exercises are missing or malformed. Each exercise needs at least one
     * question; cells start with no user entry.
     */
    public static CampData parseCampData(JSONObject jsonObject) {
        // jsonObject must not be null: the catch below handles only JSONException.
        CampData campData = new CampData();
        try {
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campData.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campData.setCampMode(jsonObject.optInt(CAMP_MODE, 0));
            campData.setVideo_uri(jsonObject.optString(VIDEO_URI, ""));
            // Stored in DataHolder rather than CampData. Because this runs first, the value
            // changes even when the parse later returns null.
            DataHolder.getInstance().setIsQuestionsBasisResult(jsonObject.optInt(IS_QUESTIONS_BASIS_RESULT, 0));

            ArrayList<Exercise> exercises = new ArrayList<>();
            // getJSONArray throws when the key is missing or is not an array, and the catch turns
            // that into null.
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setAboutExercise(jsonExercise.optString(ABOUT_EXERCISE, ""));
                exercise.setQuestion_heading_audio_uri(getAudioPath(jsonExercise.optString(QUESTION_HEADING_AUDIO_URI, "")));
                // A missing, zero or negative count becomes one column. For example, 0 gives
                // max(1, 0) = 1, and -3 gives 1.
                exercise.setColumns(Math.max(1, jsonExercise.optInt(COLUMNS, 1)));

                ArrayList<Cell> cells = new ArrayList<>();
                JSONArray jsonCells = jsonExercise.getJSONArray(CELLS);
                for (int j = 0; j < jsonCells.length(); j++) {
                    JSONObject jsonCell = jsonCells.getJSONObject(j);
                    Cell cell = new Cell();
                    // A cell with no status is STATUS_EMPTY (0). Any other number from the content
                    // is kept as it is.
                    cell.setStatus(jsonCell.optInt(STATUS, Cell.STATUS_EMPTY));
                    cell.setValue(jsonCell.optString(VALUE, ""));
                    // Every parsed cell starts with no entry, so isEntered is false until the user
                    // types.
                    cell.setUserEnteredValue("");
                    cells.add(cell);
                }
                exercise.setCells(cells);

                ArrayList<Question> questions = new ArrayList<>();
                JSONArray jsonQuestions = jsonExercise.getJSONArray(QUESTIONS);
                for (int j = 0; j < jsonQuestions.length(); j++) {
                    JSONObject jsonQuestion = jsonQuestions.getJSONObject(j);
                    Question question = new Question();
                    question.setQuestionText(jsonQuestion.optString(QUESTION_TEXT, ""));
                    question.setImageUri(getFileUri(jsonQuestion.optString(IMAGE_URI, "")));
                    ArrayList<Integer> questionCells = new ArrayList<>();
                    // A question without "cells" gets an empty list instead of failing the parse.
                    JSONArray jsonQuestionCells = jsonQuestion.optJSONArray(CELLS);
                    for (int k = 0; jsonQuestionCells != null && k < jsonQuestionCells.length(); k++) {
                        // getInt throws for an entry that cannot be read as a number, which ends
                        // the whole parse in null.
                        questionCells.add(jsonQuestionCells.getInt(k));
                    }
                    question.setCells(questionCells);
                    questions.add(question);
                }
                // One exercise without questions makes the whole campaign null, not just that
                // page.
                if (questions.isEmpty()) {
                    return null;
                }
                exercise.setQuestions(questions);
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
     * A file name under the page folder becomes its absolute path; an empty name gives null (no
     * audio), and an http(s) address or absolute path is kept.
     */
    private static String getAudioPath(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("/")) {
            return name;
        }
        // Example: base "/sd/page" and name "a.mp3" give "/sd/page/" + "a.mp3" = "/sd/page/a.mp3".
        return getBasePath() + name;
    }

    /**
     * A picture under the page folder becomes a "file://" uri; an empty name gives null (no
     * picture).
     */
    private static String getFileUri(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        // Unlike getAudioPath, a name starting with "/" is not kept as it is; it is appended to
        // the base.
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file://")) {
            return name;
        }
        String path = getBasePath() + name;
        return path.startsWith("/") ? "file://" + path : "file:///" + path;
    }

    private static String getBasePath() {
        String base = DataHolder.getInstance().getBaseUri();
        if (base == null) {
            // With no base, names stay relative, e.g. "a.mp3" stays "a.mp3".
            return "";
        }
        // Adds the separator only when it is missing: "/sd/page" becomes "/sd/page/", while
        // "/sd/page/" is kept unchanged.
        return base.endsWith("/") ? base : base + "/";
    }
}
