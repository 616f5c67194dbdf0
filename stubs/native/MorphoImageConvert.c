/* Stand-in for the image conversion engine: raw pixel conversions in plain C, JPEG/PNG through libjpeg/libpng. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>
#include <png.h>
#include <setjmp.h>

struct jerr { struct jpeg_error_mgr m; jmp_buf jb; };
static void jexit(j_common_ptr ci) { longjmp(((struct jerr *)ci->err)->jb, 1); }

#define PKG "morpho/rt/imageconvert/"
enum { Y8, Y16LE, BGR24, RGB24, RGBA32, NV12, NV21, YUV444, AYUV444, A8Y8 };
enum { R_NONE, R_90, R_180, R_270, R_AUTO };

typedef struct { int cs, w, h, stride; float dpi; unsigned char *px; int len; } img_t;

static void fail(JNIEnv *env, const char *cls, int line, const char *msg) {
  jclass c = (*env)->FindClass(env, cls);
  jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;ILjava/lang/String;)V");
  jobject e = (*env)->NewObject(env, c, m, -1, (*env)->NewStringUTF(env, __FILE__), line, (*env)->NewStringUTF(env, msg));
  (*env)->Throw(env, e);
}
#define FAIL(msg) fail(env, PKG "Exception", __LINE__, msg)

static int ordinal(JNIEnv *env, jobject e) {
  jclass c = (*env)->FindClass(env, "java/lang/Enum");
  return (*env)->CallIntMethod(env, e, (*env)->GetMethodID(env, c, "ordinal", "()I"));
}

static int get_img(JNIEnv *env, jobject o, img_t *im) {
  jclass c = (*env)->GetObjectClass(env, o);
  im->cs = ordinal(env, (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, c, "getColorSpace", "()L" PKG "ColorSpace;")));
  im->w = (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, c, "getWidth", "()I"));
  im->h = (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, c, "getHeight", "()I"));
  im->stride = (*env)->CallIntMethod(env, o, (*env)->GetMethodID(env, c, "getStride", "()I"));
  im->dpi = (*env)->CallFloatMethod(env, o, (*env)->GetMethodID(env, c, "getResolutionDPI", "()F"));
  jbyteArray b = (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, c, "getBuffer", "()[B"));
  if ((*env)->ExceptionCheck(env)) return -1;
  if (!b) { FAIL("Image has no buffer"); return -1; }
  im->len = (*env)->GetArrayLength(env, b);
  im->px = malloc(im->len);
  (*env)->GetByteArrayRegion(env, b, 0, im->len, (jbyte *)im->px);
  return 0;
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *p, int n) {
  jbyteArray a = (*env)->NewByteArray(env, n);
  (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)p);
  return a;
}

/* new Image(cs, w, h, dpi) with the given pixels (default stride) */
static jobject new_img(JNIEnv *env, int cs, int w, int h, float dpi, unsigned char *p, int n) {
  jclass csc = (*env)->FindClass(env, PKG "ColorSpace");
  jobjectArray vals = (*env)->CallStaticObjectMethod(env, csc, (*env)->GetStaticMethodID(env, csc, "values", "()[L" PKG "ColorSpace;"));
  jclass ic = (*env)->FindClass(env, PKG "Image");
  jobject o = (*env)->NewObject(env, ic, (*env)->GetMethodID(env, ic, "<init>", "(L" PKG "ColorSpace;IIF)V"),
                                (*env)->GetObjectArrayElement(env, vals, cs), w, h, dpi);
  (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, ic, "setBuffer", "([B)V"), bytes(env, p, n));
  return o;
}

static unsigned char clip(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }
static void yuv2rgb(int y, int u, int v, unsigned char *o) {
  u -= 128; v -= 128;
  o[0] = clip(y + (1402 * v) / 1000); o[1] = clip(y - (344 * u + 714 * v) / 1000); o[2] = clip(y + (1772 * u) / 1000);
}
static int luma(const unsigned char *rgb) { return (299 * rgb[0] + 587 * rgb[1] + 114 * rgb[2]) / 1000; }

