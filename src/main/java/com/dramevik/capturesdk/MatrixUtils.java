/*
 * Writes a 4x4 identity into 16 floats from an offset: all entries are zeroed, then every fifth
 * one is set, which hits 0, 5, 10 and 15.
 */
package com.dramevik.capturesdk;

public class MatrixUtils {
    public static void setIdentity(float[] m, int offset) {
        int i;
        for (i = 0; i < 16; i++) {
            m[i + offset] = 0.0f;
        }
        for (i = 0; i < 16; i += 5) {
            m[i + offset] = 1.0f;
        }
    }
}
