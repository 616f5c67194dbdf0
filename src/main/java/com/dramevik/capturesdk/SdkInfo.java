/*
 * Reports one fixed version string through the SDK info interface.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.common.IBioSdkInfo;

public class SdkInfo implements IBioSdkInfo {

	@Override
	public String getVersion() {
		return "4.27.0";
	}

}
