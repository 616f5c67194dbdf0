// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;

public class IrisTemplate extends Template {
  public enum IrisQuality { GLOBAL, FOCUS, FAKELENS, ATROPINE, OCCLUSION, PUPIL_CONTRAST, PUPIL_SHAPE, SCLERA_CONTRAST, GAZE_ALIGNEMENT, DILATION, INTERLACE, GREYSCALE_LEVEL, MARGIN, HARDLENS, LIVENESS, D }
  IrisTemplate(ByteBuffer p) { super(p); }
  public void set(byte[] buffer) { set(buffer, IRIS); }
}
