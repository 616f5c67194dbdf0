/*
 * Builds configuration files signed with a freshly generated RSA key and checks each
 * SignedFileReader outcome. A valid signature loads, a different key is refused, and an unsigned
 * or missing file fails with its own exception. It also checks that the finger and document option
 * factories refuse configuration files from the app's assets.
 */
package com.dramevik.capturesdk

import org.apache.commons.codec.binary.Hex
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureOptions
import java.security.spec.InvalidKeySpecException
import org.robolectric.RobolectricTestRunner
import java.io.FileNotFoundException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature

@RunWith(RobolectricTestRunner::class)
class SignedFileReaderTest {
    private val prefix = "CaptureSDKConfigurationFile".toByteArray()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }
    private val author: KeyPair = keys.generateKeyPair()

    /**
     * The signature covers the prefix bytes followed by the JSON bytes. It is appended as hex
     * after a separator line.
     */
    private fun signed(json: String): ByteArray {
        val sig = Signature.getInstance("SHA256withRSA").run {
            initSign(author.private); update(prefix); update(json.toByteArray()); sign()
        }
        return (json + "\n-----SIGNATURE-----\n" + Hex.encodeHexString(sig)).toByteArray()
    }

    /**
     * When content is null, the resource reader throws FileNotFoundException carrying the
     * requested name.
     */
    private fun reader(content: ByteArray?, key: KeyPair) = SignedFileReader("config.json",
        ResourceReader { content ?: throw FileNotFoundException(it) }, PublicKeyPayload(key.public, prefix))

    @Test
    fun acceptsOnlyAFileSignedForTheKeyItChecksAgainst() {
        assertNotNull(reader(signed("{}"), author).loadConfig())
        // A trailing CRLF after the hex signature is still accepted.
        assertNotNull(reader(signed("{}") + "\r\n".toByteArray(), author).loadConfig())
        // A second pair from the same generator has a different public key, so verification fails.
        assertThrows(SignatureVerificationException::class.java) { reader(signed("{}"), keys.generateKeyPair()).loadConfig() }
        // Plain JSON with no signature block is a parse error, not a verification error.
        assertThrows(ConfigParseException::class.java) { reader("{}".toByteArray(), author).loadConfig() }
        assertThrows(ConfigFileNotFoundException::class.java) { reader(null, author).loadConfig() }
    }

    /** The product's public key is absent from the build, so every configuration file is refused. */
    @Test
    fun optionsFromAConfigurationFileAreRefusedWithoutTheProductsKey() {
        val context = RuntimeEnvironment.getApplication()
        assertThrows(InvalidKeySpecException::class.java) { FingerCaptureOptions.createFromConfigurationFile(context, "feature_configuration/FACE.dat") }
        assertThrows(InvalidKeySpecException::class.java) { DocumentCaptureOptions.createFromConfigurationFile(context, "feature_configuration/DOC.dat") }
    }
}
