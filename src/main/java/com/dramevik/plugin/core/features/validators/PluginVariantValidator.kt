package com.dramevik.plugin.core.features.validators

import com.dramevik.plugin.core.features.validators.exception.MultipleFaceInitPluginsException
import com.dramevik.plugin.core.features.validators.exception.MultipleInitBlockPluginsException

/**
 * Class which validates correctness of plugin to load
 * @param variantToLoad Plugin variant determining whether plugin could be used
 * @property faceInitLoaded `Boolean` if FaceInit plugin is already loaded
 * @property initBlockLoaded `Boolean` if InitBlock plugin is already loaded
 */
class PluginVariantValidator(
    variantToLoad: PluginVariant
) {

    private val variant = variantToLoad

    /**
     * These flags persist across calls, so one instance must see every plugin of a single load to
     * catch duplicates.
     */
    private var faceInitLoaded = false

    private var initBlockLoaded = false

    /**
     * Validates whether passed [pluginName] is allowed to load for given plugin variant
     * @param pluginName `String`
     * @throws MultipleFaceInitPluginsException when FACE_INIT is attempted to load twice (or more)
     * @throws MultipleInitBlockPluginsException when initBlock plugin is attempted to load twice (or more)
     * @return `Boolean` true if given plugin is allowed for current variant
     */
    fun isPluginAllowed(pluginName: String): Boolean {
        // This check runs for every variant. Any second FACE_INIT_ file throws even if it differs
        // from the first, e.g. FACE_INIT_MOBILE.dat then FACE_INIT_NORMAL.dat.
        val isFaceInit = isFaceInitPlugin(pluginName).let {
            // handle already loaded plugin
            if (it && faceInitLoaded) {
                true // duplicated plugin was attempted to load!
            } else {
                // first occurrence, set flag to prevent duplication
                if (it) faceInitLoaded = true
                false
            }
        }
        if (isFaceInit) throw MultipleFaceInitPluginsException()

        // The flag is set before the variant check below, so an initBlock name rejected for this
        // variant still counts as loaded.
        val isInitBlock = isInitBlockPlugin(pluginName).let {
            // handle already loaded plugin
            if (it && initBlockLoaded) {
                true // duplicated plugin was attempted to load!
            } else {
                // first occurrence, set flag to prevent duplication
                if (it) initBlockLoaded = true
                false
            }
        }
        if (isInitBlock) throw MultipleInitBlockPluginsException()

        // In case InitBlock and FaceInit plugins has not been tried to load twice
        // simply return whether plugin is proper for this variant
        return pluginName in variant.availablePlugins
    }

    /**
     * FACE.dat lacks FACE_INIT_, so it is never treated as a duplicate and may be allowed
     * repeatedly.
     */
    private fun isFaceInitPlugin(pluginName: String): Boolean {
        return PluginVariant.FACE.availablePlugins
            .filter { it.contains("FACE_INIT_") } // keeps only FACE_INIT_ plugins
            .contains(pluginName)
    }

    private fun isInitBlockPlugin(pluginName: String): Boolean {
        return PluginVariant.INIT_BLOCK.availablePlugins
            .filter { it.contains("initBlock") } // keeps only initBlock plugins
            .contains(pluginName)
    }
}
