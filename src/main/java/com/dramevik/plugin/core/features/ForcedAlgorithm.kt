package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.validators.ValidPluginNames

/**
 * Process-wide plugin name that InitBlockLoader enforces; null turns the check off.
 */
object ForcedAlgorithm {
    var validPluginName: ValidPluginNames? = null
}
