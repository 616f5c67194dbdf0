/*
 * Receives orientation changes as a Quaternion; by default it does nothing.
 */
package com.dramevik.capturesdk

interface OrientationCallback {
    fun onOrientationChange(orientation: Quaternion) {}
}
