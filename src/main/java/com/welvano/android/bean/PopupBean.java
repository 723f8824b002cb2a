package com.welvano.android.bean;

/**
 * One row of a popup list; isSeclect marks the chosen row.
 */
public class PopupBean {
    public String name;
    /**
     * Public and mutable, so the selected row can be switched in place.
     */
    public boolean isSeclect;

    public PopupBean(String name, boolean isSeclect) {
        this.name = name;
        this.isSeclect = isSeclect;
    }
}
