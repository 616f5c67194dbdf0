/*
 * Produces fresh SecureRandom bytes in two fixed sizes, 48 for master secrets and 16 for IVs, from
 * one generator shared by both constants.
 */
package dramevik.bioserver.metadata.android.core;

import java.security.SecureRandom;

public enum RandomGenerator {
    MASTERSECRET(48), IV(16);

    private static final SecureRandom RANDOM = new SecureRandom();
    private final int length;

    RandomGenerator(final int length) {
        this.length = length;
    }

    public byte[] generateRandomData() {
        final byte[] data = new byte[length];
        RANDOM.nextBytes(data);
        return data;
    }
}
