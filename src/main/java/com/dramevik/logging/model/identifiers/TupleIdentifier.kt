/*
 * LogIdentifier whose id joins client and user ids with a dot, e.g. "c1.u9".
 */
package com.dramevik.logging.model.identifiers

internal data class TupleIdentifier(val clientId: String, val userId: String, val logVersion: String) : LogIdentifier {
  override val id: String
    get() = "$clientId.$userId"

  override val version: String
    get() = logVersion
}
