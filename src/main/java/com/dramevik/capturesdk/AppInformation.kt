package com.dramevik.capturesdk

/**
 * Holds the app's package id, display label, version name and version code.
 */
data class AppInformation(
    val id : String,
    val name : String,
    val version : String,
    val build : String
)
