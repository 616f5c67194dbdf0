package com.dramevik.capturesdk;

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class CaptureConfigBuilder {
   public long captureId;
   public DocumentCaptureMode captureMode;
   public String label;
   public int count;
   public List<String> tags;

   @NotNull
   public final DocumentCaptureData build() {
        return new DocumentCaptureData(captureId, captureMode, label, count, tags);
   }

   /**
    * Defaults are READ_MRZ mode, an empty label and tags, and 0 for captureId and count.
    */
   public CaptureConfigBuilder() {
      super();
      captureMode = DocumentCaptureMode.READ_MRZ;
      label = "";
      tags = CollectionsKt.emptyList();
   }
}
