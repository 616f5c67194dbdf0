/*
 * Wraps each value of the native MorphoLite BiometricLocation enum, plus an UNKNOWN with no native
 * counterpart, and converts in three ways. getEnum goes from a native value to this enum through a
 * name map filled when the class loads. getMSCBiometricLocation and getBiometricLocationFromMSC
 * translate to and from integer MSC codes through two switches kept as exact inverses of each
 * other. Only twelve constants have an MSC code; the thumbs, the FOUR groups, FINGER_UNKNOWN and
 * UNKNOWN have none and are rejected.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible biometric locations.
 */
public enum BiometricLocation {

    FACE_FRONTAL                (com.jalravik.rt.MorphoLite.BiometricLocation.FACE_FRONTAL),

    FINGER_RIGHT_INDEX          (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_INDEX),
    FINGER_RIGHT_MIDDLE         (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_MIDDLE),
    FINGER_RIGHT_RING           (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_RING),
    FINGER_RIGHT_LITTLE         (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_LITTLE),
    FINGER_RIGHT_THUMB          (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_THUMB),
    FINGER_RIGHT_FOUR           (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_RIGHT_FOUR),

    FINGER_LEFT_INDEX           (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_INDEX),
    FINGER_LEFT_MIDDLE          (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_MIDDLE),
    FINGER_LEFT_RING            (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_RING),
    FINGER_LEFT_LITTLE          (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_LITTLE),
    FINGER_LEFT_THUMB           (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_THUMB),
    FINGER_LEFT_FOUR            (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_LEFT_FOUR),
    FINGER_UNKNOWN              (com.jalravik.rt.MorphoLite.BiometricLocation.FINGER_UNKNOWN),

    HAND_LEFT                   (com.jalravik.rt.MorphoLite.BiometricLocation.HAND_LEFT),
    HAND_RIGHT                  (com.jalravik.rt.MorphoLite.BiometricLocation.HAND_RIGHT),
    HAND_UNKNOWN                (com.jalravik.rt.MorphoLite.BiometricLocation.HAND_UNKNOWN),

    /**
     * The null native value makes this constant's map key null, which HashMap accepts, so
     * getEnum(null) returns UNKNOWN.
     */
    UNKNOWN                     (null),

    ;

    /**
     * Keys are native values and values are constant names. Each native value appears once above,
     * so no entry is overwritten while the static block runs.
     */
    private static final Map<com.jalravik.rt.MorphoLite.BiometricLocation, String> enum2enum = new HashMap<>();

    static {
        for (final BiometricLocation biometricLocation : BiometricLocation.values()) {
            enum2enum.put(biometricLocation.getBiometricValue(), biometricLocation.name());
        }
    }

    private final com.jalravik.rt.MorphoLite.BiometricLocation biometricValue;

    BiometricLocation(com.jalravik.rt.MorphoLite.BiometricLocation biometricValue) {
        this.biometricValue = biometricValue;
    }

    /**
     * Convert a {@link BiometricLocation} to its MSC value
     *
     * @param location to be converted
     * @return MSC value corresponding  to the BiometricLocation
     * @throws IllegalArgumentException if location is not recognized
     */
    public static int getMSCBiometricLocation(final BiometricLocation location) throws IllegalArgumentException {
        final int ret;
        // Switching on a null location throws NullPointerException before any case is tested.
        switch (location) {
            case FACE_FRONTAL:
                // Each code here must match the case that returns this constant in
                // getBiometricLocationFromMSC. For example, FINGER_RIGHT_INDEX gives 20482, and
                // 20482 gives back FINGER_RIGHT_INDEX.
                ret = 8193;
                break;
            case FINGER_RIGHT_INDEX:
                ret = 20482;
                break;
            case FINGER_RIGHT_MIDDLE:
                ret = 20483;
                break;
            case FINGER_RIGHT_RING:
                ret = 20484;
                break;
            case FINGER_RIGHT_LITTLE:
                ret = 20485;
                break;
            case FINGER_LEFT_INDEX:
                ret = 20487;
                break;
            case FINGER_LEFT_MIDDLE:
                ret = 20488;
                break;
            case FINGER_LEFT_RING:
                ret = 20489;
                break;
            case FINGER_LEFT_LITTLE:
                ret = 20490;
                break;
            // The three HAND codes run in reverse of declaration order: HAND_UNKNOWN 32768,
            // HAND_RIGHT 32769, HAND_LEFT 32770.
            case HAND_LEFT:
                ret = 32770;
                break;
            case HAND_RIGHT:
                ret = 32769;
                break;
            case HAND_UNKNOWN:
                ret = 32768;
                break;
            default:
                // Reached by FINGER_RIGHT_THUMB, FINGER_RIGHT_FOUR, the left thumb and FOUR,
                // FINGER_UNKNOWN and UNKNOWN, since none of them has an MSC code.
                throw new IllegalArgumentException("Biometric location not valid: " + location);
        }
        return ret;
    }

    /**
     * Convert a MSC value to a {@link BiometricLocation}
     *
     * @param msc to convert
     * @return BiometricLocation corresponding to the MSC value
     * @throws IllegalArgumentException if MSC value is not recognized
     */
    public static BiometricLocation getBiometricLocationFromMSC(final int msc) throws IllegalArgumentException {
        final BiometricLocation ret;
        // Cases are ordered by code rather than by constant, so HAND_UNKNOWN comes first among the
        // HAND codes here.
        switch (msc) {
            case 8193:
                ret = FACE_FRONTAL;
                break;
            case 20482:
                ret = FINGER_RIGHT_INDEX;
                break;
            case 20483:
                ret = FINGER_RIGHT_MIDDLE;
                break;
            case 20484:
                ret = FINGER_RIGHT_RING;
                break;
            case 20485:
                ret = FINGER_RIGHT_LITTLE;
                break;
            case 20487:
                ret = FINGER_LEFT_INDEX;
                break;
            case 20488:
                ret = FINGER_LEFT_MIDDLE;
                break;
            case 20489:
                ret = FINGER_LEFT_RING;
                break;
            case 20490:
                ret = FINGER_LEFT_LITTLE;
                break;
            case 32768:
                ret = HAND_UNKNOWN;
                break;
            case 32769:
                ret = HAND_RIGHT;
                break;
            case 32770:
                ret = HAND_LEFT;
                break;
            default:
                // Any integer outside the twelve listed codes lands here, for example 20486, which
                // lies between the right and left finger codes.
                throw new IllegalArgumentException("Biometric location not valid: " + msc);
        }
        return ret;
    }

    /**
     * Convert a {@link com.jalravik.rt.MorphoLite.BiometricLocation} to a {@link BiometricLocation}
     *
     * @param location {@link com.jalravik.rt.MorphoLite.BiometricLocation} to be converted
     * @return corresponding SDK BiometricLocation
     */
    public static BiometricLocation getEnum(final com.jalravik.rt.MorphoLite.BiometricLocation location) {

        // A native value missing from the map would give a null name, and Enum.valueOf(null)
        // throws NullPointerException. Every native constant wrapped above, and null itself, has
        // an entry.
        return BiometricLocation.valueOf(enum2enum.get(location));
    }

    public com.jalravik.rt.MorphoLite.BiometricLocation getBiometricValue() {

        return biometricValue;
    }
}
