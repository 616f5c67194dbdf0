/*
 * Singleton that hands out the shared CoroutinesAsyncEngine.INSTANCE.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.CoroutinesAsyncEngine;

import org.jetbrains.annotations.NotNull;

public final class CoroutinesHolder {
  @NotNull
  public static final CoroutinesHolder INSTANCE;
  public static final CoroutinesAsyncEngine coroutinesEngine;

  static {
    INSTANCE = new CoroutinesHolder();
    // The engine is captured once, when this class loads, so the static field and
    // getCoroutinesEngine always return that same object.
    coroutinesEngine = CoroutinesAsyncEngine.INSTANCE;
  }

  public CoroutinesAsyncEngine getCoroutinesEngine() { return coroutinesEngine; }
}
