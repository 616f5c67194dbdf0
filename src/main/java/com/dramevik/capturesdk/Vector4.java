/*
 * Four-float vector with public, mutable components that hold X, Y, Z and W at indexes 0 to 3. It
 * offers field-by-field copying, a dot product and a text form.
 */
package com.dramevik.capturesdk;

public class Vector4 {
    public final float[] components = new float[4];

    public Vector4() {
        components[0] = 0f;
        components[1] = 0f;
        components[2] = 0f;
        components[3] = 0f;
    }

    /**
     * Copies the values, not the array, so later changes to the source do not show up here.
     */
    public void copyFrom(Vector4 other) {
        components[0] = other.components[0];
        components[1] = other.components[1];
        components[2] = other.components[2];
        components[3] = other.components[3];
    }

    public float dot(Vector4 other) {
        return components[0] * other.components[0] +
                components[1] * other.components[1] +
                components[2] * other.components[2] +
                components[3] * other.components[3];

    }

    @Override
    public String toString() {
        return "X:" + components[0] + " Y:"
                + components[1] + " Z:"
                + components[2] + " W:"
                + components[3];
    }


}
