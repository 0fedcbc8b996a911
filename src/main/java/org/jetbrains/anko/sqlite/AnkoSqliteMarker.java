package org.jetbrains.anko.sqlite;

/**
 * Declares an empty final class with no fields or methods.
 */
public final class AnkoSqliteMarker {
}
