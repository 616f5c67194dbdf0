/*
 * Plain mutable holder that implements IBiometricInfo with two fields. Either constructor may be
 * used, and the setters later replace the values without checks.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

/** Location and modality of a captured or tracked biometric. */
public class BiometricInfo implements IBiometricInfo {
    private BiometricLocation biometricLocation;
    private BiometricModality biometricModality;

    /**
     * Leaves both fields null until the setters are called.
     */
    public BiometricInfo() {
    }

    /**
     * Stores both values as given; neither is checked, so a null stays null.
     */
    public BiometricInfo(BiometricLocation location, BiometricModality modality) {
        this.biometricLocation = location;
        this.biometricModality = modality;
    }

    public BiometricLocation getBiometricLocation() {
        return biometricLocation;
    }

    public void setBiometricLocation(BiometricLocation biometricLocation) {
        this.biometricLocation = biometricLocation;
    }

    public BiometricModality getBiometricModality() {
        return biometricModality;
    }

    public void setBiometricModality(BiometricModality biometricModality) {
        this.biometricModality = biometricModality;
    }
}
