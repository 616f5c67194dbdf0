/*
 * Mutable holder for one nullable liveness result, which can be replaced through the setter or the
 * public field.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.Liveness;

import org.jetbrains.annotations.Nullable;

public final class LivenessHolder {

    public final void setLiveness(@Nullable Liveness liveness) {
        this.liveness = liveness;
    }

    @Nullable
    public Liveness liveness;

}
