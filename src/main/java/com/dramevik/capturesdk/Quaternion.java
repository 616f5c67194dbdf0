/*
 * Quaternion stored as X, Y, Z and W in the inherited components. It starts as, and resets to, the
 * identity rotation (0, 0, 0, 1).
 */
package com.dramevik.capturesdk;

public class Quaternion extends Vector4 {

    public Quaternion() {
        MatrixUtils.setIdentity(new float[16], 0);
        reset();
    }

    /**
     * W = 1 with zero X, Y and Z gives unit length, since the dot product of this quaternion with
     * itself is 1.
     */
    public void reset() {
        this.components[0] = 0f;
        this.components[1] = 0f;
        this.components[2] = 0f;
        this.components[3] = 1f;
    }

    @Override
    public String toString() {
        return "{X: " + components[0] + ", Y:" + components[1] + ", Z:" + components[2]
                + ", W:" + components[3] + "}";
    }

    public final Vector4 scratch = new Vector4();

    public Quaternion parent;
}
