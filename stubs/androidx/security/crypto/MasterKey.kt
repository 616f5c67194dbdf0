// Stand-in for androidx.security:security-crypto's MasterKey: an AES key kept under its alias in the app's preferences (no Android Keystore here).
package androidx.security.crypto

import android.content.Context
import android.util.Base64
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class MasterKey private constructor(internal val key: SecretKey) {
    enum class KeyScheme { AES256_GCM }

    class Builder(private val context: Context, private val alias: String) {
        /**
         * Ignores the scheme, and build() needs no setKeyScheme call, which androidx's builder
         * requires.
         */
        fun setKeyScheme(keyScheme: KeyScheme): Builder = this

        fun build(): MasterKey {
            val prefs = context.getSharedPreferences("__androidx_security_crypto_master_keys__", 0)
            val stored = prefs.getString(alias, null)?.let { Base64.decode(it, Base64.NO_WRAP) }
                ?: KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded.also {
                    prefs.edit().putString(alias, Base64.encodeToString(it, Base64.NO_WRAP)).commit()
                }
            return MasterKey(SecretKeySpec(stored, "AES"))
        }
    }
}