static int min_len(int cs, int w, int h, int stride) {
  return (cs == NV12 || cs == NV21) ? stride * h + stride * ((h + 1) / 2) : stride * h;
}
static int bpp(int cs) {
  switch (cs) { case Y8: return 1; case Y16LE: case A8Y8: return 2; case RGBA32: case AYUV444: return 4; case NV12: case NV21: return 1; default: return 3; }
}

/* any supported colour space -> packed RGB24 (w*h*3); NULL if unsupported */
static unsigned char *to_rgb(const img_t *im) {
  int w = im->w, h = im->h, s = im->stride;
  if (im->len < min_len(im->cs, w, h, s)) return NULL;
  unsigned char *o = malloc((size_t)w * h * 3), *p = im->px;
  for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
    unsigned char *d = o + 3 * (y * w + x), *r = p + y * s;
    switch (im->cs) {
      case Y8: d[0] = d[1] = d[2] = r[x]; break;
      case Y16LE: d[0] = d[1] = d[2] = r[2 * x + 1]; break;
      case A8Y8: d[0] = d[1] = d[2] = r[2 * x + 1]; break;
      case RGB24: memcpy(d, r + 3 * x, 3); break;
      case BGR24: d[0] = r[3 * x + 2]; d[1] = r[3 * x + 1]; d[2] = r[3 * x]; break;
      case RGBA32: memcpy(d, r + 4 * x, 3); break;
      case YUV444: yuv2rgb(r[3 * x], r[3 * x + 1], r[3 * x + 2], d); break;
      case AYUV444: yuv2rgb(r[4 * x + 1], r[4 * x + 2], r[4 * x + 3], d); break;
      case NV12: case NV21: {
        unsigned char *c = p + s * h + (y / 2) * s + (x & ~1);
        int u = im->cs == NV12 ? c[0] : c[1], v = im->cs == NV12 ? c[1] : c[0];
        yuv2rgb(r[x], u, v, d); break;
      }
      default: free(o); return NULL;
    }
  }
  return o;
}

/* packed RGB24 -> colour space cs; returns buffer, sets *n; NULL if unsupported */
static unsigned char *from_rgb(const unsigned char *rgb, int w, int h, int cs, int *n) {
  int b = bpp(cs);
  *n = (cs == NV12 || cs == NV21) ? w * h + w * ((h + 1) / 2) : w * h * b;
  unsigned char *o = calloc(*n, 1);
  for (int i = 0; i < w * h; i++) {
    const unsigned char *s = rgb + 3 * i; unsigned char *d = o + b * i; int Y = luma(s);
    switch (cs) {
      case Y8: d[0] = Y; break;
      case Y16LE: d[0] = 0; d[1] = Y; break;
      case A8Y8: d[0] = 255; d[1] = Y; break;
      case RGB24: memcpy(d, s, 3); break;
      case BGR24: d[0] = s[2]; d[1] = s[1]; d[2] = s[0]; break;
      case RGBA32: memcpy(d, s, 3); d[3] = 255; break;
      case YUV444: case AYUV444: {
        if (cs == AYUV444) *d++ = 255;
        d[0] = Y; d[1] = clip(128 + (s[2] - Y) * 564 / 1000); d[2] = clip(128 + (s[0] - Y) * 713 / 1000); break;
      }
      case NV12: case NV21: {
        int x = i % w, y = i / w; o[i] = Y;
        if (!(x & 1) && !(y & 1)) {
          unsigned char *c = o + w * h + (y / 2) * w + x;
          int u = clip(128 + (s[2] - Y) * 564 / 1000), v = clip(128 + (s[0] - Y) * 713 / 1000);
          c[0] = cs == NV12 ? u : v; if (x + 1 < w) c[1] = cs == NV12 ? v : u;
        }
        break;
      }
      default: free(o); return NULL;
    }
  }
  return o;
}

