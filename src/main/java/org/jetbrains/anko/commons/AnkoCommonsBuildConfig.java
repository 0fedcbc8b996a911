/*
 * Exposes fixed build metadata for this library package as compile-time constants, which javac
 * inlines into every class that reads them.
 */
package org.jetbrains.anko.commons;

public final class AnkoCommonsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "org.jetbrains.anko.commons";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "0.10.8";
}
