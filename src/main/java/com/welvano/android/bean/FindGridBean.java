/*
 * A style code paired with a list of FindContentBean cards, without FindBean's title fields.
 */
package com.welvano.android.bean;

import java.util.List;

public class FindGridBean {
    public int style;
    public List<FindContentBean> list;
}
