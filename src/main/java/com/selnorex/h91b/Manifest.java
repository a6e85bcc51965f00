/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.selnorex.h91b;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.selnorex.h91b.permission.JPUSH_MESSAGE";
  }
}
