/*
 * Pairs a public key with optional payload bytes and a signature that is set later.
 */
package com.dramevik.capturesdk

import java.security.PublicKey

open class PublicKeyPayload(key: PublicKey, val payload: ByteArray?) {

    val publicKey: PublicKey = key

    var signature: ByteArray? = null
}
