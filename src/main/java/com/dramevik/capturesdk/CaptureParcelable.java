/*
 * Interface that adds no members beyond the Android Parcelable contract it extends.
 */
package com.dramevik.capturesdk;

import android.os.Parcelable;

public interface CaptureParcelable extends Parcelable {
}
