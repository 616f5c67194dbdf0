/*
 * Loads a configuration file whose text ends with a hex signature, parses the config part into a
 * ConfigWrapper and checks an SHA256withRSA signature over it with the key and payload from
 * PublicKeyPayload. Failures surface as the SDK's own configuration exceptions.
 */
package com.dramevik.capturesdk

import com.google.gson.JsonSyntaxException
import java.io.FileNotFoundException
import java.security.Signature
import org.apache.commons.codec.binary.Hex

class SignedFileReader(private val filePath: String,
                       private val fileLoader: ResourceReader,
                       private val validator: PublicKeyPayload) {

    fun loadConfig(): ConfigWrapper {
        val configContent: ByteArray
        try {
            configContent = fileLoader.readBytes(filePath)
        } catch (ex: FileNotFoundException) {
            throw ConfigFileNotFoundException(filePath)
        }
        // Splitting runs outside the try, so its ConfigParseException and any hex decoding error
        // reach the caller unmapped.
        val (config, signature) = splitSignedContent(configContent.toString(Charsets.UTF_8))
        try {
            // Parsing comes before the signature check, so malformed text reports
            // ConfigParseException even when the signature would also fail.
            val data = ConfigWrapper(config.toString(Charsets.UTF_8))
            verifySignature(config, signature)
            return data;
        } catch (ex: Exception) {
            when (ex) {
                is JsonSyntaxException -> throw ConfigParseException()
                is SignatureVerificationException -> throw SignatureVerificationException()
                else -> throw ConfigLoadException()
            }
        }
    }

    private fun splitSignedContent(overall: String): Pair<ByteArray, ByteArray> {
        val separator = "\n-----SIGNATURE-----\n"
        val chunks = overall.split(separator)
        // Exactly one separator is required: for "abc\n-----SIGNATURE-----\n0a1b\n" the chunks are
        // "abc" and "0a1b\n", giving signature bytes 0x0A 0x1B; a second separator makes three
        // chunks and fails.
        if(chunks.size != 2)
            throw ConfigParseException()

        val signature = chunks[1].trimEnd('\r', '\n').fromHexString()
        val data = chunks[0].toByteArray()

        return Pair(data, signature)
    }

    private fun verifySignature(data: ByteArray, providedSignature: ByteArray) {
        validator.signature = providedSignature

        val sig = Signature.getInstance("SHA256withRSA")
        sig.initVerify(validator.publicKey)
        // The signed message is payload followed by the config bytes. Swapping the order
        // makes every signature fail.
        sig.update(validator.payload)
        sig.update(data)

        val signatureBytes = validator.signature
        if(sig.verify(signatureBytes) == false) {
            throw SignatureVerificationException()
        }
    }

    private fun String.fromHexString(): ByteArray {
        return Hex.decodeHex(this)
    }
}
