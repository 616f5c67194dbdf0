/*
 * Wraps raw feature bytes in RTBuffer objects whose length is the whole array, converting a batch
 * item by item.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.datConfiguration

import com.dramevik.plugin.core.features.FeatureDataConverter
import morpho.urt.msc.models.RTBuffer

class ConfigurationPluginConverter : FeatureDataConverter {
    override fun convertFeatureData(data: ByteArray): RTBuffer {
        return RTBuffer(data, data.size)
    }

    override fun convertFeaturesData(features: Array<ByteArray>): Array<Any> {
        // Output keeps input order and length, and an empty input gives an empty array.
        return features.map<ByteArray, Any> { convertFeatureData(it) }.toTypedArray()
    }
}
