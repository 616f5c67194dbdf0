/*
 * Exposes an MrtdTd1 MRZ record as IMrzMrtdTd1Record, adding its two optional fields.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.MrtdTd1;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzMrtdTd1Record;

public class MrtdTd1Adapter extends MrzRecordAdapter implements IMrzMrtdTd1Record {

    public MrtdTd1Adapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // Both getters cast the shared record on each call; a record of another type throws
        // ClassCastException in either one, never in the constructor.
        return ((MrtdTd1) record).optional;
    }

    @Override
    public String getOptional_2() {
        return ((MrtdTd1) record).optional2;
    }
}
