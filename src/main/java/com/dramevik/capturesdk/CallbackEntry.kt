package com.dramevik.capturesdk

/**
 * Pairs an integer key with the no-argument callback stored under it.
 */
internal class CallbackEntry(val key: Int, val callback: () -> Unit)
