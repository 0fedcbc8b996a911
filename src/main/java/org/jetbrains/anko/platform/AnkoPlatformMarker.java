package org.jetbrains.anko.platform;

/**
 * Defines a final class with no members, holding no state.
 */
public final class AnkoPlatformMarker {
}
