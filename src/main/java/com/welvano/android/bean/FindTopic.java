/*
 * One topic card. commentcount and diggcount are strings, not numbers.
 */
package com.welvano.android.bean;

public class FindTopic {
    public long  id;
    public String title;
    public String imageurl;
    public String comment;
    public String commentcount;
    public String diggcount;

}
