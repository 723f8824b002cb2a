package com.welvano.android.bean;

/**
 * 关注医生事件: posted after following (type 1) or unfollowing (type 0) the doctor with this id.
 */
public class AddAttentionDocotor {

    /**
     * Public as well as behind a getter, so both ways read the same value.
     */
    public long id;

    public int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
