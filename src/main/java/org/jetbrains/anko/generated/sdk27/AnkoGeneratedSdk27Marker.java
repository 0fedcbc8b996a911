package org.jetbrains.anko.generated.sdk27;

/**
 * Defines an empty final class with no fields, methods or state.
 */
public final class AnkoGeneratedSdk27Marker {
}
