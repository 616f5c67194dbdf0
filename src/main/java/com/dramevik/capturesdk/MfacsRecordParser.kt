/*
 * Decodes one fixed-layout binary analytics record through a single static parse on the named
 * companion object. parse rejects any array whose size is not 108, wraps it in a little-endian
 * ByteBuffer held in the companion's buffer property, reads 45 fields at fixed absolute offsets,
 * and passes them positionally to the MfacsRecord constructor. The layout is one int, 24 single
 * bytes, twelve floats, five ints and three floats, with no gaps between fields. Because buffer
 * lives on the companion, every caller of parse shares it.
 */
package com.dramevik.capturesdk

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parses a fixed 108-byte analytics record into an MfacsRecord.
 */
class MfacsRecordParser {
    /**
     * Kotlin callers reach parse as MfacsRecordParser.parse or through the AnalyticsReader name,
     * and no MfacsRecordParser instance is needed.
     */
    companion object AnalyticsReader {
        /**
         * Replaced on every parse call; reading it before the first parse throws, since it is
         * lateinit.
         */
        lateinit var buffer: ByteBuffer

        @JvmStatic
        fun parse(data: ByteArray): MfacsRecord {
            // The last field is a 4-byte float at offset 104, so the record ends at 108. Any other
            // length, including empty input, is rejected.
            if (data.size != 108) throw IllegalStateException("Analytics data should be 108 bytes long")
            // Every multi-byte field is little-endian. For example, bytes 01 00 00 00 at offset 0
            // give Version 1.
            buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            // Each local starts as a zero of its type and is reassigned below. Despite the
            // nullable types, none can end up null, because every ByteBuffer getter returns a
            // primitive.
            var Version : Int? = 0
            var SegmentationCapturedAll : Byte? = 0
            var AutocaptureStart : Byte? = 0
            var AutocaptureDay1 : Byte? = 0
            var AutocaptureDay2 : Byte? = 0
            var AutocaptureDay3 : Byte? = 0
            var AutocaptureThermal1 : Byte? = 0
            var AutocaptureThermal2 : Byte? = 0
            var AutocaptureDefogger1 : Byte? = 0
            var AutocaptureDefogger2 : Byte? = 0
            var AutocaptureDefogger3 : Byte? = 0
            var AutocaptureDefogger4 : Byte? = 0
            var AutocaptureEdge : Byte? = 0
            var AutocaptureFeet1 : Byte? = 0
            var AutocaptureFeet2 : Byte? = 0
            var AutocaptureFeet3 : Byte? = 0
            var AutocaptureFeet4 : Byte? = 0
            var AutocaptureManualGuideline : Byte? = 0
            var AutocaptureManualCentered : Byte? = 0
            var AutocaptureManualSmallStartedUndeterminedValue : Byte? = 0
            var AutocaptureManualSmallStartedCapturedFromDistant : Byte? = 0
            var AutocaptureManualSmallStartedCapturedFromUnknownPosition: Byte? = 0
            var AutocaptureManualSmallStartedCapturedFromClose: Byte? = 0
            var AutocaptureManualSmallPositionerDisplayed : Byte? = 0
            var AutocaptureManualSmallOKPositionerDisplayed : Byte? = 0
            // Float fields are decoded from raw IEEE 754 bits. No 4-byte pattern makes getFloat
            // fail, though some give NaN or infinity, and those pass through unchecked.
            var CaptureDuration : Float? = 0F
            var DistDetectRatioFirst : Float? = 0F
            var DistDetectRatioLast : Float? = 0F
            var DistDetectRatioAvg : Float? = 0F
            var DistDetectRatioStddev : Float? = 0F
            var DetectEyeRatioFirst : Float? = 0F
            var DetectEyeRatioLast : Float? = 0F
            var DetectEyeRatioAvg : Float? = 0F
            var DetectEyeRatioStddev : Float? = 0F
            var DetectIrisRatioFirst : Float? = 0F
            var DetectIrisRatioLast : Float? = 0F
            var DetectIrisRatioAvg : Float? = 0F
            // The frame counters are signed Ints. In little-endian order the sign comes from a
            // field's fourth byte, so any value whose fourth byte is 0x80 or higher reads as
            // negative; FF FF FF FF reads as -1.
            var NbFrameDefocusAssessed : Int? = 0
            var NbFrameResolutionAssessed : Int? = 0
            var NbFrameGainAssessed : Int? = 0
            var NbFrameIrisDetect : Int? = 0
            var NbFrameIrisSegmentation : Int? = 0
            var NbMovementAssessed : Float? = 0F
            var MovementComplexityAvg : Float? = 0F
            var MovementComplexityLast : Float? = 0F


            // Absolute-index reads leave the buffer position untouched, so the reads below can
            // happen in any order.
            Version = buffer.getInt(0)
            // Offsets 4 to 27 hold 24 one-byte fields, kept as signed Bytes, so a stored 0xFF
            // reads as -1.
            SegmentationCapturedAll = buffer.get(4)
            AutocaptureStart = buffer.get(5)
            AutocaptureDay1 = buffer.get(6)
            AutocaptureDay2 = buffer.get(7)
            AutocaptureDay3 = buffer.get(8)
            AutocaptureThermal1 = buffer.get(9)
            AutocaptureThermal2 = buffer.get(10)
            AutocaptureDefogger1 = buffer.get(11)
            AutocaptureDefogger2 = buffer.get(12)
            AutocaptureDefogger3 = buffer.get(13)
            AutocaptureDefogger4 = buffer.get(14)
            AutocaptureEdge = buffer.get(15)
            AutocaptureFeet1 = buffer.get(16)
            AutocaptureFeet2 = buffer.get(17)
            AutocaptureFeet3 = buffer.get(18)
            AutocaptureFeet4 = buffer.get(19)
            AutocaptureManualGuideline = buffer.get(20)
            AutocaptureManualCentered = buffer.get(21)
            AutocaptureManualSmallStartedUndeterminedValue = buffer.get(22)
            AutocaptureManualSmallStartedCapturedFromDistant = buffer.get(23)
            AutocaptureManualSmallStartedCapturedFromUnknownPosition = buffer.get(24)
            AutocaptureManualSmallStartedCapturedFromClose = buffer.get(25)
            AutocaptureManualSmallPositionerDisplayed = buffer.get(26)
            // The 24th one-byte field lands at 4 + 23 = 27, directly before the first float at 28.
            AutocaptureManualSmallOKPositionerDisplayed = buffer.get(27)

            // Offsets 28 to 75 hold twelve 4-byte floats, one every 4 bytes.
            CaptureDuration = buffer.getFloat(28)
            DistDetectRatioFirst= buffer.getFloat(32)
            DistDetectRatioLast= buffer.getFloat(36)
            DistDetectRatioAvg = buffer.getFloat(40)
            DistDetectRatioStddev= buffer.getFloat(44)
            DetectEyeRatioFirst= buffer.getFloat(48)
            DetectEyeRatioLast= buffer.getFloat(52)
            DetectEyeRatioAvg= buffer.getFloat(56)
            DetectEyeRatioStddev = buffer.getFloat(60)
            DetectIrisRatioFirst = buffer.getFloat(64)
            DetectIrisRatioLast= buffer.getFloat(68)
            // The twelfth float starts at 28 + 11 * 4 = 72 and ends at 75, so the int block begins
            // at 76.
            DetectIrisRatioAvg= buffer.getFloat(72)
            // Offsets 76 to 95 hold five 4-byte ints.
            NbFrameDefocusAssessed= buffer.getInt(76)
            NbFrameResolutionAssessed= buffer.getInt(80)
            NbFrameGainAssessed = buffer.getInt(84)
            NbFrameIrisDetect = buffer.getInt(88)
            // The fifth int starts at 76 + 4 * 4 = 92 and ends at 95, leaving 96 for the trailing
            // floats.
            NbFrameIrisSegmentation = buffer.getInt(92)

            // Offsets 96 to 107 hold the last three floats, which end exactly at the 108-byte size
            // checked above.
            NbMovementAssessed = buffer.getFloat(96)
            MovementComplexityAvg  = buffer.getFloat(100)
            MovementComplexityLast = buffer.getFloat(104)

            // Arguments are positional, so their order must match the MfacsRecord constructor
            // exactly.
            return MfacsRecord(Version,
                SegmentationCapturedAll,
                AutocaptureStart,
                AutocaptureDay1,
                AutocaptureDay2,
                AutocaptureDay3,
                AutocaptureThermal1,
                AutocaptureThermal2,
                AutocaptureDefogger1,
                AutocaptureDefogger2,
                AutocaptureDefogger3,
                AutocaptureDefogger4,
                AutocaptureEdge,
                AutocaptureFeet1,
                AutocaptureFeet2,
                AutocaptureFeet3,
                AutocaptureFeet4,
                AutocaptureManualGuideline,
                AutocaptureManualCentered ,
                AutocaptureManualSmallStartedUndeterminedValue ,
                AutocaptureManualSmallStartedCapturedFromDistant ,
                AutocaptureManualSmallStartedCapturedFromUnknownPosition,
                AutocaptureManualSmallStartedCapturedFromClose ,
                AutocaptureManualSmallPositionerDisplayed ,
                AutocaptureManualSmallOKPositionerDisplayed ,
                CaptureDuration,
                DistDetectRatioFirst,
                DistDetectRatioLast,
                DistDetectRatioAvg,
                DistDetectRatioStddev,
                DetectEyeRatioFirst,
                DetectEyeRatioLast,
                DetectEyeRatioAvg,
                DetectEyeRatioStddev,
                DetectIrisRatioFirst,
                DetectIrisRatioLast,
                DetectIrisRatioAvg,
                NbFrameDefocusAssessed,
                NbFrameResolutionAssessed,
                NbFrameGainAssessed,
                NbFrameIrisDetect,
                NbFrameIrisSegmentation,
                NbMovementAssessed,
                MovementComplexityAvg,
                MovementComplexityLast
            )
        }
    }
}
