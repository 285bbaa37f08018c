package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * An ISD (telephone country) code offered by the registration form. Serializable: Register parcels its lists.
 */
public class ISDCode implements Serializable {
    private String id;
    private String isdCodeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsdCodeName() {
        return isdCodeName;
    }

    public void setIsdCodeName(String isdCodeName) {
        this.isdCodeName = isdCodeName;
    }
}
