package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

/** CR2D configuration in path mode with the given number of paths. */
public class Cr2dConfigurationPath extends Cr2dConfiguration {
    public Cr2dConfigurationPath(int pathCount) {
        super(Cr2dMode.PATH, pathCount);
    }
}
