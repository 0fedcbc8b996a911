package org.jetbrains.anko.sqlite;

/**
 * Provides build metadata as compile-time constants, inlined by javac into callers, so changes
 * require recompiling those callers.
 */
public final class AnkoSqliteBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.sqlite";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
