/*
 * Exposes an id string and a version string for logging.
 */
package com.dramevik.logging.model.identifiers

interface LogIdentifier {
  val id: String
  val version: String
}
