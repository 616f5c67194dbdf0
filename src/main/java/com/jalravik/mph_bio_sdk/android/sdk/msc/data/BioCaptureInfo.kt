package com.jalravik.mph_bio_sdk.android.sdk.msc.data

/**
 * Hint events that can arise during capture.
 * [getEnum] is used to get feedback value as a string.
 */
enum class BioCaptureInfo /**
 * constructor of an enum element.
 */
private constructor(
    /**
     * Returns the value as an integer (used by the capture SDK to get event on biometric capture informations)
     * @return */
    private val mscValue: Int
) {

    /**
     * Undefined event
     */
    INFO_UNDEFINED(0),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_GET_OUT_FIELD(1),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_COME_BACK_FIELD(2),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_TURN_LEFT(3),

    /**
     * We recommend candidate to turn head to the top
     */
    FACE_INFO_TURN_UP(18),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_TURN_RIGHT(4),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_TURN_LEFT(5),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_TURN_RIGHT(6),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_ROTATE_DOWN(7),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_ROTATE_UP(8),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_TILT_LEFT(9),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_TILT_RIGHT(10),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_MOVE_FORWARDS(11),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_MOVE_BACKWARDS(12),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_LOOK_FRONT_OF_CAMERA(13),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_CENTER_LOOK_CAMERA_WITH_LESS_MOVEMENT(14),

    /**
     * We recommend candidate to center his face in the middle of the columns
     */
    FACE_INFO_TURN_LEFTRIGHT(15),

    /**
     * We recommend candidate to turn head down
     */
    FACE_INFO_TURN_DOWN(16),

    /**
     * We recommend candidate to move face slower
     */
    FACE_INFO_TOO_FAST(17),

    /**
     * We recommend candidate not to move face anymore
     */
    FACE_CENTER_GOOD(19),

    /**
     * Reserved For Future Use
     */
    FACE_INFO_DONT_MOVE(20),

    /**
     * We recommend candidate to
     * centering his face
     */
    FACE_INFO_CHALLANGE_2D(21),

    /**
     * We recommend candidate to move to a darker area
     */
    FACE_INFO_MOVE_DARKER_AREA(22),

    /**
     * We recommend candidate to move to a brighter area
     */
    FACE_INFO_MOVE_BRIGHTER_AREA(23),

    /**
     * We recommend candidate to stand still
     */
    FACE_INFO_STAND_STILL(24),

    /**
     * We recommend candidate to open his eyes
     */
    FACE_INFO_OPEN_EYES(25),

    /**
     * The device is not moving enough to compute a viewpoint set.
     */
    FACE_INFO_NOT_MOVING(99998),

    /**
     * To get a viewpoint set, the position of the phone must be adjusted
     */
    DEVICE_MOVEMENT_ROTATION(99999),

    /**
     * Device movement successfully performed
     */
    DEVICE_MOVEMENT_ENDED(100000);

    // Enum entries are built before this companion, so values() below sees every entry.
    companion object {

        /**
         * deprecated message
         */
        private const val DEPRECATED_MESSAGE = "It is not returned by the BioCaptureFeedbackListener anymore. It will be removed 4.28.0 version"

        /**
         * Conversion list
         */
        private val int2enum: MutableMap<Int, String> = mutableMapOf()

        /**
         * Values of these entries are left out of the lookup, so getEnum returns null for them.
         * This list must stay declared above the init block, which reads it.
         */
        private val deprecatedFeedbacks: List<BioCaptureInfo> = listOf(
            INFO_UNDEFINED,
            FACE_INFO_GET_OUT_FIELD,
            FACE_INFO_TURN_UP,
            FACE_INFO_TURN_RIGHT,
            FACE_INFO_CENTER_LOOK_FRONT_OF_CAMERA,
            FACE_INFO_CENTER_LOOK_CAMERA_WITH_LESS_MOVEMENT,
            FACE_INFO_TURN_LEFTRIGHT,
            FACE_INFO_TURN_DOWN,
            FACE_INFO_MOVE_DARKER_AREA,
            FACE_INFO_MOVE_BRIGHTER_AREA,
            FACE_INFO_OPEN_EYES,
        )

        init {
            // The map is keyed by mscValue, so entry order does not matter; FACE_INFO_TURN_UP (18)
            // sits between 3 and 4. A repeated mscValue would keep the later entry's name.
            for (bioCaptureInfo in values()) {
                if (!deprecatedFeedbacks.contains(bioCaptureInfo)) {
                    int2enum[bioCaptureInfo.mscValue] = bioCaptureInfo.name
                }
            }
        }

        /**
         *
         * Converts the integer value from the SDK to an enum value.
         *
         * @param value integer value from the SDK
         * @return the enum value
         */
        @JvmStatic
        fun getEnum(value: Int): String? {
            // Returns the entry name, not the enum. It is null for unknown and deprecated values:
            // getEnum(19) gives "FACE_CENTER_GOOD", getEnum(0) gives null.
            return int2enum[value]
        }
    }
}
