/*
 * Face template built on the base template, adding a format that starts as MOC and a list of eye
 * positions.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.MorphoTemplate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.ArrayList;
import java.util.List;

public class MorphoFaceTemplate extends MorphoTemplate implements IMorphoFaceTemplate {
    /**
     * Final and created empty here; getEyesPosition returns this same list, so callers add or
     * remove positions on it directly.
     */
    private final List<IEyePosition> eyesPosition = new ArrayList<>();
    private MorphoFaceTemplateFormat format = MorphoFaceTemplateFormat.MOC;

    public MorphoFaceTemplate(BiometricLocation biometricLocation, BiometricModality biometricModality, byte[] template) {
        super(biometricLocation, biometricModality, template);
    }

    /**
     * Template with UNKNOWN location and modality, a null buffer, MOC format and no eye positions.
     */
    public static MorphoFaceTemplate empty() {
        return new MorphoFaceTemplate(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, null);
    }

    @Override
    public MorphoFaceTemplateFormat getFormat() {
        return format;
    }

    @Override
    public void setFormat(MorphoFaceTemplateFormat format) {
        this.format = format;
    }

    @Override
    public List<IEyePosition> getEyesPosition() {
        return eyesPosition;
    }
}
