/*
 * Holds permission names as string constants: one app-specific C2D_MESSAGE and one platform
 * MEDIA_CONTENT_CONTROL.
 */
package com.jalvonex.jovempan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.jalvonex.jovempan.permission.C2D_MESSAGE";

    public static final String MEDIA_CONTENT_CONTROL="android.permission.MEDIA_CONTENT_CONTROL";
  }
}
