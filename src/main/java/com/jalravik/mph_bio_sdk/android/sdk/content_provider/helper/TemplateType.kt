/*
 * Template kinds FACE, FINGER and IRIS, with UNKNOWN as a fourth value.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper

enum class TemplateType { FACE, FINGER, IRIS, UNKNOWN }
