/*
 * Turns raw plugin bytes into loaded objects, one at a time or as arrays.
 */
package com.dramevik.plugin.core.features

interface FeatureDataConverter {
    fun convertFeatureData(data: ByteArray): Any?
    fun convertFeaturesData(features: Array<ByteArray>): Array<Any>
}
