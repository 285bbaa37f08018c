/*
 * A Parcelable page holding its rows, nested inside CampData's page list. It is written as a typed
 * list and rebuilt through Exercise.CREATOR, so each row's drop state travels with the page.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One matching page: up to five rows.
 */
public class Exercises implements Parcelable {

    /**
     * Defaults to an empty list so a new page's getExercises is not null; JSONParser replaces it
     * with the parsed rows.
     */
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();

    public Exercises() {
    }

    protected Exercises(Parcel in) {
        // Must mirror writeToParcel, which writes only this typed list.
        exercises = in.createTypedArrayList(Exercise.CREATOR);
    }

    public static final Creator<Exercises> CREATOR = new Creator<Exercises>() {
        @Override
        public Exercises createFromParcel(Parcel in) {
            return new Exercises(in);
        }

        @Override
        public Exercises[] newArray(int size) {
            return new Exercises[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
