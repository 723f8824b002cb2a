/*
 * Holds a department node with id, name, icon and issub and isleaf flags, kept private behind
 * getters and setters. It can also be built from a JSONObject.
 */
package com.welvano.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Departments extends Item {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String icon;
    private boolean issub; // 是否有子类
    private boolean isleaf;// 是否为叶节点

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isIssub() {
        return issub;
    }

    public void setIssub(boolean issub) {
        this.issub = issub;
    }

    public boolean isIsleaf() {
        return isleaf;
    }

    public void setIsleaf(boolean isleaf) {
        this.isleaf = isleaf;
    }

    /**
     * Reads all five keys with the throwing get methods, so a missing or unconvertible value
     * raises JSONException and no partially filled object is returned.
     */
    public static Departments departmentVoluation(JSONObject json) throws JSONException {
        Departments departments;
        departments = new Departments();
        departments.setId(json.getInt("id"));
        departments.setName(json.getString("name"));
        departments.setIcon(json.getString("icon"));
        departments.setIssub(json.getBoolean("issub"));
        departments.setIsleaf(json.getBoolean("isleaf"));
        return departments;
    }
}
