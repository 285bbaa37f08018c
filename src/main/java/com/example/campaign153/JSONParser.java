/*
 * Builds a CampaignContent from the campaign JSON in one pass: first the top-level fields with
 * defaults, then one Exercise per entry of "exercises". Each Exercise gets its heading media
 * turned into paths, plus its items, answers and blank user answers. Any JSONException aborts the
 * whole parse and gives null, so the caller gets either complete content or none.
 */
package com.example.campaign153;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the campaign content (the "campaign" object of the page's tag). Media names are resolved
 * against DataHolder's base uri, so the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String PLAY_MODE = "play_mode";
    private static final String EXERCISES = "exercises";
    private static final String QUESTION_HEADING = "question_heading";
    private static final String QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String QUESTION_IMAGE_URI = "question_image_uri";
    private static final String QUESTIONS = "questions";
    private static final String ANSWER = "answer";
    private static final String TIMER_STATUS = "timer_status";
    private static final String TIMER_LIMIT_IN_SECONDS = "timer_limit_in_seconds";

    /**
     * Returns null when the exercises are missing or malformed.
     */
    public static CampaignContent parseCampaignContent(JSONObject jsonObject) {
        CampaignContent campaignContent = new CampaignContent();
        try {
            // Top-level keys are optional: a missing name or video gives "", and a missing
            // orientation or play mode gives 0.
            campaignContent.setCampaign_name(jsonObject.optString(CAMPAIGN_NAME, ""));
            campaignContent.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campaignContent.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campaignContent.setPlayMode(jsonObject.optInt(PLAY_MODE, 0));

            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            // getJSONArray throws when "exercises" is absent or not an array, so that case returns
            // null rather than empty content; an empty array gives content with no exercises.
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setQuestion_heading(jsonExercise.optString(QUESTION_HEADING, null));
                exercise.setQuestion_heading_audio_uri(getAudioPath(jsonExercise.optString(QUESTION_HEADING_AUDIO_URI, "")));
                exercise.setQuestion_image_uri(getImageUri(jsonExercise.optString(QUESTION_IMAGE_URI, "")));

                // "questions" and "answer" are required in each exercise in the same way, so one
                // bad entry drops the whole campaign.
                JSONArray jsonQuestions = jsonExercise.getJSONArray(QUESTIONS);
                String[] questions = new String[jsonQuestions.length()];
                for (int j = 0; j < jsonQuestions.length(); j++) {
                    questions[j] = jsonQuestions.getString(j);
                }
                exercise.setQuestions(questions);
                // The user's order starts as a separate copy of the array, so reordering it leaves
                // getDefaultQuestion unchanged.
                exercise.setQuestion(new ArrayList<String>(Arrays.asList(questions)));

                JSONArray jsonAnswer = jsonExercise.getJSONArray(ANSWER);
                ArrayList<String> answer = new ArrayList<String>();
                ArrayList<String> userAnswer = new ArrayList<String>();
                for (int j = 0; j < jsonAnswer.length(); j++) {
                    answer.add(jsonAnswer.getString(j));
                    // Adds one "" per answer slot, so userAnswer always has the same length as
                    // answer and starts with nothing in place.
                    userAnswer.add("");
                }
                exercise.setAnswer(answer);
                exercise.setUserAnswer(userAnswer);

                exercise.setTimer_status(jsonExercise.optInt(TIMER_STATUS, 0));
                exercise.setTimer_limit_in_seconds(jsonExercise.optInt(TIMER_LIMIT_IN_SECONDS, 0));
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
        // Names starting with "/" count as absolute paths and skip the base folder. Example: base
        // "/sdcard/b1" and "q1.mp3" give "/sdcard/b1/q1.mp3".
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("/")) {
            return name;
        }
        return getBasePath() + name;
    }

    /**
     * A file name under the page folder becomes a "file:///" uri for the image loader.
     */
    private static String getImageUri(String name) {
        if (name == null || name.equals("")) {
            // An empty name maps to "" here, not to null as it does for audio.
            return "";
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
        // Adds the separator only when it is missing, so "/sdcard/b1" and "/sdcard/b1/" both give
        // "/sdcard/b1/".
        return base.endsWith("/") ? base : base + "/";
    }
}
