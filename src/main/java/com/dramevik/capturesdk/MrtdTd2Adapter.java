/*
 * Exposes an MrtdTd2 MRZ record as IMrzMrtdTd2Record, adding its optional field.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.MrtdTd2;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzMrtdTd2Record;

public class MrtdTd2Adapter extends MrzRecordAdapter implements IMrzMrtdTd2Record {

    public MrtdTd2Adapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // The record type is checked only by this cast, so a mismatched record throws
        // ClassCastException when this getter runs.
        return ((MrtdTd2) record).optional;
    }
}
