// Stand-in for the image conversion engine's Java type of this name (the engine itself is not available).
package morpho.rt.imageconvert;

public enum ColorSpace { Y8, Y16LE, BGR24, RGB24, RGBA32, NV12, NV21, YUV444, AYUV444, A8Y8 }
