/*
 * Declares the package's custom permission name string constant for JPUSH_MESSAGE.
 */
package com.obtelix;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.obtelix.permission.JPUSH_MESSAGE";
  }
}
