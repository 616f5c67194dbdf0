/*
 * Supplies an NfcAdapter to the dependency graph. Each get() call asks the provider for a Context
 * and hands it to the module's provideNfcAdapter. The static create and provideNfcAdapter entry
 * points let other code build the factory or reach the module directly. The result is marked
 * @Nullable, so callers must handle null.
 */
package com.ixsafen.android.sdk.capture.common.di;

import dagger.internal.Factory;

import android.content.Context;
import android.nfc.NfcAdapter;

import javax.inject.Provider;

import org.jetbrains.annotations.Nullable;

public final class SdkIxsafenProductionModule_ProvideNfcAdapterFactory implements Factory<NfcAdapter> {
  private final Provider<Context> contextProvider;

  public SdkIxsafenProductionModule_ProvideNfcAdapterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SdkIxsafenProductionModule_ProvideNfcAdapterFactory create(Provider<Context> contextProvider) {
    return new SdkIxsafenProductionModule_ProvideNfcAdapterFactory(contextProvider);
  }

  public static @Nullable NfcAdapter provideNfcAdapter(Context context) {
    return SdkIxsafenProductionModule.INSTANCE.provideNfcAdapter(context);
  }

  @Override
  public @Nullable NfcAdapter get() {
    return provideNfcAdapter(contextProvider.get());
  }
}
