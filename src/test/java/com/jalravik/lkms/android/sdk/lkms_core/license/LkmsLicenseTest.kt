/*
 * Builds license data by hand as a run of length-prefixed named items and checks how LkmsLicense
 * derives features from it. Items whose value is an encoded expiry become features, in order, and
 * other items are left out. Malformed data makes the constructor throw
 * LkmsRequestValidationFailureException.
 */
package com.jalravik.lkms.android.sdk.lkms_core.license

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException
import com.zenlania.lkms.shared.Expiry
import com.zenlania.lkms.shared.LicenseUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LkmsLicenseTest {

    /**
     * Each item is a two-byte big-endian length, one name-length byte, the name and the value; the
     * length counts all but its own two bytes, so FACE with a three-byte value gives 1+4+3 = 8,
     * written as 0 then 8.
     */
    private fun item(name: String, value: ByteArray): ByteArray {
        val length = 1 + name.length + value.size
        return byteArrayOf((length shr 8).toByte(), length.toByte(), name.length.toByte()) + name.toByteArray() + value
    }

    @Test
    fun featuresAreTheItemsWithAnExpiryAndExpireAtTheirInterval() {
        val now = LicenseUtils.currentTimeIntervals()
        val data = item("X509", ByteArray(300) { 7 }) + item("FACE", Expiry.encodeExpiry(now)) +
            item("FINGER", Expiry.encodeExpiry(now + 10)) + item("IRIS", ByteArray(0))
        val features = LkmsLicense("id", "p", LicenseStatus.VALID, data).features
        assertEquals(listOf("FACE", "FINGER"), features.map { it.name })
        // An expiry equal to the current interval already counts as expired.
        assertTrue(features[0].isExpired)
        assertFalse(features[1].isExpired)
        // Intervals map to milliseconds at 30000 each, so now+10 lies 300000 ms, five minutes,
        // past the start of the current interval.
        assertEquals((now + 10) * 30000L, features[1].expirationDate.time)
    }

    @Test
    fun malformedDataIsRejected() {
        assertThrows(LkmsRequestValidationFailureException::class.java) {
            // A FACE item with a three-byte value is refused rather than skipped.
            LkmsLicense("id", "p", LicenseStatus.VALID, item("FACE", byteArrayOf(1, 2, 3)))
        }
        assertThrows(LkmsRequestValidationFailureException::class.java) {
            // Cut to five bytes, the item's declared length runs past the end of the data.
            LkmsLicense("id", "p", LicenseStatus.VALID, item("FACE", Expiry.encodeExpiry(1)).copyOf(5))
        }
    }
}
