// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public enum BiometricLocation {
  FACE_FRONTAL(0), FINGER_RIGHT_THUMB(1), FINGER_RIGHT_INDEX(2), FINGER_RIGHT_MIDDLE(3), FINGER_RIGHT_RING(4), FINGER_RIGHT_LITTLE(5),
  FINGER_LEFT_THUMB(6), FINGER_LEFT_INDEX(7), FINGER_LEFT_MIDDLE(8), FINGER_LEFT_RING(9), FINGER_LEFT_LITTLE(10),
  FINGER_UNKNOWN(11), FINGER_RIGHT_FOUR(13), FINGER_LEFT_FOUR(14), HAND_LEFT(15), HAND_RIGHT(16), HAND_UNKNOWN(17);
  private final int v;
  BiometricLocation(int v) { this.v = v; }
  public int value() { return v; }
  static BiometricLocation of(int v) { for (BiometricLocation l : values()) if (l.v == v) return l; return FINGER_UNKNOWN; }
}
