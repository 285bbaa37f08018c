/*
 * Holds the record of one finished test in plain mutable fields, with setters and getters that do
 * no checks and compute nothing. ParserForTestHistoryData hands this object to its database
 * listener.
 */
package com.example.commonResources;

import java.util.ArrayList;

/**
 * One finished test of campaign 118 or 120, as stored in the testHistory and testResult tables.
 * userAns holds one entry per question: 1 right, 0 wrong, -1 not attempted.
 */
public class TestHistoryData {

    private int level;
    private long camp_id;
    private long book_id;
    private int trackable_name;
    /**
     * marks and total are stored as given. Nothing here keeps marks between 0 and total or ties
     * total to the size of userAns.
     */
    private int marks;
    private int total;
    /**
     * The start and end times are strings in whatever format the caller writes. test_time is a
     * separate long and is not computed from them.
     */
    private String start_time;
    private String endTime;
    private long test_time;
    /**
     * The list is stored by reference and stays null until it is set, so later changes the caller
     * makes to it show through getUserAns.
     */
    private ArrayList<Integer> userAns;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(long camp_id) {
        this.camp_id = camp_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public int getTrackable_name() {
        return trackable_name;
    }

    public void setTrackable_name(int trackable_name) {
        this.trackable_name = trackable_name;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getTest_time() {
        return test_time;
    }

    public void setTest_time(long test_time) {
        this.test_time = test_time;
    }

    public ArrayList<Integer> getUserAns() {
        return userAns;
    }

    public void setUserAns(ArrayList<Integer> userAns) {
        this.userAns = userAns;
    }
}
