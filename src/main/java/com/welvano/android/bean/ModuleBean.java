/*
 * Extends BaseItem with a list of ModuleItem entries as its data.
 */
package com.welvano.android.bean;

import java.util.List;

public class ModuleBean extends BaseItem {
    public List<ModuleItem> data;
}
