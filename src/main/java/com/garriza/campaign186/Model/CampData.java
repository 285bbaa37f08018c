/*
 * Holds one parsed campaign: its name, plus two lists that pair by index, question i with
 * sub-questions i. It is Parcelable so it can travel as an intent extra. writeToParcel and the
 * Parcel constructor must keep the same order: name, then questions, then sub-questions.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign content: its name and its questions, each with its sub-questions (same index).
 */
public class CampData implements Parcelable {

    private String campaignName = "";
    /**
     * A CampData built without setters has empty lists, not null ones.
     */
    private ArrayList<Question> questions = new ArrayList<Question>();
    private ArrayList<SubQuestions> subQuestions = new ArrayList<SubQuestions>();

    public CampData() {
    }

    protected CampData(Parcel in) {
        campaignName = in.readString();
        // createTypedArrayList rebuilds each element through its type's CREATOR; a list that was
        // written as null comes back as null.
        questions = in.createTypedArrayList(Question.CREATOR);
        subQuestions = in.createTypedArrayList(SubQuestions.CREATOR);
    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeTypedList(questions);
        dest.writeTypedList(subQuestions);
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    public ArrayList<SubQuestions> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(ArrayList<SubQuestions> subQuestions) {
        this.subQuestions = subQuestions;
    }
}
