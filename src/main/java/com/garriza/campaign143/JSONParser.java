/*
 * Reads one campaign JSON object into a CampaignContent in a single pass. Top-level name and
 * help-video fields go to the content. The exercise title, heading audio and question-number flag
 * go to the DataHolder singleton, replacing earlier values. Each "exercise" entry yields an
 * Exercise with its audio, a Question and an Answers, whose setters resolve media names through
 * DataHolder's base URI. Any JSONException ends the parse and is printed; it leaves the content
 * without exercises but keeps the fields set before the failure.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the campaign JSON into a CampaignContent, and sets the exercise title, heading audio and
 * question-number flag on DataHolder. DataHolder's base URI must be set first.
 */
public class JSONParser {
    public final static String KEY_CAMPAIGN_NAME = "campaign_name";
    public final static String KEY_EXERCISE_TITLE = "exercise_title";
    public final static String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    public final static String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
    public final static String KEY_HELP_VIDEO_URI = "help_video_uri";
    public final static String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    public final static String KEY_CAMPAIGN_EXERCISE = "exercise";
    public final static String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
    public final static String KEY_QUESTION = "question";
    public final static String KEY_ANSWER = "answer";
    public final static String KEY_TEXT = "text";
    public final static String KEY_IS_WEB_VIEW = "is_web_view";
    public final static String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    public final static String KEY_ANSWER_IMAGE_URI = "answer_image_uri";
    public final static String KEY_AUDIO_URI = "audio_uri";
    /**
     * The answer object's "video_uri" feeds the solution video.
     */
    public final static String KEY_SOLUTION_VIDEO_URL = "video_uri";

    /**
     * Missing optional keys give "" or 0. "exercise", and "question" and "answer" in each
     * exercise, are required: without them the content has no exercises.
     */
    public static CampaignContent parseCampaignContent(JSONObject json) {
        CampaignContent content = new CampaignContent();
        // A null object gives an empty content and leaves DataHolder untouched.
        if (json == null) {
            return content;
        }
        try {
            // Top-level fields are set before the exercise array is read, so they survive even
            // when a later exercise fails.
            content.setCampaign_name(getString(json, KEY_CAMPAIGN_NAME));
            content.setHelp_video_uri(getString(json, KEY_HELP_VIDEO_URI));
            content.setHelp_video_orientation(getInt(json, KEY_HELP_VIDEO_ORIENTATION));
            DataHolder.getInstance().setExerciseTitle(getString(json, KEY_EXERCISE_TITLE));
            DataHolder.getInstance().setQuestionHeadingAudioUri(getString(json, KEY_QUESTION_HEADING_AUDIO_URI));
            DataHolder.getInstance().setIs_question_number_hide(getInt(json, KEY_QUESTION_NUMBER_HIDE));

            ArrayList<Exercise> exercises = new ArrayList<>();
            // getJSONArray throws when "exercise" is missing or not an array, so such a campaign
            // ends here with no exercises.
            JSONArray exerciseArray = json.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            for (int i = 0; i < exerciseArray.length(); i++) {
                // An entry that is not an object, or that lacks "question" or "answer", throws.
                // That discards every exercise, including those already read.
                JSONObject exerciseObject = exerciseArray.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setPre_recorded_audio_uri(getString(exerciseObject, KEY_EXERCISE_PRE_RECORDED_AUDIO_URI));

                JSONObject questionObject = exerciseObject.getJSONObject(KEY_QUESTION);
                Question question = new Question();
                question.setQuestion_text(getString(questionObject, KEY_TEXT));
                question.setQuestionImageUri(getString(questionObject, KEY_QUESTION_IMAGE_URI));
                question.setQuestion_audio_uri(getString(questionObject, KEY_AUDIO_URI));
                exercise.setQuestion(question);

                JSONObject answerObject = exerciseObject.getJSONObject(KEY_ANSWER);
                Answers answers = new Answers();
                answers.setAnswer_text(getString(answerObject, KEY_TEXT));
                answers.setIs_web_view(getInt(answerObject, KEY_IS_WEB_VIEW));
                answers.setAnswerImageUri(getString(answerObject, KEY_ANSWER_IMAGE_URI));
                answers.setAnswer_audio_uri(getString(answerObject, KEY_AUDIO_URI));
                // An absent "video_uri" gives "", which setSolution_video_url turns into null for
                // both solution fields.
                answers.setSolution_video_url(getString(answerObject, KEY_SOLUTION_VIDEO_URL));
                exercise.setAnswers(answers);

                exercises.add(exercise);
            }
            // Exercises are stored only after every entry parses. For example, three entries where
            // the second lacks "answer" give zero exercises, not one.
            content.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

    private static String getString(JSONObject json, String key) throws JSONException {
        // has() plus isNull() maps both an absent key and a JSON null to "". getString coerces
        // other values to text, so 5 becomes "5".
        return json.has(key) && !json.isNull(key) ? json.getString(key) : "";
    }

    private static int getInt(JSONObject json, String key) throws JSONException {
        // Same pattern with 0 as the default. A numeric string such as "1" is coerced to 1, while
        // text such as "yes" throws and aborts the parse.
        return json.has(key) && !json.isNull(key) ? json.getInt(key) : 0;
    }
}
