/*
 * Exposes a FrenchIdCard MRZ record as IMrzFrenchIdCardRecord, adding its optional field to the
 * common getters.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.records.FrenchIdCard;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.IMrzFrenchIdCardRecord;

public class FrenchIdCardAdapter extends MrzRecordAdapter implements IMrzFrenchIdCardRecord {

    public FrenchIdCardAdapter(MrzRecord mrzRecord) {
        super(mrzRecord);
    }

    @Override
    public String getOptional() {
        // The cast happens here, not in the constructor, so a record of another type fails only
        // when this getter runs.
        return ((FrenchIdCard) record).optional;
    }
}
