/*
 * Callback pair that passes a long item id to delete or reply handling.
 */
package com.welvano.android.utils;

public interface CommentListener {
    public void do_delete(long id) ;

    public void do_reply(long id) ;
}
