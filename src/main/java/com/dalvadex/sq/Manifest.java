/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * other code can refer to each permission by field instead of retyping its full string.
 */
package com.dalvadex.sq;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dalvadex.sq.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.dalvadex.sq.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.dalvadex.sq.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.dalvadex.sq.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.dalvadex.sq.permission.PUSH_WRITE_PROVIDER";
  }
}
