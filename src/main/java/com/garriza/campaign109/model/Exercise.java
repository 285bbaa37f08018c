/*
 * Holds one fill-in-the-blanks exercise together with the learner's progress on it, and moves both
 * between components as a Parcel. Content fields are filled by setters, while userAnswers,
 * ansStatus and the four boolean flags carry the learner's answers and check state. writeToParcel
 * writes all 24 fields in a fixed order and the Parcel constructor reads them back in that same
 * order, rebuilding the MultipleAnswer and Clue lists through their own CREATORs. updateUserAnswer
 * is the only method with logic beyond getting and setting: it writes a blank's text only when
 * userAnswers exists and the index is in range.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One fill-in-the-blanks exercise: the question (text, images or clues), one right answer (or a
 * list of accepted answers) per blank, and the learner's answers and check state.
 */
@SuppressWarnings("unchecked")
public class Exercise implements Parcelable {

    /**
     * 1 text, 2 image, 3 text and image, 4 clues.
     */
    private int exerciseType;
    private String question;
    private String question_heading;
    private int question_number;
    private String[] questionImagesUri;
    private String audio_uri;
    private String hintUri;
    private String solutionUri;
    /**
     * The class does not tie this count to the lengths of rightAnswer or userAnswers.
     */
    private int totalBlanks;
    private String[] rightAnswer;
    private int isMultipleAnswer;
    /**
     * Starts as an empty list for a new object, not null; after unparceling, a list written as
     * null comes back null.
     */
    private ArrayList<MultipleAnswer> multipleRightAnswers = new ArrayList<>();
    private int answer_case_sensitive;
    /**
     * 0 no check, 1 any answer is accepted, 2 checked with the check button.
     */
    private int validationType;
    /**
     * With type 3, 1 keeps the image hidden until the first tap in a box; -1 shows none.
     */
    private int image_clue;
    /**
     * Starts empty like multipleRightAnswers, and each Clue inside carries its own tapped row.
     */
    private ArrayList<Clue> clues = new ArrayList<>();
    /**
     * How many exercises the campaign has.
     */
    private int exerciseSize;
    /**
     * One entry per blank; null while the box is empty.
     */
    private String[] userAnswers;
    /**
     * Per blank after a check: 0 right, 1 wrong, -1 not judged. Null until the page first draws.
     */
    private ArrayList<Integer> ansStatus;
    private int clue_image_current_index;
    /**
     * The four flags start false on a new object and are sent as single bytes, with any nonzero
     * byte meaning true.
     */
    private boolean attempted;
    private boolean correctlyAttempted;
    private boolean checked;
    private boolean buttonEnabled;

    /**
     * The accepted answers of one blank.
     */
    public static class MultipleAnswer implements Parcelable {

        /**
         * Defaults to an empty array, so a fresh MultipleAnswer has no accepted answers rather
         * than a null array; a null set later is written and read back as null.
         */
        private String[] multipleRightAnswer = new String[0];

        public MultipleAnswer() {
        }

        protected MultipleAnswer(Parcel in) {
            // Reads back the single array that writeToParcel writes.
            multipleRightAnswer = in.createStringArray();
        }

