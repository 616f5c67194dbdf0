/*
 * Pairs a selection with its args; toString shows the array contents, not its identity.
 */
package com.dramevik.capturesdk

class Query(
    val selection: String,
    val args: Array<String>,
) {
    override fun toString(): String = "Query(selection='$selection', args=${args.contentToString()})"
}
