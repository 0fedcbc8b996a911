package org.koin.androidx.viewmodel;

/**
 * Holds build metadata for the viewmodel package as compile-time constants, which are inlined into
 * every class that references them.
 */
public final class KoinViewModelBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.koin.androidx.viewmodel";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
