package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A year of study offered by the registration form. Serializable: Register parcels its lists.
 */
public class Year implements Serializable {
    private String id;
    private String yearName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }
}
