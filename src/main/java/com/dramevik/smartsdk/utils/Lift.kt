/*
 * Lifts a per-element function into one that maps whole lists, keeping element order.
 */
package com.dramevik.smartsdk.utils

fun <A, B> lift(f: (A) -> B): (List<A>) -> List<B> = { it.map(f) }
