/*
 * Plain LogIdentifier whose id and version are returned exactly as constructed.
 */
package com.dramevik.logging.model.identifiers

internal data class Identifier(private val identifier: String, private val logVersion: String) : LogIdentifier {
  override val id: String
    get() = identifier

  override val version: String
    get() = logVersion
}
