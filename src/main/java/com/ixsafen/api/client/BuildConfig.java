package com.ixsafen.api.client;

public final class BuildConfig {
  public static final String SDK_VERSION = "10.3.1";

  private BuildConfig() {
  }
}
