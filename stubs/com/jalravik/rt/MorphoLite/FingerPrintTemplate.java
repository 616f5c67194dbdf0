// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;

public class FingerPrintTemplate extends Template {
  public FingerPrintTemplate(ByteBuffer p, MorphoLite owner) { super(p); }
  public static ByteBuffer getPointer(FingerPrintTemplate t) { return t.p; }
  public void swap(FingerPrintTemplate other) { ByteBuffer t = p; p = other.p; other.p = t; }
  public BiometricLocation getFingerPosition() { return BiometricLocation.of(p.get(2)); }
  public void set(byte[] buffer, FingerTemplateFormat format) { set(buffer, FINGER); p.put(1, (byte) format.value()); }
}
