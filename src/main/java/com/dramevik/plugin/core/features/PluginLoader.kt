/*
 * Contract for loaders that resolve plugin asset paths, convert loaded plugins, and expose a
 * configurator.
 */
package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator

internal interface PluginLoader{
    fun loadPlugins(converter: FeatureDataConverter): Array<Any>
    fun configurator(): FeatureConfigurator
    fun providePluginAssetsPaths(): List<String>
}
