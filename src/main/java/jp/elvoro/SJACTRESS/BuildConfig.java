package jp.elvoro.SJACTRESS;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
