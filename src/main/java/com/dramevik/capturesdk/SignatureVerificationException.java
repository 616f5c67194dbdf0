package com.dramevik.capturesdk;

/**
 * Thrown when the signature of the configuration file cannot be verified.
 */
public final class SignatureVerificationException extends CaptureException {
    /**
     * The message is fixed and carries no cause or detail about the failed check.
     */
    public SignatureVerificationException() {
        super("Signature verification for configuration file failed.", null);
    }
}
