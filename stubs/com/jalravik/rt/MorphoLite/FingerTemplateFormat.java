// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public enum FingerTemplateFormat {
  PK_COMP(0), PK_MAT(1), ANSI_378(2), ISO_19794_2(3), ISO_19794_2_CARD(4);
  private final int v;
  FingerTemplateFormat(int v) { this.v = v; }
  public int value() { return v; }
}
