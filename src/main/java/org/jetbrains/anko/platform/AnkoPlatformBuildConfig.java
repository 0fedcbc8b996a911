package org.jetbrains.anko.platform;

/**
 * Supplies build metadata as static final compile-time constants that javac inlines into each
 * class that uses them.
 */
public final class AnkoPlatformBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.platform";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