/* rotate packed pixels of b bytes each clockwise by q quarter turns */
static unsigned char *rotate(const unsigned char *p, int w, int h, int b, int q, int *nw, int *nh) {
  unsigned char *o = malloc((size_t)w * h * b);
  *nw = q % 2 ? h : w; *nh = q % 2 ? w : h;
  for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
    int tx = x, ty = y;
    if (q == 1) { tx = h - 1 - y; ty = x; } else if (q == 2) { tx = w - 1 - x; ty = h - 1 - y; } else if (q == 3) { tx = y; ty = w - 1 - x; }
    memcpy(o + b * (ty * *nw + tx), p + b * (y * w + x), b);
  }
  return o;
}

static unsigned char *jpeg_encode(const unsigned char *p, int w, int h, int comps, int quality, unsigned long *n) {
  struct jpeg_compress_struct ci; struct jpeg_error_mgr je; unsigned char *out = NULL; *n = 0;
  ci.err = jpeg_std_error(&je); jpeg_create_compress(&ci); jpeg_mem_dest(&ci, &out, n);
  ci.image_width = w; ci.image_height = h; ci.input_components = comps; ci.in_color_space = comps == 1 ? JCS_GRAYSCALE : JCS_RGB;
  jpeg_set_defaults(&ci); jpeg_set_quality(&ci, quality < 1 ? 1 : quality > 100 ? 100 : quality, TRUE);
  jpeg_start_compress(&ci, TRUE);
  while (ci.next_scanline < ci.image_height) { JSAMPROW row = (JSAMPROW)(p + (size_t)ci.next_scanline * w * comps); jpeg_write_scanlines(&ci, &row, 1); }
  jpeg_finish_compress(&ci); jpeg_destroy_compress(&ci);
  return out;
}

static unsigned char *jpeg_decode(const unsigned char *d, int n, int *w, int *h) {
  struct jpeg_decompress_struct ci; struct jerr je; unsigned char *volatile o = NULL;
  ci.err = jpeg_std_error(&je.m); je.m.error_exit = jexit;
  if (setjmp(je.jb)) { jpeg_destroy_decompress(&ci); free(o); return NULL; }
  jpeg_create_decompress(&ci); jpeg_mem_src(&ci, d, n);
  if (jpeg_read_header(&ci, TRUE) != JPEG_HEADER_OK) { jpeg_destroy_decompress(&ci); return NULL; }
  ci.out_color_space = JCS_RGB; jpeg_start_decompress(&ci);
  *w = ci.output_width; *h = ci.output_height;
  o = malloc((size_t)*w * *h * 3);
  while (ci.output_scanline < ci.output_height) { JSAMPROW row = o + (size_t)ci.output_scanline * *w * 3; jpeg_read_scanlines(&ci, &row, 1); }
  jpeg_finish_decompress(&ci); jpeg_destroy_decompress(&ci);
  return o;
}

/* packed RGB24 of the image (Y8 stays grey for JPEG) */
static unsigned char *packed(JNIEnv *env, img_t *im, int *comps) {
  if (im->cs == Y8) {
    if (im->len < im->stride * im->h) return NULL;
    unsigned char *o = malloc((size_t)im->w * im->h);
    for (int y = 0; y < im->h; y++) memcpy(o + y * im->w, im->px + y * im->stride, im->w);
    *comps = 1; return o;
  }
  *comps = 3; return to_rgb(im);
}

JNIEXPORT jbyteArray JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_RAWToJPG(JNIEnv *env, jclass c, jobject in, jint quality) {
  img_t im; int comps; unsigned long n;
  if (get_img(env, in, &im)) return NULL;
  unsigned char *p = packed(env, &im, &comps);
  free(im.px);
  if (!p) { FAIL("Unsupported colour space or buffer too small"); return NULL; }
  unsigned char *j = jpeg_encode(p, im.w, im.h, comps, quality, &n);
  free(p);
  jbyteArray r = bytes(env, j, (int)n); free(j); return r;
}

