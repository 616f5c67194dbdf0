/*
 * Holds device name, OS name, OS version and id as immutable strings, compared by value.
 */
package com.dramevik.logging.model

data class DeviceInfo(
        val name: String,
        val osVersion: String,
        val osName: String,
        val id: String)
