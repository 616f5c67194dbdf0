package com.dramevik.capturesdk

object Preconditions {

    /**
     * Ensures that the data [Object] is not null.
     *
     * @param dataName Name of missing parameter
     */
    @JvmStatic
    fun requireNonNullWithName(data: Any?, dataName: String) {
        // Throws IllegalArgumentException naming dataName, e.g. "image may not be null".
        require(data != null) { "$dataName may not be null" }
    }
}
