/*
 * Declares an empty final class that holds no fields, methods or state.
 */
package org.jetbrains.anko.commons;

public final class AnkoCommonsMarker {
}
