package org.jetbrains.anko.generated.sdk27.coroutines;

/**
 * Declares an empty final class that carries no fields or behavior.
 */
public final class AnkoGeneratedSdk27CoroutinesMarker {
}
