/*
 * List entry with an id, a string type, a string sortindex and a DynamicItemBean details payload.
 */
package com.welvano.android.bean;

public class DatalistBean {
  public long id;
  public String type;
  public String sortindex;
  public DynamicItemBean details;
}
