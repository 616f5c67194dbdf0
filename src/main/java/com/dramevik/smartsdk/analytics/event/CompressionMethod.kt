/*
 * An enum whose only value is JPEG.
 */
package com.dramevik.smartsdk.analytics.event

enum class CompressionMethod { JPEG }
