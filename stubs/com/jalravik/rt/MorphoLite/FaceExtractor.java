// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceExtractor {
  public List<Template> extract(BiometricLocation location, Image image) {
    List<Template> l = new ArrayList<>();
    byte[] t = MLJNI.extract(Template.FACE, FaceTemplate.Format.MIMA.ordinal(), location.value(), image);
    if (t != null) l.add(new FaceTemplate(ByteBuffer.wrap(t)));
    return l;
  }
  public void delete() { }
}
