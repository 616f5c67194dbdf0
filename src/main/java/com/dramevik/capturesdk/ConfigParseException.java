package com.dramevik.capturesdk;

/**
 * Thrown when the configuration file cannot be parsed.
 */
public final class ConfigParseException extends CaptureException {
    /**
     * The message is fixed and no cause is ever attached.
     */
    public ConfigParseException() {
        super("Configuration file cannot be parsed. Make sure file structure is correct.", null);
    }
}
