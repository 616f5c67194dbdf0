/*
 * Two constants naming face template formats, with no codes or behaviour attached.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face;

public enum MorphoFaceTemplateFormat {
    MIMA, MOC
}
