/*
 * Checks the metadata encryption by undoing it by hand. Metadata.encrypt gets a fixed random value
 * and a throwaway certificate made with keytool. The test decrypts the master secret with the
 * matching RSA private key, derives an encryption key and a MAC key from it with HMAC, checks the
 * 32-byte tag at the end of the data, and AES-decrypts the rest back to the original bytes. Two
 * more tests check that MetaDataCryptoImpl rejects an empty certificate list, and rejects a
 * request for encrypted data made before a master secret exists.
 */
package dramevik.bioserver.metadata.android.core

import android.util.Base64
import com.dramevik.capturesdk.DefaultCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.Metadata
import dramevik.bioserver.metadata.android.common.InvalidInputException
import dramevik.bioserver.metadata.android.common.MetaDataCryptoException
import java.io.File
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetaDataCryptoImplTest {

    companion object {
        /**
         * Built lazily, so keytool runs only when a test first reads the certificate, and the pair
         * is reused after that.
         */
        private val server by lazy { certificate() }

        /** A self-signed certificate and its private key, made with the JDK's keytool. */
        private fun certificate(): Pair<ByteArray, PrivateKey> {
            // The temporary file is deleted so that keytool creates the keystore itself; keytool
            // treats an existing empty file as a broken keystore.
            val store = File.createTempFile("server", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val p = ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=server",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start()
            // The process output is read to the end before waitFor, so keytool cannot stall on a
            // full output pipe.
            p.inputStream.readBytes(); p.waitFor()
            val ks = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
            return ks.getCertificate("server").encoded to ks.getKey("server", "secret".toCharArray()) as PrivateKey
        }
    }

    @Test
    fun serverKeyRecoversMetadataFromEncryptedMasterSecretAndData() {
        val (cert, key) = server
        // A fixed value, bytes 0 to 31. It is passed to encrypt as Base64 and used raw in the
        // derivation below.
        val random = ByteArray(32) { it.toByte() }
        val meta = "capture=face;quality=80".toByteArray()
        val encrypted = Metadata(meta, DefaultCaptureOptions())
            .encrypt(Base64.encodeToString(random, Base64.DEFAULT), listOf(Base64.encodeToString(cert, Base64.DEFAULT)))
        val encMaster = encrypted.encryptedMaster
        val encData = encrypted.data

        val master = Cipher.getInstance(Engine.RSA).apply { init(Cipher.DECRYPT_MODE, key) }.doFinal(encMaster)
        // This has the shape of HKDF's expand step: encKey is HMAC(prk, INFO | 1), and macKey is
        // HMAC(prk, encKey | INFO | 2). Both sides must use the same INFO and the same counters.
        val prk = Engine.hmac(random, master)
        val encKey = Engine.hmac(prk, Utils.concat(Engine.INFO, byteArrayOf(1)))
        val macKey = Engine.hmac(prk, Utils.concat(encKey, Engine.INFO, byteArrayOf(2)))
        // The data layout is 16-byte IV, then ciphertext, then a 32-byte MAC over the IV and
        // ciphertext. For example, 80 bytes of data give a 48-byte body: a 16-byte IV followed by
        // 32 bytes of ciphertext.
        val body = encData.copyOfRange(0, encData.size - 32)
        // The tag is checked before decryption, using a constant-time comparison.
        assertTrue(Utils.constantTimeAreEqual(Engine.hmac(macKey, body), encData.copyOfRange(encData.size - 32, encData.size)))
        val aes = Cipher.getInstance(Engine.AES).apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(encKey, "AES"), IvParameterSpec(body.copyOf(16))) }
        assertArrayEquals(meta, aes.doFinal(body.copyOfRange(16, body.size)))
    }

    @Test(expected = InvalidInputException::class)
    fun emptyCertificateListIsInvalidInput() {
        // The constructor throws as soon as it gets no certificates; the 32-byte value does not
        // matter.
        MetaDataCryptoImpl(ByteArray(32), emptyList())
    }

    @Test(expected = MetaDataCryptoException::class)
    fun metadataCannotBeEncryptedBeforeTheMasterSecret() {
        // A valid certificate is given, so the only thing that can cause the exception is asking
        // for data before any master secret exists.
        MetaDataCryptoImpl(ByteArray(32), listOf(server.first)).getEncryptedMetaData(byteArrayOf(1))
    }
}
