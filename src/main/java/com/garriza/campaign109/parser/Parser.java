/*
 * Builds a CampData for campaign 109 from one JSON object and also writes the page-wide display
 * settings into the DataHolder singleton, so they always reflect the last campaign parsed.
 * parseToArrayList reads the top-level keys and passes each entry of the exercise array to
 * parseExercise. parseExercise fills an Exercise with its texts, resolved media paths, answers,
 * blanks and clues. toUri puts bare media names under DataHolder's base folder, toStringArray
 * turns optional JSON arrays into String arrays, and isValid decides when a text key counts as
 * present.
 */
package com.garriza.campaign109.parser;

import com.garriza.campaign109.DataHolder;
import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 109 tag entry. The page-wide settings (heading, math
 * mode, hide flags, right-answer button, test time) go to DataHolder, where the screens read them.
 * Media names are made full paths under DataHolder.getBaseUri(), so the base must be set first.
 */
public class Parser {
    /**
     * Keys read from the campaign object and from each exercise item; an absent key leaves the
     * default given where it is read.
     */
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_PLAY_MODE = "play_mode";
    public static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    public static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public static final String KEY_EXERCISE_HEADING = "exercise_heading";
    public static final String KEY_MATH_MODE = "math_mode";
    public static final String KEY_QUESTION_HEADING_HIDE = "is_question_heading_hide";
    public static final String KEY_OPTION_NUMBER_HIDE = "is_option_number_hide";
    public static final String KEY_SHOW_RIGHT_ANS = "show_right_ans";
    public static final String KEY_TEST_TIME = "test_time";
    public static final String KEY_TEST_TIME_DEFAULT = "test_time_default";
    public static final String KEY_EXERCISE = "exercise";
    public static final String KEY_EXERCISE_TYPE = "exercise_type";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_QUESTION_HEADING = "question_heading";
    public static final String KEY_QUESTION_NUMBER = "question_number";
    public static final String KEY_QUESTION_IMAGES_URI = "question_images_uri";
    public static final String KEY_AUDIO_URI = "audio_uri";
    public static final String KEY_HINT_URI = "hint_uri";
    public static final String KEY_SOLUTION_URI = "solution_uri";
    public static final String KEY_TOTAL_BLANKS = "total_blanks";
    public static final String KEY_RIGHT_ANSWER = "right_answer";
    public static final String KEY_IS_MULTIPLE_ANSWER = "is_multiple_answer";
    public static final String KEY_MULTIPLE_RIGHT_ANSWERS = "multiple_right_answers";
    public static final String KEY_ANSWER_CASE_SENSITIVE = "answer_case_sensitive";
    public static final String KEY_VALIDATION_TYPE = "validation_type";
    public static final String KEY_IMAGE_CLUE = "image_clue";
    public static final String KEY_CLUES = "clues";
    public static final String KEY_CLUE = "clue";
    public static final String KEY_CLUE_IMAGE = "clue_image";

