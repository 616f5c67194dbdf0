// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public enum ProductOwner {
  DEFAULT(0);
  private final int v;
  ProductOwner(int v) { this.v = v; }
  public int value() { return v; }
}
