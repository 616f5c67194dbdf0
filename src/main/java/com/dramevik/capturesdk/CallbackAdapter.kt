/*
 * Wraps a Kotlin lambda as an MSCCallback, so the lambda runs each time Callback is invoked.
 */
package com.dramevik.capturesdk

import morpho.urt.msc.models.MSCCallback

internal class CallbackAdapter(private val action: () -> Unit) : MSCCallback {
  override fun Callback() {
    action()
  }
}
