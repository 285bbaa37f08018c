/*
 * Holds one stored notification's id, text, arrival time and read status as plain mutable
 * properties with no checks.
 */
package com.garriza.model;

/**
 * A notification kept on the device (table notifications).
 */
public class MyNotification {
    private int id;
    private String title;
    private String message;
    /**
     * Kept as a long, so values past the int range fit; it is 0 until set.
     */
    private long arrivalTime;
    /**
     * An int flag that is 0 until set; which values mean read is decided by the code that writes
     * it.
     */
    private int readStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
