/*
 * Pairs an integer code with the action to run for it.
 */
package com.dramevik.capturesdk

internal class CallbackEntry(val code: Int, val action: () -> Unit)
