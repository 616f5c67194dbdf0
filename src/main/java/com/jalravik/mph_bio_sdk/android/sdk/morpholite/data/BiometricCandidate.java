/*
 * Candidate for matching. Its modality is fixed at construction, while the template list starts
 * out null and is set later with setTemplates.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.List;

public class BiometricCandidate implements IBiometricCandidate {
    private final BiometricModality biometricModality;
    private List<IMorphoTemplate> templates;

    public BiometricCandidate(BiometricModality biometricModality) {
        this.biometricModality = biometricModality;
    }

    @Override
    public BiometricModality getBiometricModality() {
        return biometricModality;
    }

    @Override
    public List<IMorphoTemplate> getTemplates() {
        // Returns the stored list itself, so changes made through a caller's list show here; it is
        // null until setTemplates is called.
        return templates;
    }

    @Override
    public void setTemplates(List<IMorphoTemplate> templates) {
        this.templates = templates;
    }
}
