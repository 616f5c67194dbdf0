/* Stand-in for the RTV engine library: a container handle is an open file. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>

JNIEXPORT jlong JNICALL Java_morpho_rt_rtv_FileContainer_open(JNIEnv *env, jclass c, jstring path, jboolean read) {
  const char *p = (*env)->GetStringUTFChars(env, path, NULL);
  FILE *f = fopen(p, read ? "rb" : "wb");
  (*env)->ReleaseStringUTFChars(env, path, p);
  return (jlong)(intptr_t)f;
}

JNIEXPORT void JNICALL Java_morpho_rt_rtv_Container_close(JNIEnv *env, jclass c, jlong h) {
  if (h) fclose((FILE *)(intptr_t)h);
}
