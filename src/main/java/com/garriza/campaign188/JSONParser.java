package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;
import com.garriza.campaign188.model.Cell;
import com.garriza.campaign188.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData, and the
 * page-wide texts and flags into DataHolder; the keys are the field names. Media names are
 * resolved against DataHolder's base uri, so the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaignName";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String HEADING_AUDIO = "heading_audio";
    private static final String CAMP_MODE = "campMode";
    private static final String ABOUT_EXERCISE = "aboutExercise";
    private static final String EXERCISE_MODE = "exerciseMode";
    private static final String EXERCISE_DATA = "exerciseData";
    private static final String QUESTION_NUMBER = "questionNumber";
    private static final String QUESTION_HEADING = "questionHeading";
    private static final String IMAGE_URL = "imageUrl";
    private static final String CELLS = "cells";
    private static final String DEFAULT_VALUE = "defaultValue";
    private static final String RIGHT_ANSWER = "rightAnswer";
    private static final String FILL_POSITION = "fillPosition";
    private static final String ANSWER_OPTIONS = "answeroptions";

    /**
     * Returns null when the exercises are missing or malformed, or when an exercise has no blank
     * to fill. The first blank starts selected.
     */
    public static CampData parseToArraylist(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campData.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campData.setHeading_audio(getAudioPath(jsonObject.optString(HEADING_AUDIO, "")));
            campData.setCampMode(jsonObject.optInt(CAMP_MODE, 0));
            DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
            DataHolder.getInstance().setAboutExercise(jsonObject.optString(ABOUT_EXERCISE, ""));
            DataHolder.getInstance().setExerciseMode(jsonObject.optInt(EXERCISE_MODE, 0));

            ArrayList<Exercise> exercises = new ArrayList<>();
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISE_DATA);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestionNumber(jsonExercise.optInt(QUESTION_NUMBER, i + 1));
                exercise.setQuestionHeading(jsonExercise.optString(QUESTION_HEADING, ""));
                exercise.setImageUrl(getFileUri(jsonExercise.optString(IMAGE_URL, "")));

                ArrayList<Cell> cells = new ArrayList<>();
                JSONArray jsonCells = jsonExercise.getJSONArray(CELLS);
                for (int j = 0; j < jsonCells.length(); j++) {
                    Cell cell = new Cell();
                    cell.setDefaultValue(jsonCells.getJSONObject(j).optString(DEFAULT_VALUE, "_"));
                    cell.setEnterUserValue("");
                    cell.setUserEnteredValueCorrect(-1);
                    cells.add(cell);
                }
                exercise.setCells(cells);
                exercise.setRightAnswer(getStrings(jsonExercise.getJSONArray(RIGHT_ANSWER)));
                exercise.setFillPosition(getStrings(jsonExercise.getJSONArray(FILL_POSITION)));
                exercise.setAnsweroptions(getStrings(jsonExercise.getJSONArray(ANSWER_OPTIONS)));
                if (exercise.getFillPosition().isEmpty()) {
                    return null;
                }
                exercise.setCurrentFillPosition(0);
                exercise.setCurrentSelectedCellPosition(Integer.parseInt(exercise.getFillPosition().get(0)));
                exercises.add(exercise);
            }
            campData.setExerciseData(exercises);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return campData;
    }

    private static ArrayList<String> getStrings(JSONArray jsonArray) throws JSONException {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            strings.add(jsonArray.getString(i));
        }
        return strings;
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
        return getBasePath() + name;
    }

    /**
     * A picture under the page folder becomes a "file://" uri for the image loader; an empty name
     * gives null (no picture).
     */
    private static String getFileUri(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file://")) {
            return name;
        }
        String path = getBasePath() + name;
        return path.startsWith("/") ? "file://" + path : "file:///" + path;
    }

    private static String getBasePath() {
        String base = DataHolder.getInstance().getBaseUri();
        if (base == null) {
            return "";
        }
        return base.endsWith("/") ? base : base + "/";
    }
}
