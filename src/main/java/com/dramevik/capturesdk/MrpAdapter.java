/*
 * Exposes an MRP MRZ record as IMrzMRPRecord, adding the personal number to the common getters.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.MRP;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzMRPRecord;

public class MrpAdapter extends MrzRecordAdapter implements IMrzMRPRecord {

    public MrpAdapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }
    @Override
    public String getPersonalNumber() {
        // Casts on each call, so a record that is not an MRP throws ClassCastException here rather
        // than at construction.
        return ((MRP) record).personalNumber;
    }
}
