/*
 * Simple id and name pair set through its one constructor.
 */
package com.welvano.android.bean;

public class TempBean {

  public long id;
  public String name;

  public TempBean(long id, String name) {
    this.id = id;
    this.name = name;
  }
}