JNIEXPORT jbyteArray JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_RAWToPNG(JNIEnv *env, jclass c, jobject in, jint level) {
  img_t im; int comps;
  if (get_img(env, in, &im)) return NULL;
  unsigned char *p = packed(env, &im, &comps);
  free(im.px);
  if (!p) { FAIL("Unsupported colour space or buffer too small"); return NULL; }
  png_image pi; memset(&pi, 0, sizeof pi); pi.version = PNG_IMAGE_VERSION;
  pi.width = im.w; pi.height = im.h; pi.format = comps == 1 ? PNG_FORMAT_GRAY : PNG_FORMAT_RGB;
  png_alloc_size_t n = 0;
  png_image_write_to_memory(&pi, NULL, &n, 0, p, 0, NULL);
  unsigned char *o = malloc(n);
  int ok = png_image_write_to_memory(&pi, o, &n, 0, p, 0, NULL);
  free(p);
  jbyteArray r = ok ? bytes(env, o, (int)n) : NULL; free(o);
  if (!ok) FAIL(pi.message);
  return r;
}

static jobject to_cs(JNIEnv *env, img_t *im, int cs) {
  unsigned char *rgb = to_rgb(im);
  if (!rgb) { FAIL("Unsupported colour space or buffer too small"); return NULL; }
  int n; unsigned char *o = from_rgb(rgb, im->w, im->h, cs, &n);
  free(rgb);
  if (!o) { FAIL("Unsupported target colour space"); return NULL; }
  jobject r = new_img(env, cs, im->w, im->h, im->dpi, o, n); free(o); return r;
}

JNIEXPORT jobject JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_RAWToRAW__Lmorpho_rt_imageconvert_Image_2Lmorpho_rt_imageconvert_ColorSpace_2(JNIEnv *env, jclass c, jobject in, jobject cs) {
  img_t im; if (get_img(env, in, &im)) return NULL;
  jobject r = to_cs(env, &im, ordinal(env, cs)); free(im.px); return r;
}

JNIEXPORT jobject JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_RAWToRAW__Lmorpho_rt_imageconvert_Image_2Lmorpho_rt_imageconvert_ColorSpace_2I(JNIEnv *env, jclass c, jobject in, jobject cs, jint bits) {
  return Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_RAWToRAW__Lmorpho_rt_imageconvert_Image_2Lmorpho_rt_imageconvert_ColorSpace_2(env, c, in, cs);
}

static jobject rotated(JNIEnv *env, img_t *im, int q) {
  int b = bpp(im->cs), nw, nh, n;
  if (im->cs == NV12 || im->cs == NV21) { FAIL("Rotation of planar images is not supported"); return NULL; }
  unsigned char *p = malloc((size_t)im->w * im->h * b);
  for (int y = 0; y < im->h; y++) memcpy(p + (size_t)y * im->w * b, im->px + (size_t)y * im->stride, (size_t)im->w * b);
  unsigned char *o = rotate(p, im->w, im->h, b, q, &nw, &nh); n = nw * nh * b;
  free(p);
  jobject r = new_img(env, im->cs, nw, nh, im->dpi, o, n); free(o); return r;
}

JNIEXPORT jobject JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_DoRotation(JNIEnv *env, jclass c, jobject in, jobject rot) {
  img_t im; if (get_img(env, in, &im)) return NULL;
  if (im.len < im.stride * im.h) { free(im.px); FAIL("Buffer too small"); return NULL; }
  int q = ordinal(env, rot); jobject r = rotated(env, &im, q == R_AUTO ? 0 : q); free(im.px); return r;
}

