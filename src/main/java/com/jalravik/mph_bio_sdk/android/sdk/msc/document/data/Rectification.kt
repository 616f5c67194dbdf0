/*
 * Rectification switch whose integer code is 0 for DISABLE and 1 for ENABLE.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

enum class Rectification(val mscValue: Int) { DISABLE(0), ENABLE(1) }
