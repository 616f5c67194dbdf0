// Stand-in for the image conversion engine's Java type of this name (the engine itself is not available).
package morpho.rt.imageconvert;

public enum BufferType { Unknown, NioByteBuffer, ByteArray }
