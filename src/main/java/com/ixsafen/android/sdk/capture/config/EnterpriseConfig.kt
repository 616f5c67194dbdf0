/*
 * Enterprise settings whose fields default to null, meaning not set.
 */
package com.ixsafen.android.sdk.capture.config

class EnterpriseConfig(val enterpriseFeatures: EnterpriseFeatures? = null)

class EnterpriseFeatures(val disableMobileSdkAnalytics: Boolean? = null)
