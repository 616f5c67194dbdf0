/*
 * Origin of an image: camera capture, identity document, or unknown.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

enum class ImageSource { CAMERA, ID_DOCUMENT, UNKNOWN }
