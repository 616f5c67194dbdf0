// Stand-in for the image conversion engine's Java type of this name (the engine itself is not available).
package morpho.rt.imageconvert;

public class CorruptedImageException extends Exception {
  public CorruptedImageException(int c, String f, int l, String m) { super(c, f, l, m); }
}
