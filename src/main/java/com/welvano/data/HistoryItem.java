/*
 * Declares an empty Serializable class with no members of its own.
 */
package com.welvano.data;

import java.io.Serializable;

public class HistoryItem implements Serializable{

}
