package com.dramevik.capturesdk

object AmbientLighting {
    /** Mean of the engine's three lighting measures. */
    fun of(first: Float, second: Float, third: Float): Float = (first + second + third) / 3
}
