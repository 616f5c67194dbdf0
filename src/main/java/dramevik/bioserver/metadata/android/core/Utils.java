/*
 * Static helpers for the metadata crypto code: X.509 parsing, argument checks that throw
 * NullPointerException or IllegalArgumentException, conversion of those into
 * InvalidInputException, byte concatenation, and a comparison whose loop has no early exit.
 */
package dramevik.bioserver.metadata.android.core;

import dramevik.bioserver.metadata.android.common.InvalidInputException;
import dramevik.bioserver.metadata.android.common.MetaDataCryptoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Formatter;
import java.util.Locale;

public final class Utils {

    private Utils() {}

    public static void write(final byte[] input, final ByteArrayOutputStream output) {
        output.write(input, 0, input.length);
    }

    /**
     * A new X.509 CertificateFactory is obtained on each call; a CertificateException from it or
     * from parsing is wrapped in MetaDataCryptoException.
     */
    public static X509Certificate extractCertificate(final byte[] x509CertBytes) throws MetaDataCryptoException {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            // create a certificate  
            return (X509Certificate) certificateFactory.generateCertificate(
                    new ByteArrayInputStream(x509CertBytes));
        } catch (CertificateException e) {
            throw new MetaDataCryptoException(e);
        }
    }

    /**
     * Both branches throw, so callers never continue past this call; for a NullPointerException
     * the text gains "must not be null" after the exception's own message.
     */
    public static void handleException(final String message, final Exception e) throws InvalidInputException {
        if (e instanceof NullPointerException)
            throw new InvalidInputException(message + ": " + e.getMessage() + " must not be null", e);
        else throw new InvalidInputException(message + ": " + e.getMessage(), e);
    }

    /**
     * Equal references, including two nulls, match at once; arrays of different lengths give false
     * because the inner call with a twice returns true at the reference check.
     */
    public static boolean constantTimeAreEqual(final byte[] a, final byte[] b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        if (a.length != b.length) return !constantTimeAreEqual(a, a);
        int nonEqual = 0;
        // Every byte pair is XORed and ORed in with no early exit, so the time depends on length
        // only: {1,2} against {1,3} leaves nonEqual at 1 and returns false.
        for (int i = 0; i != a.length; i++)
            nonEqual |= (a[i] ^ b[i]);
        return nonEqual == 0;
    }

    /**
     * Works in two passes, first summing lengths and then copying in order; no arguments give an
     * empty array and a null element throws NullPointerException.
     */
    public static byte[] concat(final byte[]... arguments) {
        int len = 0;
        for (final byte[] arg : arguments) {
            len += arg.length;
        }
        final byte[] res = new byte[len];
        int offset = 0;
        for (final byte[] arg : arguments) {
            System.arraycopy(arg, 0, res, offset, arg.length);
            offset += arg.length;
        }

        return res;
    }

    public static boolean stringIsNullOrEmpty(final String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Ordinary utility methods
     */

    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(final T reference, final Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static int checkPositionIndex(final int index, final int size) {
        return checkPositionIndex(index, size, "index");
    }

    public static int checkPositionIndex(final int index, final int size, final String desc) {
        // index may equal size, a position after the last element: with size 3, index 3 passes and
        // 4 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, desc));
        }
        return index;
    }

    private static String badPositionIndex(final int index, final int size, final String desc) {


        final StringBuilder sb = new StringBuilder();
        new Formatter(sb, Locale.US);
        // A negative index is reported first; otherwise a negative size throws
        // IllegalArgumentException instead of giving a message, as with index 0 and size -1.
        if (index < 0) {
            return String.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else { // index > size
            return String.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    public static void checkArgument(final boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(final boolean expression, final Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static final class Charsets {
        public static final Charset UTF_8 = Charset.forName("UTF-8");
    }



}
