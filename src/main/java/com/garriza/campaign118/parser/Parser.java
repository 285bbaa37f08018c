/*
 * Builds one CampData from a campaign JSON object, reading each optional key with a default. Along
 * the way it overwrites four test settings in DataHolder. Exercises are parsed one at a time: any
 * exercise whose question, right answers or options fail to parse is skipped, and a missing or
 * malformed exercise array gives an empty list. The caller therefore always gets a CampData whose
 * exercise list is non-null, possibly empty. All media fields except the help video pass through
 * toUri.
 */
package com.garriza.campaign118.parser;

import com.garriza.campaign118.DataHolder;
import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 118 tag entry. The exercise mode, test time and
 * back-to-campaign flag go to DataHolder, where the screens read them. Media names are made full
 * paths under DataHolder.getBaseUri(), so the base must be set first.
 */
public class Parser {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMP_MODE = "camp_mode";
    public static final String KEY_IS_RANDOM = "is_random";
    public static final String KEY_VIDEO_URI = "video_uri";
    public static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    public static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public static final String KEY_EXERCISE_MODE = "exercise_mode";
    public static final String KEY_TEST_TIME = "test_time";
    public static final String KEY_TEST_TIME_DEFAULT = "test_time_default";
    public static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    public static final String KEY_EXERCISE = "exercise";
    public static final String KEY_HEADING_TITLE_AUDIO = "heading_title_audio";
    public static final String KEY_ANY_ANS_MAY_CORRECT = "any_ans_may_correct";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_QUESTION_TEXT = "question_text";
    public static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    public static final String KEY_QUESTION_AUDIO_URI = "question_audio_uri";
    public static final String KEY_OPTION_VIEW_TYPE = "option_view_type";
    public static final String KEY_CHAPTER_NUMBER = "chapter_number";
    public static final String KEY_RIGHT_ANSWER = "right_answer";
    public static final String KEY_OPTIONS = "options";
    public static final String KEY_OPTION_TEXT = "option_text";
    public static final String KEY_OPTION_IMAGE_URI = "option_image_uri";

    /**
     * Missing keys fall back to these defaults: name "", mode 0, is_random "0", help video "" and
     * orientation 0.
     */
    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        campData.setCampMode(json.optInt(KEY_CAMP_MODE, 0));
        campData.setIs_random(json.optString(KEY_IS_RANDOM, "0"));
        String videoName = isValid(json, KEY_VIDEO_URI) ? json.optString(KEY_VIDEO_URI) : null;
        campData.setVideo_content_uri(videoName);
        campData.setVideo_uri(toUri(videoName, false));
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));

        DataHolder dataHolder = DataHolder.getInstance();
        // The exercise mode defaults to 1, and test time to 0 and false. Every parse overwrites
        // the values left by the previous page, even before any screen reads them.
        dataHolder.setExerciseMode(json.optInt(KEY_EXERCISE_MODE, 1));
        dataHolder.setTestTimeValue(json.optInt(KEY_TEST_TIME, 0));
        dataHolder.setTestTimeDefault(json.optBoolean(KEY_TEST_TIME_DEFAULT, false));
        dataHolder.setBackToCampaign(json.optInt(KEY_BACK_TO_CAMPAIGN, 0));

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // Throws when the key is missing or is not an array; the outer catch then leaves the
            // exercise list empty.
            JSONArray exerciseArray = json.getJSONArray(KEY_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                // The inner try drops only the failing exercise and later ones still parse, so a
                // list index can differ from the JSON index.
                try {
                    JSONObject item = exerciseArray.getJSONObject(i);
                    Exercise exercise = new Exercise();
                    // A missing or "" heading audio becomes null through toUri.
                    exercise.setHeading_title_audio(toUri(item.optString(KEY_HEADING_TITLE_AUDIO, ""), false));
                    exercise.setAnyAnsMayCorrect(item.optInt(KEY_ANY_ANS_MAY_CORRECT, 0));
                    // getJSONObject throws when "question" is missing, so the whole exercise is
                    // skipped.
                    exercise.setQuestion(parseQuestion(item.getJSONObject(KEY_QUESTION)));
                    exercises.add(exercise);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        campData.setExercises(exercises);
        return campData;
    }

    private static Question parseQuestion(JSONObject json) throws JSONException {
        Question question = new Question();
        question.setQuestionText(isValid(json, KEY_QUESTION_TEXT) ? json.optString(KEY_QUESTION_TEXT) : null);
        question.setQuestionImageUri(toUri(json.optString(KEY_QUESTION_IMAGE_URI, ""), true));
        question.setQuestionAudioUri(toUri(json.optString(KEY_QUESTION_AUDIO_URI, ""), false));
        question.setOptionViewType(json.optInt(KEY_OPTION_VIEW_TYPE, 0));
        question.setChapterNumber(json.optInt(KEY_CHAPTER_NUMBER, 0));
        // optJSONArray returns null when the key is missing or is not an array, which leaves
        // rightAnswer empty instead of failing.
        JSONArray rightArray = json.optJSONArray(KEY_RIGHT_ANSWER);
        int[] rightAnswer = new int[rightArray == null ? 0 : rightArray.length()];
        for (int i = 0; i < rightAnswer.length; i++) {
            // An entry that cannot be read as an int throws out of parseQuestion and drops the
            // exercise.
            rightAnswer[i] = rightArray.getInt(i);
        }
        question.setRightAnswer(rightAnswer);
        ArrayList<Option> options = new ArrayList<>();
        // Unlike right_answer, options are required: a missing array throws and the exercise is
        // skipped.
        JSONArray optionArray = json.getJSONArray(KEY_OPTIONS);
        for (int i = 0; i < optionArray.length(); i++) {
            JSONObject optionObject = optionArray.getJSONObject(i);
            Option option = new Option();
            // Option text is null when it is missing, JSON null or "".
            option.setOptionText(isValid(optionObject, KEY_OPTION_TEXT) ? optionObject.optString(KEY_OPTION_TEXT) : null);
            option.setOptionImageUri(toUri(optionObject.optString(KEY_OPTION_IMAGE_URI, ""), true));
            options.add(option);
        }
        question.setOptions(options);
        return question;
    }

    private static boolean isValid(JSONObject json, String key) {
        // Returns true only when the key is present, not JSON null and its string form is
        // non-empty; a number such as 0 counts as valid because optString turns it into "0".
        return json.has(key) && !json.isNull(key) && !json.optString(key).equals("");
    }

    /**
     * "" and null give null; http://, https:// and file:/// values are kept; any other name is put under the
     * base folder, images with "file://" in front.
     */
    private static String toUri(String value, boolean image) {
        if (value == null || value.equals("")) {
            return null;
        }
        // The check is contains, not startsWith, so a value holding one of these anywhere is
        // returned unchanged.
        if (value.contains("http://") || value.contains("https://") || value.contains("file:///")) {
            return value;
        }
        String base = DataHolder.getInstance().getBaseUri();
        // Adds the slash so "/sd/c" and "p.png" join as "/sd/c/p.png" rather than "/sd/cp.png".
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return (image ? "file://" : "") + base + value;
    }
}
