/*
 * Contract for loading a named resource as a non-null byte array.
 */
package com.dramevik.capturesdk;

import org.jetbrains.annotations.NotNull;

public interface ResourceReader {
    @NotNull
    byte[] readBytes(@NotNull String name);
}
