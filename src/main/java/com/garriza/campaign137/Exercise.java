/*
 * Models one colour-mixing page as an ordered list of ColorQuestion entries, each holding a single
 * colour code, and makes both levels Parcelable so a page can be handed to its fragment. The outer
 * list is written with writeTypedList and read back with createTypedArrayList through
 * ColorQuestion.CREATOR. The order of colours therefore survives the trip, and that order is the
 * order of the grid cells.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One colour-mixing page: the colours offered in the grid.
 */
public class Exercise implements Parcelable {
    private ArrayList<ColorQuestion> colorQuestion = new ArrayList<>();

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        colorQuestion = in.createTypedArrayList(ColorQuestion.CREATOR);
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(colorQuestion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, typed as List. GridQuestionAdapter indexes into it by grid
     * position, so reordering it reorders the cells.
     */
    public List<ColorQuestion> getColorQuestion() {
        return colorQuestion;
    }

    public void setColorQuestion(ArrayList<ColorQuestion> colorQuestion) {
        this.colorQuestion = colorQuestion;
    }

    /**
     * One colour of the grid, as "#RRGGBB".
     */
    public static class ColorQuestion implements Parcelable {
        /**
         * White is kept when a ColorQuestion is built and never given a code. MyParser falls back
         * to the same value when "color_code" is missing.
         */
        private String color_code = "#FFFFFF";

        public ColorQuestion() {
        }

        protected ColorQuestion(Parcel in) {
            color_code = in.readString();
        }

        public static final Creator<ColorQuestion> CREATOR = new Creator<ColorQuestion>() {
            @Override
            public ColorQuestion createFromParcel(Parcel in) {
                return new ColorQuestion(in);
            }

            @Override
            public ColorQuestion[] newArray(int size) {
                return new ColorQuestion[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(color_code);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getColor_code() {
            return color_code;
        }

        /**
         * The value is stored without checks. GridQuestionAdapter later trims it and passes it to
         * Color.parseColor, which throws on text it cannot read as a colour.
         */
        public void setColor_code(String color_code) {
            this.color_code = color_code;
        }
    }
}
