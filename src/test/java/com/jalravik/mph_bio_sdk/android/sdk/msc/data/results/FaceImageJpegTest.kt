/*
 * Checks that face and document images encode to JPEG and embed a capture result as an EXIF maker
 * note only after one is set. The face test installs a recording logger in LoggingManager. The
 * state the test class shares is the events map and the logger flag, which off resets after each
 * test. makerNote reads the note back with Apache Commons Imaging and yields null when no note was
 * written.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

import android.graphics.BitmapFactory
import com.dramevik.capturesdk.CaptureInfo
import com.dramevik.capturesdk.DefaultCaptureOptions
import com.dramevik.capturesdk.EventCallback
import com.dramevik.capturesdk.FaceCaptureResult
import com.dramevik.capturesdk.MakerNoteTags
import com.dramevik.smartsdk.analytics.LoggingManager
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.DocumentImage
import org.apache.commons.imaging.Imaging
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.dramevik.capturesdk.DeviceInfo
import com.dramevik.capturesdk.DocumentCaptureResult
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.smartsdk.analytics.Result
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceImageJpegTest {
    private val events = mutableMapOf<String, Any>()
    private val w = 40
    private val h = 30
    /**
     * Horizontal ramp: the byte at index i gets column i % 40 times 6, so column 0 is 0 and column
     * 39 is 234, the same on all 30 rows.
     */
    private val grey = ByteArray(w * h) { ((it % w) * 6).toByte() }

    /**
     * Null at any step: no JPEG metadata, no EXIF directory or no maker note field.
     */
    private fun makerNote(jpeg: ByteArray) =
        (Imaging.getMetadata(jpeg) as? JpegImageMetadata)?.exif?.findField(MakerNoteTags.makerNoteTagInfo)?.stringValue

    private fun face() = FaceImage(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, grey, w, w, h, ColorSpace.Y8, 500f,
        Metadata(byteArrayOf(1), DefaultCaptureOptions()))

    /**
     * Resets the flag so later tests do not report through the recording logger.
     */
    @After fun off() { LoggingManager.initialized = false }

    @Test
    fun faceJpegDecodesToTheImageAndCarriesTheMakerNote() {
        LoggingManager.logger = object : EventCallback {
            override fun setParameter(key: String, value: Any) { events[key] = value }
            override fun send(block: () -> Unit, onError: (Throwable) -> Unit) {}
        }
        LoggingManager.initialized = true
        val image = face()
        // Before setMakerNote the encoded JPEG has no maker note field at all.
        assertNull(makerNote(image.toJPEG()!!))
        image.setMakerNote(FaceCaptureResult(emptyMap(), DeviceInfo("d", "n", "android", "15"), Date(), FaceLiveness.PASSIVE,
            Result.SUCCESS, 5, CaptureInfo(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), 1, 0, 0, 0f, "g", 1, FaceLivenessSecurityLevel.HIGH, emptyList()))
        // Clearing here keeps only the events raised by the second toJPEG call, so the key check
        // below ignores anything logged earlier.
        events.clear()
        val jpeg = image.toJPEG()!!
        val bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(w, bmp.width); assertEquals(h, bmp.height)
        // The attempt group "g" and attempt number 1 passed to FaceCaptureResult are expected as
        // adjacent JSON members in the note.
        assertTrue(makerNote(jpeg)!!.contains("\"attemptGroupUuid\":\"g\",\"attemptNumber\":1"))
        assertEquals(setOf("COMPRESSION"), events.keys)
    }

    @Test
    fun documentJpegCarriesAMakerNoteOnlyWhenSet() {
        val doc = DocumentImage(grey, w, w, h, ColorSpace.Y8, 500f, null)
        // DocumentImage.toJPEG returns a non-null array, and without a note set it carries no
        // maker note either.
        assertNull(makerNote(doc.toJPEG()))
        doc.setMakerNote(DocumentCaptureResult(emptyMap(), DeviceInfo("d", "n", "android", "15"), Date(), Result.SUCCESS,
            DocumentCaptureMode.READ_MRZ, 5, "g", 1, emptyList()))
        val jpeg = doc.toJPEG()
        assertEquals(h, Imaging.getImageSize(jpeg).height)
        assertTrue(makerNote(jpeg)!!.contains("\"mode\":\"READ_MRZ\""))
    }
}
