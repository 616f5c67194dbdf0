package morpho.urt.msc.mscengine;

/**
 * LED modes handed to the vendor LED control method.
 */
enum CameraUtils$FN_LEDMode {
    LED_OFF(0),
    LED_ON_TORCH(1);

    private final int modeId;

    CameraUtils$FN_LEDMode(int modeId) {
        this.modeId = modeId;
    }

    int getModeId() {
        return modeId;
    }
}
