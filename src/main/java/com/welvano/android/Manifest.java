/*
 * Holds permission name strings as constants, nested in a permission class so code can refer to
 * them by field name.
 */
package com.welvano.android;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_STATE="filedownloader.permission.RECEIVE_STATE";
    public static final String android="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.jiankang.android";
  }
}
