/*
 * Holds an age range as a string id with int start and end bounds; nothing checks that start does
 * not exceed end, and both bounds default to 0.
 */
package com.garriza.model.AdvancedSearchModule;

/**
 * An age range offered by the advanced search.
 */
public class AgeRanges {
    private String id;
    private int start;
    private int end;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
