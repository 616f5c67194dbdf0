// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public enum MinutiaeOrder {
  MLT_MO_NoOrdering(0), MLT_MO_Ascending(1), MLT_MO_Descending(2), MLT_MO_XCoordinate(4), MLT_MO_YCoordinate(8), MLT_MO_Angle(16);
  private final int v;
  MinutiaeOrder(int v) { this.v = v; }
  public int value() { return v; }
}
