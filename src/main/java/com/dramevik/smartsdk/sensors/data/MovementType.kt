/*
 * The two movement states that RotationStrategy sends on each change.
 */
package com.dramevik.smartsdk.sensors.data

enum class MovementType { NOT_MOVING, MOVING }
