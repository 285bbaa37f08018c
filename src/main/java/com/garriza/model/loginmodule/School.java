package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A school offered by the registration form. Serializable: Register parcels its lists.
 */
public class School implements Serializable {
    private String id;
    private String schoolName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
