/*
 * Carries one finished exercise set to ResultActivity as five lists read by question position.
 * ResultActivity scores from userAnswers and labels rows from questions. It maps a tapped row to a
 * page through fragmentIndexOfQuestion, falling back to the row number.
 */
package com.garriza.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One finished exercise set, handed to ResultActivity as the "result" extra. userAnswers holds one
 * entry per question: 1 right, 0 wrong, -1 not attempted.
 */
public class Result implements Serializable {

    /**
     * A fixed version id, so a serialized Result is not rejected because of a computed id that
     * changed with the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Any of these lists may be null; FilterDialog and ResultActivity check for null before
     * reading them.
     */
    private ArrayList<String> questions;
    private ArrayList<Integer> userAnswers;
    private ArrayList<Integer> chapterNos;
    private ArrayList<Integer> checked;
    private ArrayList<Integer> fragmentIndexOfQuestion;

    public ArrayList<String> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<String> questions) {
        this.questions = questions;
    }

    public ArrayList<Integer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(ArrayList<Integer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public ArrayList<Integer> getChapterNos() {
        return chapterNos;
    }

    public void setChapterNos(ArrayList<Integer> chapterNos) {
        this.chapterNos = chapterNos;
    }

    public ArrayList<Integer> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<Integer> checked) {
        this.checked = checked;
    }

    public ArrayList<Integer> getFragmentIndexOfQuestion() {
        return fragmentIndexOfQuestion;
    }

    public void setFragmentIndexOfQuestion(ArrayList<Integer> fragmentIndexOfQuestion) {
        this.fragmentIndexOfQuestion = fragmentIndexOfQuestion;
    }
}
