/*
 * Holds raw capture metadata and turns it into an EncryptedData pair. The random value and the
 * certificates arrive as Base64 text and are decoded to bytes. These bytes feed a
 * MetaDataCryptoImpl, which yields both the encrypted master secret and the encrypted metadata.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

import android.util.Base64
import com.dramevik.capturesdk.CaptureOptions3
import dramevik.bioserver.metadata.android.common.InvalidInputException
import dramevik.bioserver.metadata.android.common.MetaDataCryptoException
import dramevik.bioserver.metadata.android.core.MetaDataCryptoImpl

/**
 * Encapsulates a metadata collected during a biometric capture.
 * @property data a raw data
 */
class Metadata internal constructor(val data: ByteArray, private val decoder: CaptureOptions3) {

    /**
     * Encrypt metadata
     *
     * @param random random
     * @param certificates certificates
     * @return EncryptedData
     */
    @Throws(InvalidInputException::class, MetaDataCryptoException::class)
    fun encrypt(random: String, certificates: List<String>): EncryptedData {
        // Sized to the certificate count; each decoded certificate keeps the order it had in the
        // input list.
        val certBytes: ArrayList<ByteArray> = ArrayList(certificates.size)
        for (c in certificates) {
            certBytes.add(
                Base64.decode(c, Base64.DEFAULT)
            )
        }
        val rbg = Base64.decode(random, Base64.DEFAULT)
        val cryptoImpl = MetaDataCryptoImpl(rbg, certBytes)
        // The master secret and the encrypted data come from the same cryptoImpl, which was built
        // from this random value and these certificates.
        val encMaster = cryptoImpl.encryptedMasterSecret
        val encMeta = cryptoImpl.getEncryptedMetaData(data)
        return EncryptedData(encMeta, encMaster)
    }
}
