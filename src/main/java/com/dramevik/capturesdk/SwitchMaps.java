/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, so that a
 * switch over SDK liveness, capture-mode, log-level, sub-preset and app enums, or over the
 * plugin's DocumentCaptureMode, can branch on a plain int. The single static initializer fills
 * every table once, when the class is first initialized, and nothing in this class writes to them
 * afterwards. A caller indexes a table with a constant's ordinal() and switches on the stored
 * value. A slot left at Java's default of zero matches none of the positive case numbers. Tables
 * for the same enum whose names end in extra dollar signs are separate maps, and each one numbers
 * its cases in its own order.
 */
package com.dramevik.capturesdk;

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode;
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.App;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.SubPreset;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness;

/**
 * Ordinal-to-case tables used by switch statements over SDK enums.
 */
public final class SwitchMaps {
    /**
     * FaceLiveness table with four slots: slot 0 holds 4 and slots 1 to 3 hold 1 to 3, so ordinal
     * 0 is the last case of its switch. Like every table here, final fixes only the array
     * reference, so the element values stay writable and a write would change every switch that
     * reads the table.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness;
    /**
     * Eleven slots, where slot i holds i + 1; for example, ordinal 4 maps to case 5.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel;
    /**
     * A distinct array with the same eleven values as the unsuffixed table, so changing one leaves
     * the other untouched.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$;
    /**
     * A third independent copy with the same i + 1 numbering.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$;
    /**
     * FingerLiveness table filled in reverse: slot 3 holds 1 and slot 0 holds 4, so a higher
     * ordinal gives a lower case number.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness;
    /**
     * Seven slots, each given a distinct case number from 1 to 7; slot 1 holds 1 and slot 0 holds
     * 2, so case order differs from ordinal order.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode;
    /**
     * Five slots, of which only 0 to 3 are filled, so ordinal 4 reads zero and matches none of the
     * four cases.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel;
    /**
     * Sized from values().length and indexed by ordinal(), so unlike the fixed-size tables it
     * keeps matching when constants are added or reordered.
     */
    public static final int[] $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode;
    /**
     * Same twelve constants as the unsuffixed table, but READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM and
     * READ_MRZ_DOCUMENT_IMAGE_MEDIUM swap case numbers 2 and 3.
     */
    public static final int[] $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$;
    /**
     * Numbers the MRZ reading modes first, then the QR modes, then the image captures; READ_MRZ
     * gets 3 here, against 1 in the other two tables.
     */
    public static final int[] $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$;
    /**
     * Forty slots, of which only 13, 33 and 37 are set, to 3, 1 and 2; the other thirty-seven read
     * zero.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$SubPreset;
    /**
     * Eleven slots with only 3 to 10 set, so ordinals 0, 1 and 2 read zero; slot 8 holds 8, while
     * slots 9 and 10 hold 6 and 7.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$;
    /**
     * Ten slots, with only 2, 3, 8 and 9 set to the cases 1 through 4; the other six read zero.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App;

    static {
        // Calling values() makes sure the enum class is initialized before its constants are read,
        // and the returned array is discarded. The size below is a fixed 4 and the slots are
        // literals, so they line up with FaceLiveness only while it keeps that count and
        // declaration order.
        FaceLiveness.values();
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness = new int[4];
        // Each constant is read into a local before the store that follows it, but the store's
        // index is a literal rather than that constant's ordinal().
        FaceLiveness faceMedium = FaceLiveness.MEDIUM;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[1] = 1;
        FaceLiveness faceHigh = FaceLiveness.HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[2] = 2;
        FaceLiveness facePassive = FaceLiveness.PASSIVE;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[3] = 3;
        FaceLiveness faceNoLiveness = FaceLiveness.NO_LIVENESS;
        // Slot 0 is filled last, yet it receives the highest case number, 4.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[0] = 4;
        FaceLivenessSecurityLevel.values();
        // Eleven slots, each set to its index plus one, so every ordinal from 0 to 10 has a
        // distinct nonzero case.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel = new int[11];
        FaceLivenessSecurityLevel levelLow = FaceLivenessSecurityLevel.LOW;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[0] = 1;
        FaceLivenessSecurityLevel levelMedium = FaceLivenessSecurityLevel.MEDIUM;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[1] = 2;
        FaceLivenessSecurityLevel levelHigh = FaceLivenessSecurityLevel.HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[2] = 3;
        FaceLivenessSecurityLevel levelVeryHigh = FaceLivenessSecurityLevel.VERY_HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[3] = 4;
        FaceLivenessSecurityLevel levelVeryHigh2 = FaceLivenessSecurityLevel.VERY_HIGH2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[4] = 5;
        FaceLivenessSecurityLevel levelVeryHigh3 = FaceLivenessSecurityLevel.VERY_HIGH3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[5] = 6;
        FaceLivenessSecurityLevel levelVeryHigh4 = FaceLivenessSecurityLevel.VERY_HIGH4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[6] = 7;
        FaceLivenessSecurityLevel levelVeryHigh5 = FaceLivenessSecurityLevel.VERY_HIGH5;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[7] = 8;
        FaceLivenessSecurityLevel levelVeryHigh6 = FaceLivenessSecurityLevel.VERY_HIGH6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[8] = 9;
        FaceLivenessSecurityLevel levelVeryHigh7 = FaceLivenessSecurityLevel.VERY_HIGH7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[9] = 10;
        FaceLivenessSecurityLevel levelVeryHigh8 = FaceLivenessSecurityLevel.VERY_HIGH8;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[10] = 11;
        // A second array of the same length is built with identical values; values() is called
        // again, but no constants are read into locals.
        FaceLivenessSecurityLevel.values();
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$ = new int[11];
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[0] = 1;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[1] = 2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[2] = 3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[3] = 4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[4] = 5;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[5] = 6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[6] = 7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[7] = 8;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[8] = 9;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[9] = 10;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$[10] = 11;
        // A third copy, built the same way as the one above.
        FaceLivenessSecurityLevel.values();
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$ = new int[11];
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[0] = 1;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[1] = 2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[2] = 3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[3] = 4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[4] = 5;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[5] = 6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[6] = 7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[7] = 8;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[8] = 9;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[9] = 10;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$[10] = 11;
        // Four fixed slots; because the array is not sized from values(), an ordinal of 4 or more
        // would throw ArrayIndexOutOfBoundsException at lookup.
        FingerLiveness.values();
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness = new int[4];
        FingerLiveness fingerMedium = FingerLiveness.MEDIUM;
        // Stores run from slot 3 down to slot 0 while the case numbers climb from 1 to 4; for
        // example, ordinal 1 reads 3.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness[3] = 1;
        FingerLiveness fingerLow = FingerLiveness.LOW;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness[2] = 2;
        FingerLiveness fingerVeryLow = FingerLiveness.VERY_LOW;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness[1] = 3;
        FingerLiveness fingerNoLiveness = FingerLiveness.NO_LIVENESS;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FingerLiveness[0] = 4;
        BioCaptureMode.values();
        // Seven slots, and all seven are set below, so no ordinal from 0 to 6 reads zero.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode = new int[7];
        BioCaptureMode leftHand = BioCaptureMode.FINGERPRINT_LEFT_HAND;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[1] = 1;
        BioCaptureMode rightHand = BioCaptureMode.FINGERPRINT_RIGHT_HAND;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[0] = 2;
        BioCaptureMode fourFingers = BioCaptureMode.FOUR_FINGERS;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[4] = 3;
        BioCaptureMode oneFinger = BioCaptureMode.ONE_FINGER;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[5] = 4;
        BioCaptureMode rightHandAuthentication = BioCaptureMode.FINGERPRINT_RIGHT_HAND_AUTHENTICATION;
        // Slots 2 and 3 receive cases 5 and 6 after slots 4 and 5 have taken 3 and 4, so the case
        // numbers follow the order of the stores, not the order of the slots.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[2] = 5;
        BioCaptureMode leftHandAuthentication = BioCaptureMode.FINGERPRINT_LEFT_HAND_AUTHENTICATION;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[3] = 6;
        BioCaptureMode authentication = BioCaptureMode.AUTHENTICATION;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[6] = 7;
        LogLevel.values();
        // Five slots, but only four stores follow, which leaves slot 4 at zero.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel = new int[5];
        LogLevel logDebug = LogLevel.DEBUG;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel[0] = 1;
        LogLevel logInfo = LogLevel.INFO;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel[1] = 2;
        LogLevel logWarning = LogLevel.WARNING;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel[2] = 3;
        LogLevel logError = LogLevel.ERROR;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$LogLevel[3] = 4;
        // The length comes from values().length and each index from ordinal(), so this table stays
        // aligned with DocumentCaptureMode whatever its declaration order; calling values() here
        // also initializes that enum class.
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode = new int[DocumentCaptureMode.values().length];
        // Case numbers 1 to 12 follow the order of the stores; for example, QR_CODE gets 10
        // wherever it sits in the enum, and a constant not listed keeps zero.
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ.ordinal()] = 1;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM.ordinal()] = 2;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM.ordinal()] = 3;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1.ordinal()] = 4;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1.ordinal()] = 5;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID.ordinal()] = 6;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4.ordinal()] = 7;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID.ordinal()] = 8;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4.ordinal()] = 9;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE.ordinal()] = 10;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE_PDF_417.ordinal()] = 11;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE_PDF_417_STILL.ordinal()] = 12;
        // Second map for the same enum; to trace one entry, READ_MRZ_DOCUMENT_IMAGE_MEDIUM holds 2
        // in the first table but 3 here.
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$ = new int[DocumentCaptureMode.values().length];
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.READ_MRZ.ordinal()] = 1;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM.ordinal()] = 2;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM.ordinal()] = 3;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1.ordinal()] = 4;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1.ordinal()] = 5;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID.ordinal()] = 6;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4.ordinal()] = 7;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID.ordinal()] = 8;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4.ordinal()] = 9;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.QR_CODE.ordinal()] = 10;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.QR_CODE_PDF_417.ordinal()] = 11;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$[DocumentCaptureMode.QR_CODE_PDF_417_STILL.ordinal()] = 12;
        // The third map groups its numbering: the three MRZ reading modes take 1 to 3, the three
        // QR modes take 4 to 6, and the six image-capture modes take 7 to 12.
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$ = new int[DocumentCaptureMode.values().length];
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM.ordinal()] = 1;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM.ordinal()] = 2;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.READ_MRZ.ordinal()] = 3;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.QR_CODE.ordinal()] = 4;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.QR_CODE_PDF_417.ordinal()] = 5;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.QR_CODE_PDF_417_STILL.ordinal()] = 6;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1.ordinal()] = 7;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1.ordinal()] = 8;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID.ordinal()] = 9;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4.ordinal()] = 10;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID.ordinal()] = 11;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode$$[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4.ordinal()] = 12;
        SubPreset.values();
        // Forty fixed slots with only three filled; a SubPreset whose ordinal is not 13, 33 or 37
        // reads zero, and an ordinal of 40 or more would throw ArrayIndexOutOfBoundsException.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$SubPreset = new int[40];
        SubPreset challengeHigh = SubPreset.MSC_SUBPRESET_CHALLENGE_CR2D_HIGH;
        // Case numbers are given in the order of the stores (slots 33, 37, 13), not in ascending
        // slot order.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$SubPreset[33] = 1;
        SubPreset passiveLivenessHigh = SubPreset.MSC_SUBPRESET_PASSIVE_LIVENESS_HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$SubPreset[37] = 2;
        SubPreset livenessHigh = SubPreset.MSC_SUBPRESET_LIVENESS_HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$SubPreset[13] = 3;
        FaceLivenessSecurityLevel.values();
        // The fourth map for FaceLivenessSecurityLevel; unlike the three above, it sets only slots
        // 3 to 10.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$ = new int[11];
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[3] = 1;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[4] = 2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[5] = 3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[6] = 4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[7] = 5;
        // Slot 8 is skipped here and filled last with case 8, so slots 9 and 10 receive 6 and 7
        // first; for example, ordinal 10 reads 7.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[9] = 6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[10] = 7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel$$$[8] = 8;
        App.values();
        // Ten fixed slots for App with four filled; slots 0, 1 and 4 to 7 stay zero, and an
        // ordinal of 10 or more would throw at lookup.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App = new int[10];
        App appFace = App.MSC_APP_FACE;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App[2] = 1;
        App appFingerprint = App.MSC_APP_FP;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App[3] = 2;
        App appMrz = App.MSC_APP_MRZ;
        // Slots 8 and 9 take cases 3 and 4 after slots 2 and 3 have taken 1 and 2, so here the
        // case numbers rise with the slot index.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App[8] = 3;
        App appDocument = App.MSC_APP_DOC;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$App[9] = 4;
    }
}
