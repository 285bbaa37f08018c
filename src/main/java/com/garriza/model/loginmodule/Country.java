package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A country offered by the registration form. Serializable: Register parcels its lists.
 */
public class Country implements Serializable {
    private String id;
    private String country;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
