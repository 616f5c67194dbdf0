// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;

/** Template bytes: modality, format, location, grid side, then side*side grid values (side 0: a multi-finger list). */
public class Template {
  public static final int FACE = 1, FINGER = 2, IRIS = 4;
  ByteBuffer p;
  Template(ByteBuffer p) { this.p = p; }
  public int getBiometry() { return p.get(0); }
  public byte[] getTemplateBuffer() { return MLJNI.bytes(p); }
  void set(byte[] buffer, int modality) {
    byte[] b = buffer.clone();
    if (b.length > 0 && b[0] != modality) throw new IllegalArgumentException("Template modality mismatch");
    p = ByteBuffer.wrap(b);
  }
}
