package org.jetbrains.anko.generated.supportV4;

/**
 * Exposes release build metadata as constant fields; being compile-time constants, they are copied
 * into each caller instead of being read at runtime.
 */
public final class AnkoGeneratedSupportV4BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.supportV4";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
