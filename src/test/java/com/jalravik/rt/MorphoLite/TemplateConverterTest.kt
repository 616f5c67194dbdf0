/*
 * Exercises the template converter of a MorphoLite instance. Finger templates are extracted from
 * synthetic greyscale images, converted to ISO 19794-2 with a finger position, then concatenated
 * and split back. Other tests expect bad format or ordering arguments to be refused and a deleted
 * converter to reject calls. JUnit builds a fresh instance per test, so the converter deleted in
 * one test does not affect the others.
 */
package com.jalravik.rt.MorphoLite

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplateConverterTest {
    private val ml = MorphoLite.create("FACE FINGER".toByteArray(), 1, false, null, LogLevel.DEBUG, null)
    private val converter = ml.createConverter()

    /**
     * Pixel (x, y) is x * seed + y * (seed xor 5) as a byte. Seed 3 gives 3x + 6y and seed 7 gives
     * 7x + 2y, so the two fingers get different patterns.
     */
    private fun image(seed: Int) = Image.create(Image.HLColorSpace.HL_Mono, 64, 64, 500f,
        ByteArray(64 * 64) { ((it % 64) * seed + (it / 64) * (seed xor 5)).toByte() })

    private fun finger(seed: Int, at: BiometricLocation): FingerPrintTemplate {
        val out = FingerPrintTemplate(null, null)
        // Takes the first extracted template and writes the converted one into out with the given
        // finger position.
        converter.convert(ml.createMinutiaeExtractor().extract(image(seed), FingerTemplateFormat.PK_COMP)[0], FingerTemplateFormat.ISO_19794_2,
            out, 0, 500, 500, 0, at, MinutiaeOrder.MLT_MO_NoOrdering, MinutiaeOrder.MLT_MO_NoOrdering, ProductOwner.DEFAULT, ProductType.DEFAULT)
        return out
    }

    @Test
    fun convertedFingerTemplatesConcatenatedAndSplitGiveThemBack() {
        val index = finger(3, BiometricLocation.FINGER_RIGHT_INDEX)
        val thumb = finger(7, BiometricLocation.FINGER_RIGHT_THUMB)
        assertEquals(BiometricLocation.FINGER_RIGHT_INDEX, UtilsTemplate.getBiometricLocation(index))
        // With false the parts come back in concatenation order, index first.
        val parts = converter.split(converter.concat(listOf(index, thumb)), false)
        assertEquals(2, parts.size)
        assertArrayEquals(index.templateBuffer, parts[0].templateBuffer)
        assertArrayEquals(thumb.templateBuffer, parts[1].templateBuffer)
        // The one-argument split sorts by finger position code: thumb (1) before index (2).
        assertEquals(listOf(BiometricLocation.FINGER_RIGHT_THUMB, BiometricLocation.FINGER_RIGHT_INDEX),
            converter.split(converter.concat(listOf(index, thumb))).map { UtilsTemplate.getBiometricLocation(it) })
    }

    @Test(expected = MorphoLiteException::class)
    fun onlyMimaToMocIsAccepted() {
        val face = ml.createFaceExtractor().extract(BiometricLocation.FACE_FRONTAL, image(3))[0] as FaceTemplate
        // Expected to throw for this pairing of the MOC and MIMA face formats.
        converter.convert(face, FaceTemplate.Format.MOC, FaceTemplate.Format.MIMA)
    }

    @Test(expected = MorphoLiteException::class)
    fun orderingTypeWithoutOrderingIsRefused() {
        converter.convert(FingerPrintTemplate(null, null), FingerTemplateFormat.ISO_19794_2, FingerPrintTemplate(null, null), 0, 500, 500, 0,
            BiometricLocation.FINGER_RIGHT_INDEX, MinutiaeOrder.MLT_MO_NoOrdering, MinutiaeOrder.MLT_MO_Angle, ProductOwner.DEFAULT, ProductType.DEFAULT)
    }

    @Test(expected = IllegalStateException::class)
    fun aDeletedConverterMakesNoFurtherCalls() {
        converter.delete()
        converter.split(FingerPrintTemplate(null, null))
    }
}
