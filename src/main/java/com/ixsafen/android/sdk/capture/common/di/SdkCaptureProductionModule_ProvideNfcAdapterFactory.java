package com.ixsafen.android.sdk.capture.common.di;

import dagger.internal.Factory;

import android.content.Context;
import android.nfc.NfcAdapter;

import javax.inject.Provider;

import org.jetbrains.annotations.Nullable;

/**
 * Factory that builds the NFC adapter from the context provider each time get() is called.
 */
public final class SdkCaptureProductionModule_ProvideNfcAdapterFactory implements Factory<NfcAdapter> {
  private final Provider<Context> contextProvider;

  public SdkCaptureProductionModule_ProvideNfcAdapterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SdkCaptureProductionModule_ProvideNfcAdapterFactory create(Provider<Context> contextProvider) {
    return new SdkCaptureProductionModule_ProvideNfcAdapterFactory(contextProvider);
  }

  public static @Nullable NfcAdapter provideNfcAdapter(Context context) {
    return SdkIxsafenProductionModule.INSTANCE.provideNfcAdapter(context);
  }

  /**
   * The adapter is nullable, so callers must handle a null result.
   */
  @Override
  public @Nullable NfcAdapter get() {
    return provideNfcAdapter(contextProvider.get());
  }
}
