/*
 * One knowledge entry with a title, a count, an id and a link. The explicit empty constructor
 * keeps a public no-argument constructor in place.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class KnowledgeBean implements Serializable {
    public String title;
    public int count;
    public long id;
    public String href;

    public KnowledgeBean() {
    }
}
