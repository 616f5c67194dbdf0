/*
 * Three engine presets, each carrying a fixed integer code in mscValue.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data

enum class Preset(val mscValue: Int) { MSC_PRESET_TRACK(65537), MSC_PRESET_AUTHENT(65538), MSC_PRESET_CODE(65539) }
