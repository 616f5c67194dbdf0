/*
 * Converts a document detection frame into an ML Kit InputImage, either from raw NV21 bytes with
 * the frame's size and rotation, or by decoding the bytes as a compressed image.
 */
package com.ixsafen.android.sdk.capture.detector.helper

import android.graphics.BitmapFactory
import com.google.mlkit.vision.common.InputImage
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame

internal fun DocumentDetectionFrame.toInputImageFromYuv(): InputImage =
    InputImage.fromByteArray(data, frameWidth, frameHeight, rotation, InputImage.IMAGE_FORMAT_NV21)

internal fun DocumentDetectionFrame.toInputImageFromJpeg(): InputImage =
    InputImage.fromBitmap(requireNotNull(BitmapFactory.decodeByteArray(data, 0, data.size)) { "Not a JPEG frame" }, rotation)
