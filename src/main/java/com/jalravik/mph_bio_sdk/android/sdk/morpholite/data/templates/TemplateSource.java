/*
 * Origin of a template: camera capture, identity document, or unknown.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates;

public enum TemplateSource {
    CAMERA, ID_DOCUMENT, UNKNOWN
}