    /**
     * Missing top-level keys fall back to "", 0 or false; a missing or non-array exercise key is
     * caught and leaves the exercise list empty, with no exception reaching the caller.
     */
    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        campData.setPlayMode(json.optInt(KEY_PLAY_MODE, 0));
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));

        DataHolder dataHolder = DataHolder.getInstance();
        // A missing, JSON null or empty heading becomes null, so readers can test for null instead
        // of "".
        dataHolder.setExerciseHeading(isValid(json, KEY_EXERCISE_HEADING) ? json.optString(KEY_EXERCISE_HEADING) : null);
        dataHolder.setMathMode(json.optInt(KEY_MATH_MODE, 0));
        dataHolder.setQuestionHeadingHide(json.optInt(KEY_QUESTION_HEADING_HIDE, 0));
        dataHolder.setOptionNumberHide(json.optInt(KEY_OPTION_NUMBER_HIDE, 0));
        dataHolder.setShowRightAns(json.optInt(KEY_SHOW_RIGHT_ANS, 0));
        dataHolder.setTestTimeValue(json.optInt(KEY_TEST_TIME, 0));
        dataHolder.setTestTimeDefault(json.optBoolean(KEY_TEST_TIME_DEFAULT, false));

        // If an item fails inside parseExercise, the loop stops there and the exercises already
        // added are kept; the JSONException is only printed.
        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            JSONArray exerciseArray = json.getJSONArray(KEY_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                // Every exercise is given the length of the whole array, so with 5 items each gets
                // an exerciseSize of 5.
                exercises.add(parseExercise(exerciseArray.getJSONObject(i), exerciseArray.length()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        campData.setExerciseData(exercises);
        return campData;
    }

    private static Exercise parseExercise(JSONObject item, int exerciseSize) throws JSONException {
        Exercise exercise = new Exercise();
        // Defaults when absent: type 1 here, validation type 2 below, and 0 for the flags.
        exercise.setExerciseType(item.optInt(KEY_EXERCISE_TYPE, 1));
        exercise.setQuestion(isValid(item, KEY_QUESTION) ? item.optString(KEY_QUESTION) : null);
        exercise.setQuestion_heading(isValid(item, KEY_QUESTION_HEADING) ? item.optString(KEY_QUESTION_HEADING) : null);
        exercise.setQuestion_number(item.optInt(KEY_QUESTION_NUMBER, 0));
        // Each image name is resolved in place; the array has the JSON array's length, or 0 when
        // the key is missing.
        String[] images = toStringArray(item.optJSONArray(KEY_QUESTION_IMAGES_URI));
        for (int i = 0; i < images.length; i++) {
            images[i] = toUri(images[i], true);
        }
        exercise.setQuestionImagesUri(images);
        exercise.setAudio_uri(toUri(item.optString(KEY_AUDIO_URI, ""), false));
        exercise.setHintUri(toUri(item.optString(KEY_HINT_URI, ""), true));
        exercise.setSolutionUri(toUri(item.optString(KEY_SOLUTION_URI, ""), true));

        String[] rightAnswer = toStringArray(item.optJSONArray(KEY_RIGHT_ANSWER));
        exercise.setRightAnswer(rightAnswer);
        // Without total_blanks the blank count equals the number of right answers: right_answer
        // ["4","7"] gives 2 blanks and a user answer array of 2 nulls. A given total_blanks wins
        // even when it differs from that length.
        int totalBlanks = item.optInt(KEY_TOTAL_BLANKS, rightAnswer.length);
        exercise.setTotalBlanks(totalBlanks);
        exercise.setUserAnswers(new String[totalBlanks]);
        exercise.setIsMultipleAnswer(item.optInt(KEY_IS_MULTIPLE_ANSWER, 0));
        ArrayList<Exercise.MultipleAnswer> multipleAnswers = new ArrayList<>();
        // Each entry is expected to be an array of strings; an entry that is not an array becomes
        // an empty answer set instead of failing.
        JSONArray multipleArray = item.optJSONArray(KEY_MULTIPLE_RIGHT_ANSWERS);
        if (multipleArray != null) {
            for (int i = 0; i < multipleArray.length(); i++) {
                Exercise.MultipleAnswer multipleAnswer = new Exercise.MultipleAnswer();
                multipleAnswer.setMultipleRightAnswer(toStringArray(multipleArray.optJSONArray(i)));
                multipleAnswers.add(multipleAnswer);
            }
        }
        exercise.setMultipleRightAnswers(multipleAnswers);
        exercise.setAnswer_case_sensitive(item.optInt(KEY_ANSWER_CASE_SENSITIVE, 0));
        exercise.setValidationType(item.optInt(KEY_VALIDATION_TYPE, 2));
        exercise.setImage_clue(item.optInt(KEY_IMAGE_CLUE, 0));

        ArrayList<Clue> clues = new ArrayList<>();
        JSONArray clueArray = item.optJSONArray(KEY_CLUES);
        if (clueArray != null) {
            for (int i = 0; i < clueArray.length(); i++) {
                // Unlike the other reads, getJSONObject throws for a clue that is not an object,
                // which ends this exercise and stops the exercise loop in parseToArrayList.
                JSONObject clueObject = clueArray.getJSONObject(i);
                Clue clue = new Clue();
                clue.setClue(clueObject.optString(KEY_CLUE, ""));
                clue.setClue_image(toUri(clueObject.optString(KEY_CLUE_IMAGE, ""), true));
                clues.add(clue);
            }
        }
        exercise.setClues(clues);
        exercise.setExerciseSize(exerciseSize);
        return exercise;
    }

    /**
     * Returns an empty array, not null, for a missing array, so the loops over the result need no
     * null check.
     */
    private static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optString(i, "");
        }
        return values;
    }

    private static boolean isValid(JSONObject json, String key) {
        // A number also passes, because optString gives its text; only an absent key, JSON null or
        // "" fails.
        return json.has(key) && !json.isNull(key) && !json.optString(key).equals("");
    }

    /**
     * "" and null give null; http://, https:// and file:/// values are kept; any other name is put under the
     * base folder, images and pages with "file://" in front.
     */
    private static String toUri(String value, boolean file) {
        // Mapping to null means an empty name never yields a path that is just the base folder.
        if (value == null || value.equals("")) {
            return null;
        }
        // The test uses contains, not startsWith, so a scheme anywhere in the value keeps it
        // unchanged.
        if (value.contains("http://") || value.contains("https://") || value.contains("file:///")) {
            return value;
        }
        String base = DataHolder.getInstance().getBaseUri();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return (file ? "file://" : "") + base + value;
    }
}
