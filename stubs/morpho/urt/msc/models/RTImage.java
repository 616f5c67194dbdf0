// Stand-in for the capture engine's Java model type of this name (the engine itself is not available).
package morpho.urt.msc.models;

/** colorSpace holds the SDK ColorSpace values: Y8 0, Y16LE 1, BGR24 2, RGB24 3, RGBA32 4, NV12 5, NV21 6, YUV444 7, AYUV444 8, A8Y8 9. */
public class RTImage {
  public RTBuffer data;
  public int colorSpace, width, height, stride;
  public float resolutionDPI;
  public RTImage(RTBuffer data, int colorSpace, int width, int height, int stride, float resolutionDPI) {
    this.data = data; this.colorSpace = colorSpace; this.width = width; this.height = height; this.stride = stride; this.resolutionDPI = resolutionDPI;
  }
}
