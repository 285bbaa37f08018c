package com.garriza.model.loginmodule;

import java.io.Serializable;

/**
 * A department offered by the registration form. Serializable: Register parcels its lists.
 */
public class Department implements Serializable {
    private String id;
    private String departmentName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
