/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.welvano.data;

public class AddressItem {

}
