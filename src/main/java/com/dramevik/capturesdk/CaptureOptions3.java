/*
 * Empty interface for capture options; it declares no methods for implementers.
 */
package com.dramevik.capturesdk;

public interface CaptureOptions3 {
}
