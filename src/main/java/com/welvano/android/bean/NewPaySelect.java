/*
 * Holds only pslist, the PaySelected columns that module lists.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 首页付费精选模块.
 */
public class NewPaySelect {
    public List<PaySelected> pslist;
}
