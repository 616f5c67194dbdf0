/*
 * Lifts a single-value function into one that maps every list element into a new mutable list.
 */
package com.dramevik.smartsdk.utils

internal class LiftedFunction(val f: (Any) -> Any) : (MutableList<Any>) -> MutableList<Any> {

    override fun invoke(list: MutableList<Any>): MutableList<Any> {
        return list.map(f).toMutableList()
    }
}
