// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MinutiaeExtractor {
  public List<FingerPrintTemplate> extract(Image image, FingerTemplateFormat format) {
    List<FingerPrintTemplate> l = new ArrayList<>();
    byte[] t = MLJNI.extract(Template.FINGER, format.value(), BiometricLocation.FINGER_UNKNOWN.value(), image);
    if (t != null) l.add(new FingerPrintTemplate(ByteBuffer.wrap(t), null));
    return l;
  }
  public void delete() { }
}
