/*
 * Turns one campaign JSON object into CampData in a single pass. Top-level strings and ints go
 * onto CampData, and the mode, timing, navigation and length settings overwrite the DataHolder
 * singleton. Each entry of "exercise" becomes an Exercise whose working answer and status lists
 * start from its question options. Media names go through toUri, which reads DataHolder's base
 * folder. A JSON error stops the loop but still returns the exercises read so far.
 */
package com.garriza.campaign120;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "campaign" object of a campaign 120 tag entry. The exercise mode, test time, grid width
 * and back-to-campaign flag go to DataHolder, where the screens read them. Media names are made
 * full paths under DataHolder.getBaseUri(), so the base must be set first.
 */
public class Parser {
    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMP_MODE = "camp_mode";
    public static final String KEY_EXERCISE_TYPE = "exercise_type";
    public static final String KEY_EXERCISE_HEADING = "exercise_heading";
    public static final String KEY_HEADING_AUDIO = "heading_audio";
    public static final String KEY_VIDEO_URI = "video_uri";
    public static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    public static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public static final String KEY_EXERCISE_MODE = "exercise_mode";
    public static final String KEY_TEST_TIME = "test_time";
    public static final String KEY_TEST_TIME_DEFAULT = "test_time_default";
    public static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    public static final String KEY_MAX_CHARACTER_COUNT = "max_character_count";
    public static final String KEY_EXERCISE = "exercise";
    public static final String KEY_QUESTION_TEXT = "question_text";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_QUESTION_OPTIONS = "questionoptions";
    public static final String KEY_RIGHT_ANSWER = "rightanswer";
    public static final String KEY_ANSWER_OPTIONS = "answeroptions";

    public static CampData parseToArrayList(JSONObject json) {
        CampData campData = new CampData();
        campData.setCampaignName(json.optString(KEY_CAMPAIGN_NAME, ""));
        campData.setCampMode(json.optInt(KEY_CAMP_MODE, 0));
        campData.setExerciseType(json.optString(KEY_EXERCISE_TYPE, "1"));
        // isValid treats a missing key, a JSON null and "" the same way, giving a null heading
        // rather than an empty one.
        campData.setExerciseHeading(isValid(json, KEY_EXERCISE_HEADING) ? json.optString(KEY_EXERCISE_HEADING) : null);
        campData.setHeading_audio(toUri(json.optString(KEY_HEADING_AUDIO, ""), false));
        campData.setVideo_uri(toUri(json.optString(KEY_VIDEO_URI, ""), false));
        // The help video path is stored as given, not resolved against the base folder.
        campData.setHelp_video_uri(json.optString(KEY_HELP_VIDEO_URI, ""));
        campData.setHelp_video_orientation(json.optInt(KEY_HELP_VIDEO_ORIENTATION, 0));

        DataHolder dataHolder = DataHolder.getInstance();
        // These settings are process-wide and replaced on every parse; keys that are missing reset
        // them to 0 or false rather than keeping earlier values.
        dataHolder.setExerciseMode(json.optInt(KEY_EXERCISE_MODE, 0));
        dataHolder.setTestTimeValue(json.optInt(KEY_TEST_TIME, 0));
        dataHolder.setTestTimeDefault(json.optBoolean(KEY_TEST_TIME_DEFAULT, false));
        dataHolder.setBackToCampaign(json.optInt(KEY_BACK_TO_CAMPAIGN, 0));
        dataHolder.setMax_character_count(json.optInt(KEY_MAX_CHARACTER_COUNT, 0));

        ArrayList<Exercise> exercises = new ArrayList<>();
        try {
            // A missing "exercise" array throws at once and ends in the catch, so the campaign
            // gets an empty exercise list.
            JSONArray exerciseArray = json.getJSONArray(KEY_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject item = exerciseArray.getJSONObject(i);
                JSONArray rightAnswer = item.optJSONArray(KEY_RIGHT_ANSWER);
                JSONArray answerOptions = item.optJSONArray(KEY_ANSWER_OPTIONS);
                // An item lacking either array is skipped, so list positions can differ from the
                // item indices in the JSON.
                if (rightAnswer == null || answerOptions == null) {
                    continue;
                }
                Exercise exercise = new Exercise();
                exercise.setQuestionText(isValid(item, KEY_QUESTION_TEXT) ? item.optString(KEY_QUESTION_TEXT) : null);
                exercise.setImageUrl(toUri(item.optString(KEY_IMAGE_URL, ""), true));
                // questionoptions is required: getJSONArray throws when it is missing, which ends
                // the loop and drops this item and every item after it.
                ArrayList<String> questionOptions = toList(item.getJSONArray(KEY_QUESTION_OPTIONS));
                exercise.setQuestionoptions(questionOptions);
                exercise.setRightanswer(toList(rightAnswer));
                exercise.setAnsweroptions(toList(answerOptions));
                // userAnswer is a separate list, so filling in slots never changes
                // questionoptions.
                exercise.setUserAnswer(new ArrayList<String>(questionOptions));
                ArrayList<String> status = new ArrayList<>();
                for (String option : questionOptions) {
                    // For example, options ["I", "", "apples"] give statuses ["0", "", "0"]:
                    // prefilled words are marked "0" and blanks stay empty.
                    status.add(option.equals("") ? "" : "0");
                }
                exercise.setUserAnswerStatus(status);
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        campData.setExerciseData(exercises);
        return campData;
    }

    private static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is read with optString, so number or boolean elements become their text
            // form.
            values.add(array.optString(i, ""));
        }
        return values;
    }

    private static boolean isValid(JSONObject json, String key) {
        // A key that holds only an empty string counts as absent.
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
        // contains, not startsWith: the scheme may appear anywhere in the value for the value to
        // be kept.
        if (value.contains("http://") || value.contains("https://") || value.contains("file:///")) {
            return value;
        }
        String base = DataHolder.getInstance().getBaseUri();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return (image ? "file://" : "") + base + value;
    }
}
