/*
 * Turns the campaign JSON into CampData, then Exercises, Questions and Options, in nested loops.
 * Top-level fields and per-item text use opt* with defaults, while the exercises, questions,
 * options and right_answer arrays use get*. If any of those arrays is missing or of the wrong
 * type, a JSONException leaves the loops and the whole parse returns null, not partial content.
 * Media names are joined to the base uri that getBasePath reads from DataHolder at parse time.
 */
package com.garriza.campaign171;

import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the campaign content (the "campaign" object of the page's tag) into CampData. Media names
 * are resolved against DataHolder's base uri, so the launcher sets that first.
 */
public class JSONParser {

    private static final String CAMPAIGN_NAME = "campaign_name";
    private static final String HELP_VIDEO_URI = "help_video_uri";
    private static final String HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String PLAY_MODE = "play_mode";
    private static final String EXERCISES = "exercises";
    private static final String ABOUT_EXERCISE = "about_exercise";
    private static final String HEADING_AUDIO = "heading_audio";
    private static final String QUESTIONS = "questions";
    private static final String QUESTION_NUMBER = "question_number";
    private static final String QUESTION_TEXT = "question_text";
    private static final String QUESTION_IMAGE = "question_image";
    private static final String CHAPTER_NUMBER = "chapter_number";
    private static final String OPTIONS = "options";
    private static final String RIGHT_ANSWER = "right_answer";

    /**
     * Returns null when the exercises are missing or malformed. right_answer lists the 0-based
     * indices of the right options.
     */
    public static CampData parseCampData(JSONObject jsonObject) {
        CampData campData = new CampData();
        try {
            // These four are optional. A missing name or help video gives "", and a missing
            // orientation or play mode gives 0. An empty help_video_uri makes the launcher skip
            // the video.
            campData.setCampaignName(jsonObject.optString(CAMPAIGN_NAME, ""));
            campData.setHelp_video_uri(jsonObject.optString(HELP_VIDEO_URI, ""));
            campData.setHelp_video_orientation(jsonObject.optInt(HELP_VIDEO_ORIENTATION, 0));
            campData.setPlayMode(jsonObject.optInt(PLAY_MODE, 0));

            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            // Required: without "exercises", getJSONArray throws and the catch below returns null.
            JSONArray jsonExercises = jsonObject.getJSONArray(EXERCISES);
            for (int i = 0; i < jsonExercises.length(); i++) {
                JSONObject jsonExercise = jsonExercises.getJSONObject(i);
                Exercise exercise = new Exercise();
                exercise.setAboutExercise(jsonExercise.optString(ABOUT_EXERCISE, ""));
                // An empty heading_audio becomes null through getAudioPath, meaning the exercise
                // has no heading sound.
                exercise.setHeading_audio(getAudioPath(jsonExercise.optString(HEADING_AUDIO, "")));

                ArrayList<Question> questions = new ArrayList<Question>();
                JSONArray jsonQuestions = jsonExercise.getJSONArray(QUESTIONS);
                for (int j = 0; j < jsonQuestions.length(); j++) {
                    JSONObject jsonQuestion = jsonQuestions.getJSONObject(j);
                    Question question = new Question();
                    // With no question_number, the 1-based position is used, so the second
                    // question (j = 1) becomes number 2.
                    question.setQuestionNumber(jsonQuestion.optInt(QUESTION_NUMBER, j + 1));
                    String text = jsonQuestion.optString(QUESTION_TEXT, "");
                    // Empty text is stored as null, so the popup shows only "Q" and the number.
                    question.setQuestionText(text.equals("") ? null : text);
                    String image = getImageUri(jsonQuestion.optString(QUESTION_IMAGE, ""));
                    // getImageUri returns "" for a missing image, turned into null here to mean no
                    // image.
                    question.setQuestionImage(image.equals("") ? null : image);
                    question.setChapterNumber(jsonQuestion.optInt(CHAPTER_NUMBER, 0));

                    ArrayList<Option> options = new ArrayList<Option>();
                    JSONArray jsonOptions = jsonQuestion.getJSONArray(OPTIONS);
                    for (int k = 0; k < jsonOptions.length(); k++) {
                        Option option = new Option();
                        // Each option is a plain string in the array; an Option object is built
                        // around it.
                        option.setOptionText(jsonOptions.getString(k));
                        options.add(option);
                    }
                    question.setOptions(options);

                    // Each entry is a 0-based option index. For example, [0, 2] marks the first
                    // and third options as right. The indices are not compared with the number of
                    // options here.
                    JSONArray jsonRightAnswer = jsonQuestion.getJSONArray(RIGHT_ANSWER);
                    int[] rightAnswer = new int[jsonRightAnswer.length()];
                    for (int k = 0; k < rightAnswer.length; k++) {
                        rightAnswer[k] = jsonRightAnswer.getInt(k);
                    }
                    question.setRightAnswer(rightAnswer);
                    questions.add(question);
                }
                exercise.setQuestions(questions);
                exercises.add(exercise);
            }
            campData.setExercises(exercises);
        } catch (JSONException e) {
            // The error is only printed. Callers see null and must stop, as runCampaign does.
            e.printStackTrace();
            return null;
        }
        return campData;
    }

    /**
     * A file name under the page folder becomes its absolute path; an empty name gives null (no
     * audio), and an http(s) address is kept.
     */
    private static String getAudioPath(String name) {
        if (name == null || name.equals("")) {
            return null;
        }
        // A name starting with "/" is already absolute and kept as it is. For example, base
        // "/data/page" and "a.mp3" give "/data/page/a.mp3".
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("/")) {
            return name;
        }
        return getBasePath() + name;
    }

    /**
     * An image under the page folder becomes a "file://" uri for the image loader; an empty name
     * stays empty.
     */
    private static String getImageUri(String name) {
        if (name == null || name.equals("")) {
            return "";
        }
        // Names already in uri form are passed through unchanged.
        if (name.startsWith("http://") || name.startsWith("https://") || name.startsWith("file://")) {
            return name;
        }
        String path = getBasePath() + name;
        return path.startsWith("/") ? "file://" + path : "file:///" + path;
    }

    private static String getBasePath() {
        // Read at call time, so the launcher's setBaseUri must come before parseCampData.
        String base = DataHolder.getInstance().getBaseUri();
        if (base == null) {
            // Without a base, names are used as they are: "a.mp3" stays "a.mp3" for audio.
            return "";
        }
        // Adds the separator only when missing, so "/data/page" and "/data/page/" give the same
        // result.
        return base.endsWith("/") ? base : base + "/";
    }
}
