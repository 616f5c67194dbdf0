package com.dramevik.plugin.core.features

interface PluginAssetLoader {

    fun loadPluginAsset(path: String): ByteArray
    /**
     * @param asset is name or a path of a resource
     *
     * @return path of the asset
     */
    fun pathOf(asset: String): String
    fun prepareAsset(path: String, outputFile: String)
    /**
     * Returns file names only; callers prepend pluginsDir to build full paths.
     */
    fun listAvailablePlugins(pluginsDir: String): List<String>
}
