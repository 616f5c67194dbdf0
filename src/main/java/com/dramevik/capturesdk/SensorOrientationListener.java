/*
 * Registers the default rotation-vector sensor when the device has one. On each event it writes
 * the rotation matrix and a reordered quaternion into inherited fields under the inherited lock,
 * then lets the superclass handle the event.
 */
package com.dramevik.capturesdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Orientation read from the device's rotation vector sensor.
 */
public class SensorOrientationListener extends OrientationSensorListener {
    private final float[] wxyz = new float[4];

    public SensorOrientationListener(SensorManager sensorManager) {
        super(sensorManager);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) sensors.add(sensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getQuaternionFromVector(wxyz, event.values);
        synchronized (lock) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix.matrix, event.values);
            // getQuaternionFromVector fills wxyz as w, x, y, z, while components are stored as x,
            // y, z, w, so w moves from index 0 to index 3.
            orientation.components[0] = wxyz[1];
            orientation.components[1] = wxyz[2];
            orientation.components[2] = wxyz[3];
            orientation.components[3] = wxyz[0];
        }
        super.onSensorChanged(event);
    }
}
