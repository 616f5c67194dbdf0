// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public class Image {
  public enum HLColorSpace { HL_Mono }
  final HLColorSpace colorSpace; final int width, height; final float resolution; byte[] buffer;
  public Image(HLColorSpace colorSpace, long width, long height, float resolution) {
    this.colorSpace = colorSpace; this.width = (int) width; this.height = (int) height; this.resolution = resolution;
  }
  public static Image create(HLColorSpace colorSpace, long width, long height, float resolution, byte[] buffer) {
    Image i = new Image(colorSpace, width, height, resolution); i.setBuffer(buffer); return i;
  }
  public void setBuffer(byte[] buffer) { this.buffer = buffer; }
}
