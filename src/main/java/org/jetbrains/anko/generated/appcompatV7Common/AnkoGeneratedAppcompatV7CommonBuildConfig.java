package org.jetbrains.anko.generated.appcompatV7Common;

/**
 * Holds release build metadata as static final compile-time constants, so each reading class gets
 * the values copied in and must be recompiled after any edit.
 */
public final class AnkoGeneratedAppcompatV7CommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.appcompatV7Common";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
