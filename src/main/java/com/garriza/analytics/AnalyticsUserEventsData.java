package com.garriza.analytics;

/**
 * The server's answer to an upload of analytics events: status and message.
 */
public class AnalyticsUserEventsData {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
