package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A state offered by the registration form. Serializable: Register parcels its lists.
 */
public class State implements Serializable {
    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
