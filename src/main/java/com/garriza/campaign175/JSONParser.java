/*
 * Turns the campaign JSON into a CampData of exercises, each with its heading, heading audio path,
 * column count, option texts and grid cells. Along the way it writes two display flags straight
 * into the DataHolder singleton. A missing or mistyped exercises or cells array aborts the whole
 * parse with a null result, but the flags already stored in DataHolder stay set.
 */
package com.garriza.campaign175;

import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData and puts the
 * campaign's display flags into DataHolder. Audio names are resolved against DataHolder's base
 * uri, so the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaignName";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String IS_SEPARATE_QUESTION_TEXT = "is_separate_question_text";
    private static final String IS_QUESTION_NUMBER_HIDE = "is_question_number_hide";
    private static final String EXERCISES = "exercises";
    private static final String QUESTION_HEADING = "question_heading";
    private static final String QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String COLUMNS = "columns";
    private static final String OPTIONS = "options";
    private static final String CELLS = "cells";
    private static final String TEXT = "text";
    private static final String IS_ANSWER = "isAnswer";

    /**
     * Returns null when the exercises are missing or malformed. A page with no column count gets
     * one column.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            // Missing keys fall back to an empty string or 0 rather than failing; only the arrays
            // read with getJSONArray can abort the parse.
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campData.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            // Stored before the exercises are read, so these flags remain in DataHolder even when
            // the parse later returns null.
            DataHolder.getInstance().setIs_separate_question_text(jsonObject.optInt(IS_SEPARATE_QUESTION_TEXT, 0));
            DataHolder.getInstance().setIs_question_number_hide(jsonObject.optInt(IS_QUESTION_NUMBER_HIDE, 0));

            ArrayList<Exercise> exercises = new ArrayList<>();
            // getJSONArray throws JSONException when the key is absent or not an array, which
            // sends control to the catch and gives a null result.
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion_heading(jsonExercise.optString(QUESTION_HEADING, ""));
                exercise.setQuestion_heading_audio_uri(getAudioPath(jsonExercise.optString(QUESTION_HEADING_AUDIO_URI, "")));
                // Column counts below 1 become 1, so 0 or -2 both give a one-column grid; a key
                // that is missing or not a number also gives 1.
                exercise.setColumns(Math.max(1, jsonExercise.optInt(COLUMNS, 1)));

                ArrayList<String> options = new ArrayList<>();
                JSONArray jsonOptions = jsonExercise.optJSONArray(OPTIONS);
                // options is optional: when it is absent the loop body never runs and the exercise
                // gets an empty list.
                for (int j = 0; jsonOptions != null && j < jsonOptions.length(); j++) {
                    options.add(jsonOptions.getString(j));
                }
                exercise.setOptions(options);

                ArrayList<Cell> cells = new ArrayList<>();
                // Unlike options, each exercise must have a cells array, or the whole campaign
                // fails to parse.
                JSONArray jsonCells = jsonExercise.getJSONArray(CELLS);
                for (int j = 0; j < jsonCells.length(); j++) {
                    JSONObject jsonCell = jsonCells.getJSONObject(j);
                    Cell cell = new Cell();
                    cell.setText(jsonCell.optString(TEXT, ""));
                    // Only the value 1 marks an answer cell; 0, 2 or a missing key all give false.
                    cell.setAnswer(jsonCell.optInt(IS_ANSWER, 0) == 1);
                    // Every freshly parsed cell starts unpicked and has no check result yet.
                    cell.setStatus(Cell.STATUS_NONE);
                    cells.add(cell);
                }
                exercise.setCells(cells);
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
        String base = DataHolder.getInstance().getBaseUri();
        // With no base uri the bare name is returned unchanged, so it stays a relative name.
        if (base == null) {
            return name;
        }
        // For example, base "pages/p1" and name "a.mp3" give "pages/p1/a.mp3". A base that already
        // ends in a slash gets no second one.
        return (base.endsWith("/") ? base : base + "/") + name;
    }
}
