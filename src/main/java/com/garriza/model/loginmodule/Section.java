package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A section of a class offered by the registration form. Serializable: Register parcels its lists.
 */
public class Section implements Serializable {
    private String id;
    private String sectionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
