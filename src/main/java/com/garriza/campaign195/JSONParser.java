/*
 * Turns a campaign JSON object into a CampaignContent holding one Exercise per element of its
 * "exercise" array. Each exercise is built from a required "question" object, a required "answer"
 * object and an optional "steps" array of StepsAnswer. Campaign-level values (title, heading audio
 * URI, question-number flag) go to the DataHolder singleton instead of the result. Optional fields
 * are read only when isValidJSONObject finds them present and non-null, and otherwise default to
 * an empty string, 0 or null. A JSONException anywhere stops the parse and is printed, and the
 * partly filled CampaignContent is still returned.
 */
package com.garriza.campaign195;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Key names as they appear in the campaign JSON; the steps array reuses "text" for its step
     * text.
     */
    public final static String KEY_CAMPAIGN_NAME = "campaign_name";
    public final static String KEY_EXERCISE_TITLE = "exercise_title";
    public final static String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    public final static String KEY_CAMPAIGN_EXERCISE = "exercise";
    public final static String KEY_TEXT = "text";
    public final static String KEY_IS_WEB_VIEW = "is_web_view";
    public final static String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    public final static String KEY_AUDIO_URI = "audio_uri";
    private final static String KEY_SOLUTION_VIDEO_URL = "video_uri";
    public final static String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
    private static final String KEY_ANSWER_STEPS_TEXT = "text";
    private static final String KEY_ANSWER_STEPS_AUTOPLAY_SECONDS = "autoplay_seconds";
    private static final String KEY_ANSWER_STEPS_IMAGE_URI = "step_image_uri";
    private static final String KEY_ANSWER_STEPS_AUDIO_URI = "step_audio_uri";
    private static final String KEY_ANSWER_STEPS = "steps";
    private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
    public static final String KEY_ANSWER_IMAGE_URI = "answer_image_uri";


    /**
     * Static and shared: each parse clears and refills this same list object and passes it to
     * setExercises.
     */
    public static ArrayList<Exercise> exercises = new ArrayList<>();


    public static CampaignContent parseCampaignContent(JSONObject campaignContentJSONObject) {
        CampaignContent campaignContent = new CampaignContent();
        // Cleared before parsing. A parse that fails partway leaves here only the exercises added
        // before the failure, and the setExercises call at the end is skipped.
        exercises.clear();
        try {
            if (campaignContentJSONObject != null) {
                //get campaign name
                campaignContent.setCampaign_name(isValidJSONObject(campaignContentJSONObject, KEY_CAMPAIGN_NAME) ? campaignContentJSONObject.getString(KEY_CAMPAIGN_NAME) : "");
                //get exercise title
                DataHolder.getInstance().setExerciseTitle(isValidJSONObject(campaignContentJSONObject, KEY_EXERCISE_TITLE) ? campaignContentJSONObject.getString(KEY_EXERCISE_TITLE) : "");
                //get exercise title audio uri
                DataHolder.getInstance().setQuestionHeadingAudioUri(isValidJSONObject(campaignContentJSONObject, KEY_QUESTION_HEADING_AUDIO_URI) ? campaignContentJSONObject.getString(KEY_QUESTION_HEADING_AUDIO_URI) : "");
                //To show or hide the question number label
                if (isValidJSONObject(campaignContentJSONObject, KEY_QUESTION_NUMBER_HIDE)) {
                    // getInt coerces numeric strings, so "1" and 1 both give 1; a non-numeric
                    // value throws and aborts the whole parse.
                    DataHolder.getInstance().setIs_question_number_hide(campaignContentJSONObject.getInt(KEY_QUESTION_NUMBER_HIDE));
                } else {
                    DataHolder.getInstance().setIs_question_number_hide(0);
                }
                //Get exercise array
                JSONArray exerciseJsonArray = campaignContentJSONObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
                // The getJSONArray call above throws when "exercise" is missing or not an array,
                // ending the parse before any exercise is added. An empty array passes this check
                // and yields no exercises.
                if (isValidJSONArray(exerciseJsonArray)) {
                    for (int i = 0; i < exerciseJsonArray.length(); i++) {
                        Exercise exercise = new Exercise();
                        // Each element must be a JSON object containing "question" and "answer"
                        // objects. If either is missing, a JSONException drops this exercise and
                        // every later one.
                        JSONObject exercise_object = (JSONObject) exerciseJsonArray.get(i);

                        //get question
                        JSONObject questionJsonArray = exercise_object.getJSONObject("question");
                        // Each question field falls back to "" when its key is absent or null, so
                        // {"text": null} gives empty question text.
                        Question question = new Question();
                        //get question text
                        question.setQuestion_text(isValidJSONObject(questionJsonArray, KEY_TEXT) ? questionJsonArray.getString(KEY_TEXT) : "");
                        //get question image
                        question.setQuestionImageUri(isValidJSONObject(questionJsonArray, KEY_QUESTION_IMAGE_URI) ? questionJsonArray.getString(KEY_QUESTION_IMAGE_URI) : "");
                        //get question audio uri
                        question.setQuestion_audio_uri(isValidJSONObject(questionJsonArray, KEY_AUDIO_URI) ? questionJsonArray.getString(KEY_AUDIO_URI) : "");
                        //set question
                        exercise.setQuestion(question);


                        //get answer
                        JSONObject answerJsonArray = exercise_object.getJSONObject("answer");
                        Answers answers = new Answers();
                        //get answer text
                        answers.setAnswer_text(isValidJSONObject(answerJsonArray, KEY_TEXT) ? answerJsonArray.getString(KEY_TEXT) : "");
                        //get answer isWebview
                        answers.setIs_web_view(isValidJSONObject(answerJsonArray, KEY_IS_WEB_VIEW) ? answerJsonArray.getInt(KEY_IS_WEB_VIEW) : 0);
                        //get answer image
                        answers.setAnswerImageUri(isValidJSONObject(answerJsonArray, KEY_ANSWER_IMAGE_URI) ? answerJsonArray.getString(KEY_ANSWER_IMAGE_URI) : "");

                        //get answer audio uri
                        answers.setAnswer_audio_uri(isValidJSONObject(answerJsonArray, KEY_AUDIO_URI) ? answerJsonArray.getString(KEY_AUDIO_URI) : "");
                        //get solution video url
                        if (isValidJSONObject(answerJsonArray, KEY_SOLUTION_VIDEO_URL)) {
                            // Unlike the string fields, an absent video URI is stored as null
                            // rather than "".
                            answers.setSolution_video_url(answerJsonArray.getString(KEY_SOLUTION_VIDEO_URL));
                        } else {
                            answers.setSolution_video_url(null);
                        }
                        //get solution video url
                        if (isValidJSONObject(answerJsonArray, KEY_SOLUTION_VIDEO_URL)) {
                            answers.setSolution_video_url(answerJsonArray.getString(KEY_SOLUTION_VIDEO_URL));
                        } else {
                            answers.setSolution_video_url(null);
                        }
                        //get answer steps

                        if (isValidJSONObject(answerJsonArray, KEY_ANSWER_STEPS)) {
                            // Steps are null when the key is absent or null, and an empty list
                            // when the array is empty. Each element must be an object, and
                            // autoplay_seconds defaults to 0.
                            JSONArray stepsJsonArray = answerJsonArray.getJSONArray(KEY_ANSWER_STEPS);
                            if (isValidJSONArray(stepsJsonArray)) {
                                ArrayList<StepsAnswer> stepsAnswersList = new ArrayList<>();
                                for (int j = 0; j < stepsJsonArray.length(); j++) {
                                    JSONObject stepsObj = (JSONObject) stepsJsonArray.get(j);

                                    StepsAnswer stepsAnswer = new StepsAnswer();
                                    //get answer text
                                    stepsAnswer.setStep_answer_text(isValidJSONObject(stepsObj, KEY_TEXT) ? stepsObj.getString(KEY_TEXT) : "");
                                    //get image uri
                                    stepsAnswer.setStep_answerImageUri(isValidJSONObject(stepsObj, KEY_ANSWER_STEPS_IMAGE_URI) ? stepsObj.getString(KEY_ANSWER_STEPS_IMAGE_URI) : "");


                                    //get answer audio uri
                                    stepsAnswer.setStep_answer_audio_uri(isValidJSONObject(stepsObj, KEY_ANSWER_STEPS_AUDIO_URI) ? stepsObj.getString(KEY_ANSWER_STEPS_AUDIO_URI) : "");
                                    //get autoplay seconds
                                    stepsAnswer.setAutoplay_seconds(isValidJSONObject(stepsObj, KEY_ANSWER_STEPS_AUTOPLAY_SECONDS) ? stepsObj.getInt(KEY_ANSWER_STEPS_AUTOPLAY_SECONDS) : 0);

                                    stepsAnswersList.add(stepsAnswer);
                                }
                                answers.setStepsAnswers(stepsAnswersList);
                            } else {
                                answers.setStepsAnswers(null);
                            }
                        } else {
                            answers.setStepsAnswers(null);
                        }

                        //set answers
                        exercise.setAnswers(answers);

                        //set exercise
                        exercises.add(exercise);
                    }
                }
            }

            // Reached only when no exception occurred. For a null input object this attaches the
            // freshly cleared, empty list and sets nothing else.
            campaignContent.setExercises(exercises);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return campaignContent;
    }


    /**
     * To check json object which we got from getter method is valid
     *
     * @param jsonObject object to be checked for validity
     * @param key        passed key
     * @return true if object is valid and false if invalid
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        // Returns false for a null object, an absent key, or a key mapped to JSON null, so callers
        // read the value only when getString or getInt will find one.
        return !(jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key));
    }

    /**
     * To check json array which we got from getter method is valid
     *
     * @param jsonArray object to be checked for validity
     * @return true if array is valid and false if invalid
     */
    private static boolean isValidJSONArray(JSONArray jsonArray) {
        // Rejects only null; an empty array counts as valid.
        return !(jsonArray == null);
    }
}
