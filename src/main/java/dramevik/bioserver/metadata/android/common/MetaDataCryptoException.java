/*
 * Checked exception holding only a cause; Engine rethrows its crypto failures as this.
 */
package dramevik.bioserver.metadata.android.common;

public class MetaDataCryptoException extends Exception {
    public MetaDataCryptoException(final Throwable cause) {
        super(cause);
    }
}
