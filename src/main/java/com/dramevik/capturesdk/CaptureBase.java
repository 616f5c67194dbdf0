/*
 * Empty abstract base type that offers only a public no-argument constructor.
 */
package com.dramevik.capturesdk;

public abstract class CaptureBase {
    public CaptureBase() {
    }
}
