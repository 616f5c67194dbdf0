/*
 * An enum of two network kinds, WIFI and DEFAULT.
 */
package com.dramevik.logging.network

enum class Network { WIFI, DEFAULT }
