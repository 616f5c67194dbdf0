/*
 * Holds one 4x4 float matrix of 16 entries, set to identity on construction.
 */
package com.dramevik.capturesdk;

public class MatrixHolder {
    public float[] matrix;

    public MatrixHolder() {
        this.matrix = new float[16];
        MatrixUtils.setIdentity(matrix, 0);
    }
}
