// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public enum ProductType {
  DEFAULT(0);
  private final int v;
  ProductType(int v) { this.v = v; }
  public int value() { return v; }
}
