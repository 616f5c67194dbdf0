/*
 * Holds an app's id, name, version and build as immutable strings, compared by value as a data
 * class.
 */
package com.dramevik.logging.model

data class AppInfo(
        val id: String,
        val name: String,
        val version: String,
        val build: String)
