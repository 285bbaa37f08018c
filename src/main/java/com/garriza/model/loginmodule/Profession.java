package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A profession offered by the registration form. Serializable: Register parcels its lists.
 */
public class Profession implements Serializable {
    private String id;
    private String profession;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
