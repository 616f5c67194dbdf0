package com.dramevik.capturesdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for querying phone orientation.
 */
public abstract class OrientationSensorListener implements SensorEventListener {

    /** SensorManager used to register the sensors */
    public final SensorManager sensorManager;

    public final MatrixHolder rotationMatrix;

    /** Holds orientation information */
    public final Quaternion orientation;

    /** Sensors used by strategy */
    public final List<Sensor> sensors = new ArrayList<>();

    /** Lock used to synchronize fetching orientation information */
    public final Object lock = new Object();

    public OrientationCallback listener;

    /**
     * Starts with the rotation matrix at identity and the orientation at x, y, z zero and w one.
     */
    public OrientationSensorListener(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        rotationMatrix = new MatrixHolder();
        orientation = new Quaternion();
    }

    /**
     * Registers every sensor now in the list at game rate; sensors added later are only picked up
     * by another call.
     */
    public void registerListeners() {
        for (Sensor sensor : sensors) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read the field once so a concurrent setListener(null) cannot null it between the check
        // and the call.
        OrientationCallback listener = this.listener;
        if (listener != null) {
            // Hand out a copy of the current orientation, taken under the lock
            Quaternion copy = new Quaternion();
            synchronized (lock) {
                copy.copyFrom(orientation);
            }
            // The listener gets a fresh copy, so changing it never touches the shared orientation.
            listener.onOrientationChange(copy);
        }
    }

    public void setListener(OrientationCallback listener) {
        this.listener = listener;
    }
}
