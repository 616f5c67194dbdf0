/*
 * Pairs an event code with an Int result that throws if read before being set.
 */
package com.dramevik.capturesdk

import kotlin.properties.Delegates

internal class IntResultHolder(val eventCode: Int) {

   var result: Int by Delegates.notNull()

}
