// Stand-in for the capture engine's Java model type of this name (the engine itself is not available).
package morpho.urt.msc.models;

public class RTBuffer {
  public byte[] data;
  public int size;
  public RTBuffer(byte[] data, int size) { this.data = data; this.size = size; }
}
