// Stand-in for the image conversion engine's Java type of this name (the engine itself is not available).
package morpho.rt.imageconvert;

public class BadParametersException extends Exception {
  public BadParametersException(int c, String f, int l, String m) { super(c, f, l, m); }
}
