package org.jetbrains.anko.generated.commons;

/**
 * Defines an empty final class carrying no fields, methods or state.
 */
public final class AnkoGeneratedCommonsMarker {
}
