/*
 * Holds an iris template: the location, modality and raw bytes go to the base template class, and
 * an iris quality and a template format are kept alongside. Quality and format start at GLOBAL and
 * UNKNOWN, and the setters can change them later.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.MorphoTemplate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

/**
 * An iris template is composed of a template and quality.
 *
 * @see IMorphoIrisTemplate
 */
public class MorphoIrisTemplate extends MorphoTemplate implements IMorphoIrisTemplate {

    private Quality             quality;
    private MorphoIrisTemplateFormat    templateFormat;

    public MorphoIrisTemplate(
            final BiometricLocation biometricLocation, final BiometricModality biometricModality, final byte[] template) {

        super(biometricLocation, biometricModality, template);
        // Every new instance, including the one from empty(), keeps these two defaults until
        // setIrisQuality or setFormat replaces them.
        this.quality = Quality.GLOBAL;
        this.templateFormat = MorphoIrisTemplateFormat.UNKNOWN;
    }

    public static MorphoIrisTemplate empty() {
        // Builds a placeholder with UNKNOWN location and modality, and a null byte array in place
        // of template data.
        return new MorphoIrisTemplate(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, null);
    }

    @Override
    public MorphoIrisTemplateFormat getFormat() {

        return templateFormat;
    }

    @Override
    public Quality getIrisQuality() {

        return quality;
    }

    @Override
    public void setFormat(MorphoIrisTemplateFormat templateFormat) {

        this.templateFormat = templateFormat;
    }

    @Override
    public void setIrisQuality(Quality quality) {

        this.quality = quality;
    }
}
