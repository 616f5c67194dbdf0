package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

/**
 * Encrypted data
 *
 * @property data encrypted data
 * @property encryptedMaster encrypted master
 */
data class EncryptedData(val data: ByteArray, val encryptedMaster: ByteArray) {

    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedData

        if (!data.contentEquals(other.data)) return false
        if (!encryptedMaster.contentEquals(other.encryptedMaster)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both content hashes, so two objects equal by content also hash equally. Default
        // array hashes would break lookups in maps and sets.
        return data.contentHashCode() * 31 + encryptedMaster.contentHashCode()
    }
}
