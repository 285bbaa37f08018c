package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A city offered by the registration form. Serializable: Register parcels its lists.
 */
public class City implements Serializable {
    private String id;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
