package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage;

/**
 * A collector of capture debug data: a session is started, then the captured images are stored.
 */
public interface CaptureMarker {
   void startCollectingSession();

   void storeImages(IImage... images);
}
