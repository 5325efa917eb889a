/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package jp.elvoro.SJACTRESS;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="jp.elvoro.SJACTRESS.permission.C2D_MESSAGE";
  }
}
