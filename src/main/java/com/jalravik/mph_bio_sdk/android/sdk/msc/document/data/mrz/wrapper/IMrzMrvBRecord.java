/*
 * MRZ record for the MRV type B layout, adding one optional field.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord;

public interface IMrzMrvBRecord extends IMrzRecord {
    String getOptional();
}
