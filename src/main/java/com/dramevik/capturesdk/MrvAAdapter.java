/*
 * Exposes an MrvA MRZ record as IMrzMrvARecord, adding its optional field.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.MrvA;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzMrvARecord;

public class MrvAAdapter extends MrzRecordAdapter implements IMrzMrvARecord {

    public MrvAAdapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // The cast is made on each call, so a record that is not an MrvA fails only here.
        return ((MrvA) record).optional;
    }
}
