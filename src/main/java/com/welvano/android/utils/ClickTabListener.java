/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.welvano.android.utils;

public interface ClickTabListener {
    public void changeSelected(int position) ;
}
