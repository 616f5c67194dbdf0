/*
 * Holds four int tables that turn an enum constant's position into a small case number, one each
 * for DocumentCaptureMode, FaceLivenessSecurityLevel, BioCaptureMode and FaceLiveness. A switch
 * reads the slot for a constant and branches on the number found. All four tables are filled once,
 * in the static initializer, when the class is first used. Case numbers start at 1, so a slot
 * never assigned keeps Java's default 0 and matches none of them.
 */
package com.dramevik.capturesdk;

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel;

// Ordinal-to-case lookup tables used by switch statements over these enums.
public final class EnumSwitchMaps {
    /**
     * Sized from values().length, so it always has one slot per constant; constants not written
     * below keep 0.
     */
    public static final int[] $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode = new int[DocumentCaptureMode.values().length];
    /**
     * Like the next two tables, this has no initializer and gets its one assignment in the static
     * block, as Java requires for a blank static final field.
     */
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel;
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode;
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness;

    static {
        // Indexed through ordinal(), so this table stays right if DocumentCaptureMode is
        // reordered: READ_MRZ's slot holds 1 and QR_CODE's slot holds 4, wherever those constants
        // sit.
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ.ordinal()] = 1;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM.ordinal()] = 2;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM.ordinal()] = 3;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE.ordinal()] = 4;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE_PDF_417.ordinal()] = 5;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.QR_CODE_PDF_417_STILL.ordinal()] = 6;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1.ordinal()] = 7;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID.ordinal()] = 8;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1.ordinal()] = 9;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4.ordinal()] = 10;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID.ordinal()] = 11;
        $SwitchMap$com$dramevik$plugin$core$features$configuration$document$DocumentCaptureMode[DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4.ordinal()] = 12;
        FaceLivenessSecurityLevel.values();
        // Fixed size 11 with literal indices instead of ordinal() calls, so the mapping depends on
        // the enum keeping its declaration order, and a lookup with an ordinal of 11 or more
        // throws ArrayIndexOutOfBoundsException.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel = new int[11];
        FaceLivenessSecurityLevel level = FaceLivenessSecurityLevel.LOW;
        // Here each slot holds its index plus one: slot 0 holds 1, slot 4 holds 5 and slot 10
        // holds 11.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[0] = 1;
        FaceLivenessSecurityLevel level1 = FaceLivenessSecurityLevel.MEDIUM;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[1] = 2;
        FaceLivenessSecurityLevel level2 = FaceLivenessSecurityLevel.HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[2] = 3;
        FaceLivenessSecurityLevel level3 = FaceLivenessSecurityLevel.VERY_HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[3] = 4;
        FaceLivenessSecurityLevel level4 = FaceLivenessSecurityLevel.VERY_HIGH2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[4] = 5;
        FaceLivenessSecurityLevel level5 = FaceLivenessSecurityLevel.VERY_HIGH3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[5] = 6;
        FaceLivenessSecurityLevel level6 = FaceLivenessSecurityLevel.VERY_HIGH4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[6] = 7;
        FaceLivenessSecurityLevel level7 = FaceLivenessSecurityLevel.VERY_HIGH5;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[7] = 8;
        FaceLivenessSecurityLevel level8 = FaceLivenessSecurityLevel.VERY_HIGH6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[8] = 9;
        FaceLivenessSecurityLevel level9 = FaceLivenessSecurityLevel.VERY_HIGH7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[9] = 10;
        FaceLivenessSecurityLevel level10 = FaceLivenessSecurityLevel.VERY_HIGH8;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLivenessSecurityLevel[10] = 11;
        BioCaptureMode.values();
        // Seven slots written at literal indices; unlike the security level table, the case
        // numbers here do not follow index order.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode = new int[7];
        BioCaptureMode mode = BioCaptureMode.FINGERPRINT_LEFT_HAND;
        // The first four entries are crossed in pairs: index 1 holds 1 and index 0 holds 2, index
        // 3 holds 3 and index 2 holds 4, while indices 4 to 6 hold 5 to 7.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[1] = 1;
        BioCaptureMode mode1 = BioCaptureMode.FINGERPRINT_RIGHT_HAND;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[0] = 2;
        BioCaptureMode mode2 = BioCaptureMode.FINGERPRINT_LEFT_HAND_AUTHENTICATION;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[3] = 3;
        BioCaptureMode mode3 = BioCaptureMode.FINGERPRINT_RIGHT_HAND_AUTHENTICATION;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[2] = 4;
        BioCaptureMode mode4 = BioCaptureMode.FOUR_FINGERS;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[4] = 5;
        BioCaptureMode mode5 = BioCaptureMode.ONE_FINGER;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[5] = 6;
        BioCaptureMode mode6 = BioCaptureMode.AUTHENTICATION;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$BioCaptureMode[6] = 7;
        FaceLiveness.values();
        // The first three indices run in reverse: index 2 holds 1, index 1 holds 2, index 0 holds
        // 3, and index 3 holds 4; this table also has literal indices, so it depends on
        // FaceLiveness keeping its constant order.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness = new int[4];
        FaceLiveness liveness = FaceLiveness.HIGH;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[2] = 1;
        FaceLiveness liveness1 = FaceLiveness.MEDIUM;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[1] = 2;
        FaceLiveness liveness2 = FaceLiveness.NO_LIVENESS;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[0] = 3;
        FaceLiveness liveness3 = FaceLiveness.PASSIVE;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$msc$data$liveness$FaceLiveness[3] = 4;
    }
}