JNIEXPORT jobject JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_DoCrop(JNIEnv *env, jclass c, jobject in, jint x, jint y, jint w, jint h) {
  img_t im; if (get_img(env, in, &im)) return NULL;
  int b = bpp(im.cs);
  if (x < 0 || y < 0 || w <= 0 || h <= 0 || x + w > im.w || y + h > im.h || im.cs == NV12 || im.cs == NV21 || im.len < im.stride * im.h) {
    free(im.px); fail(env, PKG "BadParametersException", __LINE__, "Invalid crop area"); return NULL;
  }
  unsigned char *o = malloc((size_t)w * h * b);
  for (int r = 0; r < h; r++) memcpy(o + (size_t)r * w * b, im.px + (size_t)(y + r) * im.stride + x * b, (size_t)w * b);
  jobject r = new_img(env, im.cs, w, h, im.dpi, o, w * h * b); free(o); free(im.px); return r;
}

static int exif_orientation(const unsigned char *d, int n) {
  for (int i = 2; i + 4 < n && d[i] == 0xFF; ) {
    int m = d[i + 1], len = (d[i + 2] << 8) | d[i + 3];
    if (m == 0xE1 && i + 10 < n && !memcmp(d + i + 4, "Exif\0\0", 6)) {
      const unsigned char *t = d + i + 10; int le = t[0] == 'I', lim = len - 8;
#define U16(p) (le ? (p)[0] | (p)[1] << 8 : (p)[0] << 8 | (p)[1])
#define U32(p) (le ? (p)[0] | (p)[1] << 8 | (p)[2] << 16 | (p)[3] << 24 : (p)[0] << 24 | (p)[1] << 16 | (p)[2] << 8 | (p)[3])
      if (lim < 8 || i + 10 + lim > n) return 1;
      int off = U32(t + 4); if (off + 2 > lim) return 1;
      int cnt = U16(t + off);
      for (int k = 0; k < cnt && off + 2 + 12 * k + 12 <= lim; k++) {
        const unsigned char *e = t + off + 2 + 12 * k;
        if (U16(e) == 0x0112) return U16(e + 8);
      }
      return 1;
    }
    if (m == 0xDA) break;
    i += 2 + len;
  }
  return 1;
}

JNIEXPORT jobject JNICALL Java_morpho_rt_imageconvert_MorphoImageConvert_1JNI_UNKNOWNToRAW(JNIEnv *env, jclass c, jobject buf, jobject cs, jobject rot, jboolean firstPage) {
  jclass bc = (*env)->GetObjectClass(env, buf);
  jbyteArray a = (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, bc, "data", "()[B"));
  if (!a) { fail(env, PKG "CorruptedImageException", __LINE__, "Empty input"); return NULL; }
  int n = (*env)->GetArrayLength(env, a), w = 0, h = 0, q;
  unsigned char *d = malloc(n), *rgb = NULL;
  (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)d);
  q = ordinal(env, rot);
  if (n > 3 && d[0] == 0xFF && d[1] == 0xD8) {
    rgb = jpeg_decode(d, n, &w, &h);
    if (q == R_AUTO) { int o = exif_orientation(d, n); q = o == 6 ? R_90 : o == 3 ? R_180 : o == 8 ? R_270 : R_NONE; }
  } else if (n > 8 && !png_sig_cmp(d, 0, 8)) {
    png_image pi; memset(&pi, 0, sizeof pi); pi.version = PNG_IMAGE_VERSION;
    if (png_image_begin_read_from_memory(&pi, d, n)) {
      pi.format = PNG_FORMAT_RGB; w = pi.width; h = pi.height; rgb = malloc(PNG_IMAGE_SIZE(pi));
      if (!png_image_finish_read(&pi, NULL, rgb, 0, NULL)) { free(rgb); rgb = NULL; }
    }
  }
  free(d);
  if (!rgb) { fail(env, PKG "CorruptedImageException", __LINE__, "Not a readable JPEG or PNG image"); return NULL; }
  if (q == R_AUTO) q = R_NONE;
  if (q != R_NONE) { int nw, nh; unsigned char *r = rotate(rgb, w, h, 3, q, &nw, &nh); free(rgb); rgb = r; w = nw; h = nh; }
  img_t im = { RGB24, w, h, w * 3, 0, rgb, w * h * 3 };
  jobject r = to_cs(env, &im, ordinal(env, cs)); free(rgb); return r;
}
