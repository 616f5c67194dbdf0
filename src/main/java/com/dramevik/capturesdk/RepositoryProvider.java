/*
 * Declares the supplier of an app id, the URI providers for users and templates, and the
 * repositories for users and biometric data, all annotated as non-null.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.content_provider.BiometricsDataRepository;
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.UsersRepository;

import org.jetbrains.annotations.NotNull;

public interface RepositoryProvider {
   @NotNull
   String getAppId();

   @NotNull
   UsersUriProvider getUsersUriProvider();

   @NotNull
   TemplatesUriProvider getTemplatesUriProvider();

   @NotNull
   UsersRepository getUsersRepository();

   @NotNull
   BiometricsDataRepository getBiometricsRepository();
}
