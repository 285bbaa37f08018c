/*
 * Reads the campaign JSON in three layers. Top-level fields go into CampData or DataHolder, each
 * element of "exercises" becomes an Exercise with one Question, and each element of the question's
 * "parts" becomes a Part with its option strings. Media names pass through getAudioPath,
 * getFileUri or getPageUri, which all build on getBasePath. Optional keys are read with opt calls
 * and fall back to defaults, while required arrays and objects are read with get calls, whose
 * JSONException ends parsing with a null result.
 */
package com.garriza.campaign158;

import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData and puts the
 * campaign's settings into DataHolder. Media names are resolved against DataHolder's base uri, so
 * the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String PLAY_MODE = "play_mode";
    private static final String MATH_MODE = "math_mode";
    private static final String IS_QUESTION_NUMBER_HIDE = "is_question_number_hide";
    private static final String SHOW_OPTION_TYPE = "show_option_type";
    private static final String TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    private static final String TEST_TIME_VALUE = "test_time_value";
    private static final String TEST_TIME_DEFAULT = "test_time_default";
    private static final String EXERCISES = "exercises";
    private static final String QUESTION_HEADING_IMAGE_URI = "question_heading_image_uri";
    private static final String QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String ABOUT_EXERCISE = "about_exercise";
    private static final String QUESTION = "question";
    private static final String QUESTION_NUMBER = "question_number";
    private static final String CHAPTER_NUMBER = "chapter_number";
    private static final String HINT_URI = "hint_uri";
    private static final String SOLUTION_URI = "solution_uri";
    private static final String PARTS = "parts";
    private static final String QUESTION_TEXT = "question_text";
    private static final String IS_HAVING_FILLUP = "is_having_fillup";
    private static final String OPTIONS = "options";
    private static final String RIGHT_ANSWER = "right_answer";

    /**
     * Returns null when the exercises are missing or malformed. test_time_value is in seconds: per
     * exercise when test_time_default is 1 (the default), else for the whole test.
     */
    public static CampData parseCampData(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            // opt calls never throw: a missing key, or a value that cannot be converted, gives the
            // default shown.
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campData.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campData.setPlayMode(jsonObject.optInt(PLAY_MODE, 0));

            // The settings are written before the exercises are read, so when parsing later fails
            // and null is returned, they stay in DataHolder from this JSON.
            DataHolder.getInstance().setMathMode(jsonObject.optInt(MATH_MODE, 0));
            DataHolder.getInstance().setIs_question_number_hide(jsonObject.optInt(IS_QUESTION_NUMBER_HIDE, 0));
            DataHolder.getInstance().setShowOptionType(jsonObject.optInt(SHOW_OPTION_TYPE, 0));
            DataHolder.getInstance().setTest_with_correct_answer(jsonObject.optInt(TEST_WITH_CORRECT_ANSWER, 0));
            DataHolder.getInstance().setTestTimeValue(jsonObject.optInt(TEST_TIME_VALUE, 60));
            // A missing key gives 1 and so true; any other value, such as 0 or 2, gives false.
            DataHolder.getInstance().setTestTimeDefault(jsonObject.optInt(TEST_TIME_DEFAULT, 1) == 1);

            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            // "exercises", each exercise's "question" and each question's "parts" are required, so
            // one missing entry anywhere discards the whole campaign.
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion_heading_image_uri(getFileUri(jsonExercise.optString(QUESTION_HEADING_IMAGE_URI, "")));
                exercise.setQuestion_heading_audio_uri(getAudioPath(jsonExercise.optString(QUESTION_HEADING_AUDIO_URI, "")));
                exercise.setAboutExercise(jsonExercise.optString(ABOUT_EXERCISE, ""));

                JSONObject jsonQuestion = jsonExercise.getJSONObject(QUESTION);
                Question question = new Question();
                // Defaults to the exercise's 1-based position: the third exercise (i = 2) gets 3.
                question.setQuestionNumber(jsonQuestion.optInt(QUESTION_NUMBER, i + 1));
                question.setChapterNumber(jsonQuestion.optInt(CHAPTER_NUMBER, 0));
                question.setHintUri(getPageUri(jsonQuestion.optString(HINT_URI, "")));
                question.setSolutionUri(getPageUri(jsonQuestion.optString(SOLUTION_URI, "")));

                ArrayList<Part> parts = new ArrayList<Part>();
                JSONArray jsonParts = jsonQuestion.getJSONArray(PARTS);
                for (int j = 0; j < jsonParts.length(); j++) {
                    JSONObject jsonPart = jsonParts.getJSONObject(j);
                    Part part = new Part();
                    // Unlike the other text fields, a missing question_text gives null, not "".
                    part.setQuestionText(jsonPart.optString(QUESTION_TEXT, null));
                    part.setHavingFillup(jsonPart.optInt(IS_HAVING_FILLUP, 0) == 1);
                    JSONArray jsonOptions = jsonPart.optJSONArray(OPTIONS);
                    // Missing options give an empty array, never null: ["a","b"] gives length 2,
                    // and no key gives length 0.
                    String[] options = new String[jsonOptions == null ? 0 : jsonOptions.length()];
                    for (int k = 0; k < options.length; k++) {
                        options[k] = jsonOptions.getString(k);
                    }
                    part.setOptions(options);
                    part.setRightAnswer(jsonPart.optInt(RIGHT_ANSWER, 0));
                    // Every parsed part starts unanswered, with answer 0 and the default check
                    // state.
                    part.setUserAnswer(0);
                    part.setCheckStatus(Part.ansStatus.defaultState);
                    parts.add(part);
                }
                question.setQuestionParts(parts);
                exercise.setQuestion(question);
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null rather than a partly filled CampData, and the launcher then opens
            // nothing.
            return null;
        }
        return campData;
    }

    /**
     * A file name under the page folder becomes its absolute path; an empty name gives null (no
     * audio), and an http(s) address is kept.
     */
    private static String getAudioPath(String name) {
        // Example: base "/data/c" and "q1.mp3" give "/data/c/q1.mp3"; a name starting with "/" is
        // kept as an absolute path.
        if (name == null || name.equals("")) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("/")) {
            return name;
        }
        return getBasePath() + name;
    }

    /**
     * An image under the page folder becomes a "file://" uri for the image loader; an empty name
     * stays empty.
     */
    private static String getFileUri(String name) {
        if (name == null || name.equals("")) {
            return "";
        }
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file://")) {
            return name;
        }
        String path = getBasePath() + name;
        return path.startsWith("/") ? "file://" + path : "file:///" + path;
    }

    /**
     * A hint or solution page: as getFileUri, but an empty name gives null (no button).
     */
    private static String getPageUri(String name) {
        String uri = getFileUri(name);
        // getFileUri returns "" only for a null or empty name, so only those become null.
        return uri.equals("") ? null : uri;
    }

    private static String getBasePath() {
        String base = DataHolder.getInstance().getBaseUri();
        if (base == null) {
            return "";
        }
        // Example: "/data/c" becomes "/data/c/", and "/data/c/" is returned as is.
        return base.endsWith("/") ? base : base + "/";
    }
}
