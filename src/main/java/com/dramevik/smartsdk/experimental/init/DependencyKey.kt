/*
 * Typed keys for SDK components; each key's type parameter fixes what resolve returns.
 */
package com.dramevik.smartsdk.experimental.init

import com.dramevik.smartsdk.experimental.api.biostore.BioStoreRepository

internal sealed class DependencyKey<A> {

    internal object BioStoreDaoKey : DependencyKey<BioStoreRepository>()

    internal object AsyncEngineKey : DependencyKey<Any>()
}
