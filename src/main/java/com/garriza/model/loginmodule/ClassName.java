package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A class offered by the registration form. Serializable: Register parcels its lists.
 */
public class ClassName implements Serializable {
    private String id;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
