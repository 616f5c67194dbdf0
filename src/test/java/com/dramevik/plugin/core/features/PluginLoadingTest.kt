/*
 * Checks how ConfigurationPluginLoader and InitBlockLoader pick plugin files from the
 * feature_configuration assets for a PluginVariant, and how loading changes the
 * FeatureConfigurator. Small test doubles replace the asset folder and the data converter. As a
 * result, each loaded plugin shows up as its own file name.
 */
package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.plugin.core.features.validators.exception.MultipleInitBlockPluginsException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginLoadingTest {
    /** The asset folder feature_configuration with the given files, each holding its own name's bytes. */
    private class Assets(private val names: List<String>) : PluginAssetLoader {
        /**
         * Records each path passed to prepareAsset, so a test can see which asset was unpacked and
         * from where.
         */
        val prepared = mutableListOf<String>()
        override fun listAvailablePlugins(pluginsDir: String) = names
        override fun loadPluginAsset(path: String) = path.substringAfterLast('/').toByteArray()
        override fun pathOf(asset: String) = "/data/files/$asset"
        override fun prepareAsset(path: String, outputFile: String) { prepared += path }
    }

    private object Converter : FeatureDataConverter {
        /**
         * Turns the bytes back into text, so loadPlugins returns the names of the files it picked.
         */
        override fun convertFeatureData(data: ByteArray): Any? = String(data)
        override fun convertFeaturesData(features: Array<ByteArray>): Array<Any> = features.map { String(it) }.toTypedArray()
    }

    @Test
    fun faceVariantLoadsItsKnownPluginsAndTurnsArtefactsOffForTheMobileInit() {
        val configurator = FeatureConfigurator()
        val loader = ConfigurationPluginLoader(Assets(listOf("FACE.dat", "notes.txt", "FACE_INIT_MOBILE.dat", "DOC.dat")), configurator, PluginVariant.FACE)

        // Of the four assets, only the two FACE files load, in listed order; notes.txt and DOC.dat
        // are skipped.
        assertArrayEquals(arrayOf<Any>("FACE.dat", "FACE_INIT_MOBILE.dat"), loader.loadPlugins(Converter))
        // After this load, artefacts are off and template compression also stays off.
        assertFalse(configurator.faceConfiguration().artefactsEnabled)
        assertFalse(configurator.matcherConfiguration().templateCompressionEnabled)
    }

    @Test
    fun initBlockIsUnpackedAndTurnsCompressionOn() {
        val assets = Assets(listOf("FACE.dat", "initBlock_STANDARD_FACE_F5_4_LOW75.dat"))
        val configurator = FeatureConfigurator()
        val loader = InitBlockLoader(ConfigurationPluginLoader(assets, configurator, PluginVariant.INIT_BLOCK))

        // The returned path comes from pathOf, and prepareAsset received the asset under
        // feature_configuration/. FACE.dat is ignored by the INIT_BLOCK variant.
        assertEquals("/data/files/initBlock_STANDARD_FACE_F5_4_LOW75.dat", loader.providePluginAssetPath())
        assertEquals(listOf("feature_configuration/initBlock_STANDARD_FACE_F5_4_LOW75.dat"), assets.prepared)
        assertEquals("initBlock_STANDARD_FACE_F5_4_LOW75.dat", loader.loadPlugin(Converter))
        // Unlike the face load above, loading an init block turns template compression on.
        assertTrue(configurator.matcherConfiguration().templateCompressionEnabled)
    }

    @Test(expected = MultipleInitBlockPluginsException::class)
    fun twoInitBlocksAreRefused() {
        // Two init block files in one folder make providePluginAssetPath throw rather than pick
        // one of them.
        val assets = Assets(listOf("initBlock_STANDARD_FACE_F5_0_VID81.dat", "initBlock_STANDARD_FACE_F6_0_IDD80.dat"))
        InitBlockLoader(ConfigurationPluginLoader(assets, FeatureConfigurator(), PluginVariant.INIT_BLOCK)).providePluginAssetPath()
    }
}
