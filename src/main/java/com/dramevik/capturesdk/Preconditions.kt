package com.dramevik.capturesdk

object Preconditions {

    /**
     * Ensures that the data [Object] is not null.
     *
     * @param dataName Name of missing parameter
     */
    @JvmStatic
    fun Any?.requireNonNullWithName(dataName: String) {
        // Throws IllegalArgumentException naming dataName, e.g. "image may not be null".
        require(this != null) { "$dataName may not be null" }
    }
}
