package com.garriza.campaign176;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampaignContent and
 * puts the test time into DataHolder. Media names are resolved against DataHolder's base uri, so
 * the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String PLAY_MODE = "play_mode";
    private static final String SHOW_ANS_ON_TEST_MODE = "show_ans_on_test_mode";
    private static final String TEST_TIME_VALUE = "test_time_value";
    private static final String TEST_TIME_DEFAULT = "test_time_default";
    private static final String EXERCISES = "exercises";
    private static final String QUESTION_HEADING = "question_heading";
    private static final String QUESTION_TEXT = "question_text";
    private static final String HEADING_AUDIO = "heading_audio";
    private static final String OPTIONS = "options";
    private static final String OPTION_TEXT = "option_text";
    private static final String RIGHT_ANSWER = "right_answer";
    private static final String HINT_URI = "hint_uri";
    private static final String SOLUTION_URI = "solution_uri";

    /**
     * Returns null when the exercises are missing or malformed. right_answer is the 1-based number
     * of the right option; test_time_value is in seconds: per exercise when test_time_default is 1
     * (the default), else for the whole test.
     */
    public static CampaignContent parseCampaignContent(JSONObject jsonObject) {
        CampaignContent campaignContent = new CampaignContent();
        try {
            campaignContent.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            campaignContent.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campaignContent.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campaignContent.setPlayMode(jsonObject.optInt(PLAY_MODE, 0));
            campaignContent.setShowAnsOnTestMode(jsonObject.optInt(SHOW_ANS_ON_TEST_MODE, 0));

            DataHolder.getInstance().setTestTimeValue(jsonObject.optInt(TEST_TIME_VALUE, 60));
            DataHolder.getInstance().setTestTimeDefault(jsonObject.optInt(TEST_TIME_DEFAULT, 1) == 1);

            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion_heading(jsonExercise.optString(QUESTION_HEADING, ""));
                exercise.setQuestion_text(jsonExercise.optString(QUESTION_TEXT, ""));
                exercise.setHeading_audio(getAudioPath(jsonExercise.optString(HEADING_AUDIO, "")));

                ArrayList<Option> options = new ArrayList<Option>();
                JSONArray jsonOptions = jsonExercise.getJSONArray(OPTIONS);
                for (int j = 0; j < jsonOptions.length(); j++) {
                    Option option = new Option();
                    option.setOption_text(jsonOptions.getJSONObject(j).optString(OPTION_TEXT, ""));
                    options.add(option);
                }
                exercise.setOptions(options);
                exercise.setRight_answer(jsonExercise.optInt(RIGHT_ANSWER, 0));
                exercise.setHintUri(getPageUri(jsonExercise.optString(HINT_URI, "")));
                exercise.setSolutionUri(getPageUri(jsonExercise.optString(SOLUTION_URI, "")));
                exercise.setUserAnswers(-1);
                exercise.setAllowedToUpdate(true);
                exercises.add(exercise);
            }
            campaignContent.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return campaignContent;
    }

    /**
     * A file name under the page folder becomes its absolute path; an empty name gives null (no
     * audio), and an http(s) address is kept.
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
     * A hint or solution page under the page folder becomes a "file://" uri; an empty name gives
     * null (no button).
     */
    private static String getPageUri(String name) {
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
