/*
 * Holds a publisher's id and name as plain mutable properties; the id is a long, not an int.
 */
package com.garriza.model;

/**
 * A publisher offered as a search filter.
 */
public class Publisher {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
