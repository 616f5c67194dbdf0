/*
 * Stateless implementation of the capture-options interface, with only a no-argument constructor.
 */
package com.dramevik.capturesdk;

public final class DefaultCaptureOptions implements CaptureOptions3 {

    public DefaultCaptureOptions() {
        super();
    }

}
