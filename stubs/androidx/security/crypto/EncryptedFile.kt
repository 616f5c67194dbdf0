// Stand-in for androidx.security:security-crypto's EncryptedFile: AES-GCM over the file, IV first.
package androidx.security.crypto

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec

class EncryptedFile private constructor(private val file: File, private val masterKey: MasterKey) {
    enum class FileEncryptionScheme { AES256_GCM_HKDF_4KB }

    /**
     * The scheme is ignored. Files are one AES/GCM stream with its 12-byte IV first, not
     * androidx's Tink streaming format, so neither can read the other's files.
     */
    class Builder(context: Context, private val file: File, private val masterKey: MasterKey, scheme: FileEncryptionScheme) {
        fun build() = EncryptedFile(file, masterKey)
    }

    fun openFileOutput(): OutputStream {
        if (file.exists()) throw IOException("output file already exists, please use a new file: ${file.name}")
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val out = FileOutputStream(file).apply { write(iv) }
        return CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv))
    }

    fun openFileInput(): InputStream {
        val input = FileInputStream(file)
        val iv = ByteArray(12).also { if (input.readNBytes(it, 0, 12) != 12) throw IOException("file too short") }
        return CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, iv))
    }

    private fun cipher(mode: Int, iv: ByteArray) =
        Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, masterKey.key, GCMParameterSpec(128, iv)) }
}
