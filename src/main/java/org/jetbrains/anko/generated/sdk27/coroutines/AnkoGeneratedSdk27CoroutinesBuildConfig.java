package org.jetbrains.anko.generated.sdk27.coroutines;

/**
 * Holds build metadata for this package as compile-time constants, so every class referencing them
 * bakes in the values and needs recompiling when they change.
 */
public final class AnkoGeneratedSdk27CoroutinesBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.sdk27.coroutines";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
