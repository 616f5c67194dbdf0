/*
 * Immutable lookup of components built once through configure, which runs the builder block and
 * then copies its map. resolve casts the stored component to the key's type and throws
 * RuntimeException when nothing is registered.
 */
package com.dramevik.smartsdk.experimental.init

internal class SDKDependencies private constructor(private val dependencies: Map<DependencyKey<*>, Any>) {

    @Suppress("UNCHECKED_CAST")
    fun <A : Any> resolve(key: DependencyKey<out A>): A =
        dependencies[key] as? A
            ?: throw RuntimeException("missing dependency for $key")

    companion object {

        fun configure(dependenciesConfiguration: DependenciesBuilder.() -> Unit): SDKDependencies {
            val builder = DependenciesBuilder()

            dependenciesConfiguration(builder)

            return SDKDependencies(builder.dependencies.toMap())
        }
    }
}
