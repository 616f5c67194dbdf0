/*
 * Collects components by DependencyKey; adding under an existing key replaces the earlier
 * component.
 */
package com.dramevik.smartsdk.experimental.init

internal class DependenciesBuilder {

    internal val dependencies: MutableMap<DependencyKey<*>, Any> = mutableMapOf()

    fun <A : Any> add(key: DependencyKey<out A>, component: A) {
        dependencies[key] = component
    }
}
