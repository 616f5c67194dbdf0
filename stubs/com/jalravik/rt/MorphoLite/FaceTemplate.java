// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;

public class FaceTemplate extends Template {
  public enum Format { MIMA, MOC }
  FaceTemplate(ByteBuffer p) { super(p); }
  public static ByteBuffer getPointer(FaceTemplate t) { return t.p; }
  public void set(byte[] buffer) { set(buffer, FACE); }
}
