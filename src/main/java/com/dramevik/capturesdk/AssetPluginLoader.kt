/*
 * Serves plugin files from the app's bundled assets through the PluginAssetLoader interface;
 * AnalyticsManager uses listAvailablePlugins to learn which plugin configurations ship with the
 * app.
 */
package com.dramevik.capturesdk

import android.content.Context
import com.dramevik.plugin.core.features.PluginAssetLoader
import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils
import java.io.FileNotFoundException

class AssetPluginLoader(private val context: Context): PluginAssetLoader {
   override fun listAvailablePlugins(path: String): List<String> {
      val am = context.resources.assets
      val files = am.list(path)
      // A null listing from AssetManager becomes an empty list rather than an error.
      return files?.asList() ?: emptyList()
   }

   override fun loadPluginAsset(path: String): ByteArray {
      val data = FileUtils.OpenAssetAsByteArray(context, path)
      if (data == null) { throw FileNotFoundException("Configuration file: $path does not exist") }
      return data
   }

   override fun pathOf(asset: String): String {
      return FileUtils.getInternalFilePath(context, asset)
   }

   override fun prepareAsset(path: String, outputFile: String) {
      FileUtils.unpackAssetToInternalStorage(context, path, outputFile)
   }
}
