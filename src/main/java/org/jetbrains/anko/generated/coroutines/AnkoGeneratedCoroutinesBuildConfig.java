package org.jetbrains.anko.generated.coroutines;

/**
 * Publishes the package's build type, package name and version fields as compile-time constants
 * that are inlined wherever they are referenced.
 */
public final class AnkoGeneratedCoroutinesBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.generated.coroutines";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