        public static final Creator<MultipleAnswer> CREATOR = new Creator<MultipleAnswer>() {
            @Override
            public MultipleAnswer createFromParcel(Parcel in) {
                return new MultipleAnswer(in);
            }

            @Override
            public MultipleAnswer[] newArray(int size) {
                return new MultipleAnswer[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(multipleRightAnswer);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String[] getMultipleRightAnswer() {
            return multipleRightAnswer;
        }

        public void setMultipleRightAnswer(String[] multipleRightAnswer) {
            this.multipleRightAnswer = multipleRightAnswer;
        }
    }

    public Exercise() {
    }

    /**
     * Reads in exactly the order of writeToParcel; a field added, removed or moved on one side
     * only makes every later read take another field's value.
     */
    protected Exercise(Parcel in) {
        exerciseType = in.readInt();
        question = in.readString();
        question_heading = in.readString();
        question_number = in.readInt();
        // Arrays written as null by writeStringArray come back null, so questionImagesUri,
        // rightAnswer and userAnswers may be null after a round trip.
        questionImagesUri = in.createStringArray();
        audio_uri = in.readString();
        hintUri = in.readString();
        solutionUri = in.readString();
        totalBlanks = in.readInt();
        rightAnswer = in.createStringArray();
        isMultipleAnswer = in.readInt();
        // Typed lists are rebuilt item by item through the element type's CREATOR, which in turn
        // reads each element's own fields in its own order.
        multipleRightAnswers = in.createTypedArrayList(MultipleAnswer.CREATOR);
        answer_case_sensitive = in.readInt();
        validationType = in.readInt();
        image_clue = in.readInt();
        clues = in.createTypedArrayList(Clue.CREATOR);
        exerciseSize = in.readInt();
        userAnswers = in.createStringArray();
        // ansStatus is written with writeList, which tags each Integer, and read back as a raw
        // ArrayList using the Integer class loader; the class-level unchecked suppression covers
        // this assignment, and a null list stays null.
        ansStatus = in.readArrayList(Integer.class.getClassLoader());
        clue_image_current_index = in.readInt();
        // Booleans are read as bytes in the order they are written: attempted, correctlyAttempted,
        // checked, buttonEnabled.
        attempted = in.readByte() != 0;
        correctlyAttempted = in.readByte() != 0;
        checked = in.readByte() != 0;
        buttonEnabled = in.readByte() != 0;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(exerciseType);
        dest.writeString(question);
        dest.writeString(question_heading);
        dest.writeInt(question_number);
        dest.writeStringArray(questionImagesUri);
        dest.writeString(audio_uri);
        dest.writeString(hintUri);
        dest.writeString(solutionUri);
        dest.writeInt(totalBlanks);
        dest.writeStringArray(rightAnswer);
        dest.writeInt(isMultipleAnswer);
        dest.writeTypedList(multipleRightAnswers);
        dest.writeInt(answer_case_sensitive);
        dest.writeInt(validationType);
        dest.writeInt(image_clue);
        dest.writeTypedList(clues);
        dest.writeInt(exerciseSize);
        dest.writeStringArray(userAnswers);
        dest.writeList(ansStatus);
        dest.writeInt(clue_image_current_index);
        dest.writeByte((byte) (attempted ? 1 : 0));
        dest.writeByte((byte) (correctlyAttempted ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (buttonEnabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the text typed in the box of one blank.
     */
    public void updateUserAnswer(int position, String answer) {
        // Ignores the call when userAnswers is still null or the index lies outside it: with 3
        // blanks, positions 0 to 2 are stored and 3 or -1 is dropped. Only that slot changes;
        // attempted, checked and ansStatus stay as they were.
        if (userAnswers != null && position >= 0 && position < userAnswers.length) {
            userAnswers[position] = answer;
        }
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_heading() {
        return question_heading;
    }

    public void setQuestion_heading(String question_heading) {
        this.question_heading = question_heading;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    public String[] getQuestionImagesUri() {
        return questionImagesUri;
    }

    public void setQuestionImagesUri(String[] questionImagesUri) {
        this.questionImagesUri = questionImagesUri;
    }

    public String getAudio_uri() {
        return audio_uri;
    }

    public void setAudio_uri(String audio_uri) {
        this.audio_uri = audio_uri;
    }

    public String getHintUri() {
        return hintUri;
    }

    public void setHintUri(String hintUri) {
        this.hintUri = hintUri;
    }

    public String getSolutionUri() {
        return solutionUri;
    }

    public void setSolutionUri(String solutionUri) {
        this.solutionUri = solutionUri;
    }

    public int getTotalBlanks() {
        return totalBlanks;
    }

    public void setTotalBlanks(int totalBlanks) {
        this.totalBlanks = totalBlanks;
    }

    /**
     * Returns the stored array itself, so writing into it changes this exercise.
     */
    public String[] getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getIsMultipleAnswer() {
        return isMultipleAnswer;
    }

    public void setIsMultipleAnswer(int isMultipleAnswer) {
        this.isMultipleAnswer = isMultipleAnswer;
    }

    /**
     * Returns the live list, so changes made through it stay with this exercise.
     */
    public ArrayList<MultipleAnswer> getMultipleRightAnswers() {
        return multipleRightAnswers;
    }

    public void setMultipleRightAnswers(ArrayList<MultipleAnswer> multipleRightAnswers) {
        this.multipleRightAnswers = multipleRightAnswers;
    }

    public int getAnswer_case_sensitive() {
        return answer_case_sensitive;
    }

    public void setAnswer_case_sensitive(int answer_case_sensitive) {
        this.answer_case_sensitive = answer_case_sensitive;
    }

    public int getValidationType() {
        return validationType;
    }

    public void setValidationType(int validationType) {
        this.validationType = validationType;
    }

    public int getImage_clue() {
        return image_clue;
    }

    public void setImage_clue(int image_clue) {
        this.image_clue = image_clue;
    }

    public ArrayList<Clue> getClues() {
        return clues;
    }

    public void setClues(ArrayList<Clue> clues) {
        this.clues = clues;
    }

    public int getExerciseSize() {
        return exerciseSize;
    }

    public void setExerciseSize(int exerciseSize) {
        this.exerciseSize = exerciseSize;
    }

    /**
     * Returns the live array that updateUserAnswer writes into, not a copy.
     */
    public String[] getUserAnswers() {
        return userAnswers;
    }

    /**
     * Keeps the given array itself, so later updateUserAnswer calls also write into the caller's
     * array.
     */
    public void setUserAnswers(String[] userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Returns the live list, or null; anything a caller adds to it changes this exercise.
     */
    public ArrayList<Integer> getAnsStatus() {
        return ansStatus;
    }

    /**
     * Stores the list itself; later changes through either reference are shared.
     */
    public void setAnsStatus(ArrayList<Integer> ansStatus) {
        this.ansStatus = ansStatus;
    }

    public int getClue_image_current_index() {
        return clue_image_current_index;
    }

    public void setClue_image_current_index(int clue_image_current_index) {
        this.clue_image_current_index = clue_image_current_index;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isCorrectlyAttempted() {
        return correctlyAttempted;
    }

    public void setCorrectlyAttempted(boolean correctlyAttempted) {
        this.correctlyAttempted = correctlyAttempted;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
    }
}
