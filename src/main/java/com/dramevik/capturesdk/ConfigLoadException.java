package com.dramevik.capturesdk;

/**
 * Thrown when loading the configuration file failed for an unknown reason.
 */
public final class ConfigLoadException extends CaptureException {
    /**
     * The message is fixed and the underlying failure is not attached as a cause.
     */
    public ConfigLoadException() {
        super("Loading configuration file failed due to unknown issue.", null);
    }
}
