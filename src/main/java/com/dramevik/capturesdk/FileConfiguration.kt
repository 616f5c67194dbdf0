/*
 * Holds untyped per-modality and debug settings plus a plugin name, all optional.
 */
package com.dramevik.capturesdk

data class FileConfiguration(
    val debugSettings: Any? = null,
    val face: Any? = null,
    val document: Any? = null,
    val finger: Any? = null,
    val algorithmPlugin: String? = null,
)
