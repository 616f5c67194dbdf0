/*
 * Identifies a device by id, name, OS name and OS version.
 */
package com.dramevik.capturesdk

data class DeviceInfo(val id: String, val name: String, val osName: String, val osVersion: String)
