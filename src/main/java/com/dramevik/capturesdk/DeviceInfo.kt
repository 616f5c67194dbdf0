package com.dramevik.capturesdk

data class DeviceInfo(val id: String, val name: String, val osName: String, val osVersion: String) {
    /**
     * Prints as DeviceInfo without the 2, unlike the default data-class output.
     */
    override fun toString(): String =
        "DeviceInfo(id=$id, name=$name, osName=$osName, osVersion=$osVersion)"
}
