/*
 * Passes feature bytes through unchanged, so a batch returns the same arrays, not copies, in input
 * order, typed as Any.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.datConfiguration

import com.dramevik.plugin.core.features.FeatureDataConverter

class InitBlockPluginConverter : FeatureDataConverter {
    override fun convertFeatureData(data: ByteArray): ByteArray {
        return data
    }

    override fun convertFeaturesData(features: Array<ByteArray>): Array<Any> {
        return features.map<ByteArray, Any> { convertFeatureData(it) }.toTypedArray()
    }
}
