package com.dramevik.capturesdk;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface CaptureMarker {
}
