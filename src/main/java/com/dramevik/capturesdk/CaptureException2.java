/*
 * Checked exception that carries only an optional message, handed unchanged to Exception.
 */
package com.dramevik.capturesdk;

import org.jetbrains.annotations.Nullable;

public final class CaptureException2 extends Exception {
    public CaptureException2(@Nullable String message) {
        super(message);
    }
}
