/*
 * Wraps a ConfigurationPluginLoader and passes the PluginLoader calls on to it, adding access to a
 * single plugin. providePluginAssetPath takes the first allowed plugin and checks it against
 * ForcedAlgorithm. It then has the asset loader prepare that plugin under its own name and returns
 * the resulting path.
 */
package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator

internal class InitBlockLoader(private val pluginLoader: ConfigurationPluginLoader) :
    PluginLoader {
    private fun checkForcedPlugin(loadedPlugin: String) {
        val validPluginName = ForcedAlgorithm.validPluginName
        // Only a mismatch with a forced name that is set throws; when no name is forced, any
        // plugin passes.
        if (validPluginName != null && loadedPlugin != validPluginName.pluginName) {
            throw IllegalArgumentException("Algorithm plugin is different than set in configuration file.")
        }
    }

    override fun loadPlugins(converter: FeatureDataConverter): Array<Any> {
        return pluginLoader.loadPlugins(converter)
    }

    override fun configurator(): FeatureConfigurator {
        return pluginLoader.configurator()
    }

    override fun providePluginAssetsPaths(): List<String> {
        return pluginLoader.providePluginAssetsPaths()
    }

    /**
     * Loads and converts every available plugin, then keeps only the first; returns null when none
     * is available.
     */
    fun loadPlugin(converter: FeatureDataConverter): Any? = loadPlugins(converter).firstOrNull()

    fun providePluginAssetPath(): String {
        val loader = pluginLoader.assetLoader()
        val availablePlugins = pluginLoader.availablePlugins
        if (availablePlugins.isEmpty())
            throw NoSuchElementException("Can not load any algorithm plugin. Check your dependency configuration")

        // The first listed plugin is always the one used, so the listing order decides which
        // algorithm loads.
        val chosenPlugin = availablePlugins[0]
        checkForcedPlugin(chosenPlugin)
        loader.prepareAsset(
            pluginLoader.composeFullPath(chosenPlugin),
            chosenPlugin
        )
        return loader.pathOf(chosenPlugin)
    }
}
