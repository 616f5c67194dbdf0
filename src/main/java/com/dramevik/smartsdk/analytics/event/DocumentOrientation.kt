/*
 * An enum with two orientations: landscape or portrait.
 */
package com.dramevik.smartsdk.analytics.event

enum class DocumentOrientation { LANDSCAPE, PORTRAIT }
