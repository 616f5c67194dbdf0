/*
 * Exposes a SlovakId2_34 MRZ record as IMrzSlovackId2_34Record, adding its optional field.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.SlovakId2_34;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzSlovackId2_34Record;

public class SlovakId2_34Adapter extends MrzRecordAdapter implements IMrzSlovackId2_34Record {

    public SlovakId2_34Adapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // Casts the shared record on each call, so a record of another type throws
        // ClassCastException here and not in the constructor.
        return ((SlovakId2_34) record).optional;
    }
}
