package com.welvano.android.bean;

/**
 * 漫画阅读记录 (greenDAO table CARTOON_READ): info is the saved reading state of the cartoon id.
 */
public class CartoonRead {

    /**
     * Primitive long, so an unset id reads as 0, never null.
     */
    private long id;
    /**
     * Kept as an opaque string; this class neither parses nor checks it.
     */
    private String info;

    public CartoonRead() {
    }

    public CartoonRead(long id, String info) {
        this.id = id;
        this.info = info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
