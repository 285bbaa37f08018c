/*
 * Process-wide store of campaign settings. JSONParser writes the title, the heading audio URI and
 * the question-number flag while parsing, and other code reads them back through getInstance,
 * which creates the single instance on its first call.
 */
package com.garriza.campaign195;

public class DataHolder {
    public static volatile DataHolder instance = null;
    private String baseUri;
    private String exercise_title = "";
    private int is_question_number_hide;
    private int bookPublisherId;
    private boolean isAudioPlaying = false;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public String getExerciseTitle() {
        return exercise_title;
    }

    public void setExerciseTitle(String exercise_title) {
        this.exercise_title = exercise_title;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    private String questionHeadingAudioUri = "";
    public void setQuestionHeadingAudioUri(String audioUri) {
        if ("".equals(audioUri)){
            questionHeadingAudioUri = audioUri;
        }else if (audioUri.contains("http://") || audioUri.contains("https://") || audioUri.contains("file:///")){
            questionHeadingAudioUri = audioUri;
        }else {
            if (!getInstance().getBaseUri().endsWith("/")) {
                questionHeadingAudioUri = getInstance().getBaseUri() + "/" + audioUri;
            }else {
                questionHeadingAudioUri = getInstance().getBaseUri() + audioUri;
            }
        }
    }
    public String getQuestionHeadingAudioUri(){
        return questionHeadingAudioUri;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
    }
}
