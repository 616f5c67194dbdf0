// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class IrisSet {
  public class Entry {
    private final IrisTemplate template = new IrisTemplate(ByteBuffer.allocate(0));
    public IrisTemplate getTemplate() { return template; }
  }
  final List<Entry> entries = new ArrayList<>();
  public Entry add(BiometricLocation location) { Entry e = new Entry(); entries.add(e); return e; }
}
