/*
 * Declares a store of BiometricsData records keyed by UUID: single lookup by record id, listing
 * per user with an optional modality filter, insert-or-update that returns a Uri, update, removal
 * by template id or by user id, and clearing everything.
 */
package com.dramevik.capturesdk;

import android.net.Uri;

import com.dramevik.smartsdk.experimental.api.biostore.BiometricsData;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface BiometricsDataStore {
   @NotNull
   BiometricsData getBiometricData(@NotNull UUID id);

   @NotNull
   List<BiometricsData> listBiometricsData(@NotNull UUID userId);

   @NotNull
   List<BiometricsData> listBiometricsData(@NotNull UUID userId, @NotNull BiometricModality modality);

   @NotNull
   Uri addOrUpdateBiometricsData(@NotNull BiometricsData biometricsData);

   /**
    * Returns an int, as removeTemplateByUserId does, while removeTemplate and clear return
    * nothing.
    */
   int updateBiometricsData(@NotNull BiometricsData biometricsData);

   void removeTemplate(@NotNull UUID templateId);

   int removeTemplateByUserId(@NotNull UUID userId);

   void clear();
}
