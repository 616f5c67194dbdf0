package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz;

import android.os.Parcelable;

/** One line of a machine readable zone as the engine read it. */
public interface IMRZLine extends Parcelable {
    String getText();

    int getLineNumber();
}
