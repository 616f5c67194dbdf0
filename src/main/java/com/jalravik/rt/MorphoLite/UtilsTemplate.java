/*
 * Exposes a template's finger position through a static helper that calls getFingerPosition.
 */
package com.jalravik.rt.MorphoLite;

public class UtilsTemplate {

    public static BiometricLocation getBiometricLocation(FingerPrintTemplate template){
        return template.getFingerPosition();
    }
}
