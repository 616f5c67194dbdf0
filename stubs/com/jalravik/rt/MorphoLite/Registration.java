// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public class Registration {
  final FaceSet faces = new FaceSet();
  final FingerSet fingers = new FingerSet();
  public FaceSet addFaceSet(int index) { return faces; }
  public FingerSet addFingerSet(int index) { return fingers; }
}
