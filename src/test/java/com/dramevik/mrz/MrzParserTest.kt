/*
 * Parses sample machine readable zones with MrzParser and checks the fields seen through the SDK
 * record adapters. A two-line passport goes through MrpAdapter and a three-line TD1 card through
 * MrtdTd1Adapter. It also checks that a bad check digit raises MrzParseException.
 */
package com.dramevik.mrz

import com.dramevik.capturesdk.MrpAdapter
import com.dramevik.capturesdk.MrtdTd1Adapter
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentCode
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentFormat
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzSex
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MrzParserTest {
    /**
     * Two lines of 44 characters. On the second line each field is followed by its check digit,
     * e.g. L898902C3 then 6, and the final 0 is the composite check digit.
     */
    private val passport = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"

    @Test
    fun passportFieldsReachTheRecordWrapper() {
        val record = MrpAdapter(MrzParser.parse(passport))
        assertEquals(MorphoMrzDocumentFormat.PASSPORT, record.documentFormat)
        assertEquals(MorphoMrzDocumentCode.PASSPORT, record.documentType)
        assertEquals("ERIKSSON", record.surname)
        // A single < inside the given names becomes a space, while << separates the surname from
        // the given names.
        assertEquals("ANNA MARIA", record.givenNames)
        assertEquals("L898902C3", record.documentNumber)
        assertEquals("UTO", record.nationality)
        assertEquals(MorphoMrzSex.FEMALE, record.sex)
        assertEquals("ZE184226B", record.personalNumber)
        // GregorianCalendar months are zero-based, so the MRZ month 08 is passed as 7, and 04 as 3
        // on the next line.
        assertEquals(GregorianCalendar(1974, 7, 12).time, record.dateOfBirth!!.getDate())
        assertEquals(GregorianCalendar(2012, 3, 15).time, record.expirationDate!!.getDate())
    }

    @Test
    fun identityCardOfThreeLines() {
        // Three lines of 30 characters: the document number on the first, birth and expiry on the
        // second, and the name on the third.
        val record = MrtdTd1Adapter(MrzParser.parse(
            "I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<"))
        assertEquals(MorphoMrzDocumentFormat.MRTD_TD1, record.documentFormat)
        assertEquals("D23145890", record.documentNumber)
        assertEquals("ERIKSSON", record.surname)
    }

    @Test
    fun wrongCheckDigitIsAChecksumError() {
        // The document handler reports WRONG_MRZ_CHECKSUM for exactly this message.
        val e = assertThrows(MrzParseException::class.java) { MrzParser.parse(passport.replace("C36UTO", "C37UTO")) }
        // Changing the document number's check digit from 6 to 7 keeps the line well formed, so
        // only the checksum test catches it.
        assertTrue(e.message!!.contains("Wrong mrz checksum"))
        // Here the final composite check digit changes from 0 to 1. This must fail too, though the
        // message is not checked.
        assertThrows(MrzParseException::class.java) { MrzParser.parse(passport.dropLast(1) + "1") }
    }
}
