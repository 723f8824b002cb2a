/*
 * One first-level catalog entry: a type name, a count and an int type; the class implements
 * Serializable.
 */
package com.welvano.android.bean;

import java.io.Serializable;

/*
科学漫画一级目录列表项本
 */
public class FirstColumnItem implements Serializable {
    public String typename;
    public int count;
    public int type;
}
