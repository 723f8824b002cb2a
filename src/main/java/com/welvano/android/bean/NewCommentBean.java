/*
 * Extends BaseItem with a CommentBean plus int score, integralcount and popup values.
 */
package com.welvano.android.bean;

public class NewCommentBean extends BaseItem {
    public Data data;

    public class Data {

        public CommentBean comment;
        public int score;
        public int integralcount;
        public int popup;

    }
}
