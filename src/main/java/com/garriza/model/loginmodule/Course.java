package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A course offered by the registration form. Serializable: Register parcels its lists.
 */
public class Course implements Serializable {
    private String id;
    private String courseName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
