/*
 * Names the permission the app declares for push messages.
 */
package com.lb.kitchenalarm;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.j4cd.k5oi.jk7.permission.JPUSH_MESSAGE";
  }
}
