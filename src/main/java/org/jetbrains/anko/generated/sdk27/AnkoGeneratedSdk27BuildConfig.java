package org.jetbrains.anko.generated.sdk27;

/**
 * Stores build metadata as static final constants; since their values are fixed at compile time,
 * callers embed copies rather than reading them when they run.
 */
public final class AnkoGeneratedSdk27BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.sdk27";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
