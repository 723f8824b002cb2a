/*
 * Immutable pair of a message and an id string. Both fields are final and set only by the
 * constructor.
 */
package com.welvano.android.bean;

/*
 *用户点击列表中的内容
 */
public class HomepageListitemclick {

    public final String message;
    public final String id;

    public HomepageListitemclick(String message, String id) {
        this.message = message;
        this.id = id;
    }
}
