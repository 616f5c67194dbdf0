/*
 * Builds two lookup tables that turn color-space constants into the codes 1 to 10, one table for
 * each of two color-space enum types. A same-named constant gets the same code in both tables, so
 * a color space from either type reaches the same numbered case. Both tables are filled once in
 * the static initializer, and any ordinal not assigned keeps the value 0.
 */
package com.dramevik.capturesdk;

import morpho.rt.imageconvert.ColorSpace;

public final class ColorSpaceSwitchMap {
    /**
     * Sized from this enum's own constant count and indexed by ordinal, so A8Y8 maps to 1 and
     * YUV444 to 10 wherever those constants sit in the enum.
     */
    public static final int[] $SwitchMap$morpho$rt$imageconvert$ColorSpace = new int[ColorSpace.values().length];
    public static final int[] $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace;

    static {
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.A8Y8.ordinal()] = 1;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.AYUV444.ordinal()] = 2;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.BGR24.ordinal()] = 3;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.Y16LE.ordinal()] = 4;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.Y8.ordinal()] = 5;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.NV12.ordinal()] = 6;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.NV21.ordinal()] = 7;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.RGB24.ordinal()] = 8;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.RGBA32.ordinal()] = 9;
        $SwitchMap$morpho$rt$imageconvert$ColorSpace[ColorSpace.YUV444.ordinal()] = 10;

        // Ordinals of the SDK color space are fixed here: Y8=0, Y16LE=1, BGR24=2, RGB24=3, RGBA32=4,
        // NV12=5, NV21=6, YUV444=7, AYUV444=8, A8Y8=9
        com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace.values();
        // Length is fixed at ten and filled at the hard-coded ordinals listed above rather than
        // read from the enum; index 9 (A8Y8) gets 1, matching the first table.
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace = new int[10];
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[9] = 1;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[8] = 2;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[2] = 3;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[1] = 4;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[0] = 5;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[5] = 6;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[6] = 7;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[3] = 8;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[4] = 9;
        $SwitchMap$com$morpho$mph_bio_sdk$android$sdk$common$image$ColorSpace[7] = 10;
    }
}
