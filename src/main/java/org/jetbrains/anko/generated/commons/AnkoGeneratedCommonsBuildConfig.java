package org.jetbrains.anko.generated.commons;

/**
 * Provides build metadata as constant fields; because DEBUG is a constant false, code guarded by
 * it in callers can be compiled away.
 */
public final class AnkoGeneratedCommonsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.commons";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
