/*
 * Qualifier annotation, kept at runtime, for marking an application-level Context dependency.
 */
package com.ixsafen.android.sdk.capture.common.di.qualifier

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
