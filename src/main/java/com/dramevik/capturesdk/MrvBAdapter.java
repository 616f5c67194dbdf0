/*
 * Exposes an MrvB MRZ record as IMrzMrvBRecord, adding its optional field.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.MrvB;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzMrvBRecord;

public class MrvBAdapter extends MrzRecordAdapter implements IMrzMrvBRecord {

    public MrvBAdapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // The cast is made on each call, so a record that is not an MrvB fails only here.
        return ((MrvB) record).optional;
    }
}
