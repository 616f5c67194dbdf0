// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The engine work, in Java: templates are normalised grids of mean grey, scores their correlation. */
public class MLJNI {
  static final int SIDE = 16;

  static byte[] bytes(ByteBuffer p) { ByteBuffer d = p.duplicate(); d.clear(); byte[] b = new byte[d.remaining()]; d.get(b); return b; }

  /** A template of the image, or null when the image holds no contrast to extract from. */
  static byte[] extract(int modality, int format, int location, Image img) {
    int w = img.width, h = img.height, n = SIDE * SIDE;
    if (img.buffer == null || w < SIDE || h < SIDE || img.buffer.length < w * h) return null;
    double[] g = new double[n];
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) g[(y * SIDE / h) * SIDE + x * SIDE / w] += img.buffer[y * w + x] & 0xff;
    for (int i = 0; i < n; i++) g[i] /= (double) ((w / SIDE + 1) * (h / SIDE + 1));
    byte[] t = header(modality, format, location, SIDE);
    return normalise(g, t) ? t : null;
  }

  static byte[] header(int modality, int format, int location, int side) {
    byte[] t = new byte[4 + side * side];
    t[0] = (byte) modality; t[1] = (byte) format; t[2] = (byte) location; t[3] = (byte) side;
    return t;
  }

  private static boolean normalise(double[] g, byte[] out) {
    double m = 0, v = 0;
    for (double d : g) m += d;
    m /= g.length;
    for (double d : g) v += (d - m) * (d - m);
    double s = Math.sqrt(v / g.length);
    if (s < 1e-3) return false;
    for (int i = 0; i < g.length; i++) out[4 + i] = (byte) Math.max(-127, Math.min(127, Math.round((g[i] - m) / s * 32)));
    return true;
  }

  /** The grid halved in each direction. */
  static byte[] halve(byte[] t) {
    int s = t[3], hs = s / 2;
    double[] g = new double[hs * hs];
    for (int y = 0; y < hs * 2; y++) for (int x = 0; x < hs * 2; x++) g[(y / 2) * hs + x / 2] += t[4 + y * s + x];
    byte[] o = header(t[0], t[1], t[2], hs);
    normalise(g, o);
    return o;
  }

  /** 0..5000: correlation of the two grids at the coarser of their sizes, 0 up to 0.5, 5000 at 1. */
  static long score(byte[] a, byte[] b) {
    if (a.length < 4 || b.length < 4 || a[0] != b[0] || a[3] == 0 || b[3] == 0) return 0;
    while (a[3] > b[3]) a = halve(a);
    while (b[3] > a[3]) b = halve(b);
    int n = a[3] * a[3];
    double sab = 0, saa = 0, sbb = 0;
    for (int i = 4; i < 4 + n; i++) { sab += a[i] * b[i]; saa += a[i] * a[i]; sbb += b[i] * b[i]; }
    if (saa == 0 || sbb == 0) return 0;
    double r = sab / Math.sqrt(saa * sbb);
    return r <= 0.5 ? 0 : Math.round(5000 * Math.pow((r - 0.5) / 0.5, 2));
  }

  static ByteBuffer pack(List<byte[]> list) {
    int n = 4;
    for (byte[] b : list) n += 4 + b.length;
    ByteBuffer p = ByteBuffer.allocate(n).putInt(list.size());
    for (byte[] b : list) p.putInt(b.length).put(b);
    return p;
  }

  static List<byte[]> unpack(ByteBuffer p) {
    ByteBuffer d = p.duplicate(); d.clear();
    List<byte[]> l = new ArrayList<>();
    for (int c = d.getInt(); c > 0; c--) { byte[] b = new byte[d.getInt()]; d.get(b); l.add(b); }
    return l;
  }

  public static void delete_TemplateConverter(ByteBuffer converter) { }

  public static ByteBuffer TemplateConverter_convert(ByteBuffer converter, ByteBuffer in, int format, long biometricId, long encodingResolution,
      long imageResolution, long compressionRatio, int position, int ordering, int owner, int type) {
    byte[] t = bytes(in);
    t[1] = (byte) format; t[2] = (byte) position;
    return ByteBuffer.wrap(t);
  }

  public static FaceTemplate TemplateConverter_convert(ByteBuffer converter, ByteBuffer in) {
    byte[] t = bytes(in);
    t[1] = (byte) FaceTemplate.Format.MOC.ordinal();
    return new FaceTemplate(ByteBuffer.wrap(t));
  }

  public static FaceTemplate TemplateConverter_compress(ByteBuffer converter, ByteBuffer in) {
    byte[] t = bytes(in);
    return new FaceTemplate(ByteBuffer.wrap(t[3] > 8 ? halve(t) : t));
  }

  /** A multi-finger template has side 0 and carries the packed single templates after its header. */
  public static ByteBuffer TemplateConverter_split(ByteBuffer converter, ByteBuffer in, boolean sortByPosition) {
    byte[] t = bytes(in);
    List<byte[]> l = new ArrayList<>();
    if (t[3] != 0) l.add(t);
    else l.addAll(unpack(ByteBuffer.wrap(t, 4, t.length - 4).slice()));
    if (sortByPosition) l.sort(Comparator.comparingInt(b -> b[2]));
    return pack(l);
  }

  public static ByteBuffer TemplateConverter_concat(ByteBuffer converter, ByteBuffer array) {
    List<byte[]> l = unpack(array);
    byte[] packed = bytes(pack(l)), first = l.isEmpty() ? new byte[4] : l.get(0);
    byte[] t = new byte[4 + packed.length];
    t[0] = (byte) Template.FINGER; t[1] = first[1]; t[2] = (byte) BiometricLocation.FINGER_UNKNOWN.value();
    System.arraycopy(packed, 0, t, 4, packed.length);
    return ByteBuffer.wrap(t);
  }
}
