package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.validators.PluginNameValidator
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.plugin.core.features.validators.PluginVariantValidator
import com.dramevik.plugin.core.features.validators.ValidPluginNames

internal class ConfigurationPluginLoader(
    private val pluginAssetLoader: PluginAssetLoader,
    private val featureConfigurator: FeatureConfigurator,
    private val variant: PluginVariant
) : PluginLoader {

    private val nameValidator: PluginNameValidator = PluginNameValidator()

    override fun configurator(): FeatureConfigurator {
        return featureConfigurator
    }

    override fun loadPlugins(converter: FeatureDataConverter): Array<Any> {
        return converter.convertFeaturesData(loadPlugins())
    }

    /**
     * Asset bytes come back in the same order as providePluginAssetsPaths.
     */
    private fun loadPlugins(): Array<ByteArray> {
        return providePluginAssetsPaths().map {
            pluginAssetLoader.loadPluginAsset(it)
        }.toTypedArray()
    }

    override fun providePluginAssetsPaths(): List<String> {
        // Each call re-reads availablePlugins and passes every plugin to processPlugin as a side
        // effect, so repeated calls process plugins again.
        return availablePlugins
            .onEach {
                featureConfigurator.processPlugin(it)
            }
            .map(::composeFullPath)
    }

    /**
     * Recomputed on every access: lists the configuration directory, keeps names equal to a
     * ValidPluginNames entry, then drops those the variant disallows. Each listing has its own
     * validator, so duplicates are caught within one listing, not across two.
     */
    internal val availablePlugins: List<String>
        get() = pluginAssetLoader
            .listAvailablePlugins(Assets.PLUGIN_CONFIGURATION_PATH)
            // a plugin name is valid when it matches one of the known plugin names
            .filter { name -> ValidPluginNames.values().any { it.pluginName == name } }
            .filter(PluginVariantValidator(variant)::isPluginAllowed)

    fun assetLoader(): PluginAssetLoader {
        return pluginAssetLoader
    }

    /**
     * For example, "x.dat" becomes "feature_configuration/x.dat".
     */
    internal fun composeFullPath(pluginFileName: String): String =
        "${Assets.PLUGIN_CONFIGURATION_PATH}/$pluginFileName"
}
