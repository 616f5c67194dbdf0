/*
 * Checked exception for rejected input that keeps both a message and a cause.
 */
package dramevik.bioserver.metadata.android.common;

public class InvalidInputException extends Exception {
    public InvalidInputException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
