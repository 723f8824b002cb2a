/*
 * Declares an empty class with no fields or methods.
 */
package com.welvano.android.umshare;

public class UMShareUtils {

}
