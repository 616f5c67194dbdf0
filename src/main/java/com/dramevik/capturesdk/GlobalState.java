/*
 * Singleton holding one mutable static string, bioStoreAuthority, which is null until something
 * assigns it.
 */
package com.dramevik.capturesdk;

import org.jetbrains.annotations.NotNull;

public final class GlobalState {
  @NotNull
  public static final GlobalState INSTANCE;
  public static String bioStoreAuthority;

  static {
    INSTANCE = new GlobalState();
  }
}
