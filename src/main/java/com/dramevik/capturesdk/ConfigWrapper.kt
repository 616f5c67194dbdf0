package com.dramevik.capturesdk

import com.google.gson.Gson

/**
 * Simple wrapper class for file configuration parsing.
 */
class ConfigWrapper(json: String) {
    /**
     * Parsed once at construction, so malformed JSON throws from the constructor.
     */
    val config = Gson().fromJson(json, FileConfiguration::class.java)
}
