// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Pointer bytes: count, then length and bytes of each template. */
public class FingerPrintTemplateArray extends AbstractList<FingerPrintTemplate> {
  private final ByteBuffer p;
  private final List<FingerPrintTemplate> items = new ArrayList<>();
  public FingerPrintTemplateArray(ByteBuffer p) {
    this.p = p;
    for (byte[] b : MLJNI.unpack(p)) items.add(new FingerPrintTemplate(ByteBuffer.wrap(b), null));
  }
  public static FingerPrintTemplateArray create(List<FingerPrintTemplate> list) {
    List<byte[]> l = new ArrayList<>();
    for (FingerPrintTemplate t : list) l.add(t.getTemplateBuffer());
    return new FingerPrintTemplateArray(MLJNI.pack(l));
  }
  public ByteBuffer pointer() { return p; }
  @Override public FingerPrintTemplate get(int i) { return items.get(i); }
  @Override public int size() { return items.size(); }
}
