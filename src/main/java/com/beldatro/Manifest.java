/*
 * Exposes one permission name string as a constant in nested class permission.
 */
package com.beldatro;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalnetro.permission.C2D_MESSAGE";
  }
}
