/*
 * Collects document-capture values in public mutable fields, then build passes all five, in
 * declaration order, to a new DocumentCaptureData.
 */
package com.dramevik.capturesdk;

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DocumentCaptureDataBuilder {
   public long captureDuration;
   public DocumentCaptureMode captureMode;
   public String attemptGroupUuid;
   public int attemptNumber;
   public List<String> datFiles;

   public void setCaptureMode(DocumentCaptureMode captureMode) { this.captureMode = captureMode; }

   /**
    * Nothing is checked here, so a field a caller has set to null is passed on unchanged.
    */
   @NotNull
   public final DocumentCaptureData build() {
        return new DocumentCaptureData(captureDuration, captureMode, attemptGroupUuid, attemptNumber, datFiles);
   }

   /**
    * Defaults are READ_MRZ mode, an empty attempt group and dat file list, and 0 for duration and attempt number.
    */
   public DocumentCaptureDataBuilder() {
      super();
      captureMode = DocumentCaptureMode.READ_MRZ;
      attemptGroupUuid = "";
      datFiles = CollectionsKt.emptyList();
   }
}
