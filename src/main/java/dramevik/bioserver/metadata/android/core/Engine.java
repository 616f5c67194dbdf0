/*
 * Derives two session keys from a master secret and a server random, then protects metadata in one
 * of two ways: RSA-OAEP under a public key, or AES-CBC followed by an HMAC. generateKeys must run
 * before encryptAndMac, and the keys it stores are reused by every later encryptAndMac call on the
 * same instance.
 */
package dramevik.bioserver.metadata.android.core;

import dramevik.bioserver.metadata.android.common.MetaDataCryptoException;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys come from the master secret and the server random (HKDF with HMAC-SHA256): a 32-byte AES
 * key and a 32-byte MAC key. The data is AES/CBC encrypted and then MACed: iv | ciphertext | mac.
 */
public class Engine {

    public static final String RSA = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    public static final String AES = "AES/CBC/PKCS5Padding";
    public static final String HMAC = "HmacSHA256";
    static final byte[] INFO = "metadata keys".getBytes(Utils.Charsets.UTF_8);

    private byte[] encKey;
    private byte[] macKey;

    public void generateKeys(final byte[] masterSecret, final byte[] serverRandom) throws MetaDataCryptoException {
        try {
            // In the extract step the server random is the HMAC key and the master secret is the
            // message, giving a 32-byte pseudorandom key.
            final byte[] prk = hmac(serverRandom, masterSecret);
            final byte[] t1 = hmac(prk, Utils.concat(INFO, new byte[]{1}));
            // The expand step puts the previous block in front of the info and counter, so the MAC
            // key depends on the encryption key block.
            final byte[] t2 = hmac(prk, Utils.concat(t1, INFO, new byte[]{2}));
            encKey = t1;
            macKey = t2;
        } catch (GeneralSecurityException e) {
            throw new MetaDataCryptoException(e);
        }
    }

    public byte[] encrypt(final byte[] data, final PublicKey publicKey) throws MetaDataCryptoException {
        try {
            final Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // OAEP with SHA-256 limits the input to the key size in bytes minus 66, which is 190
            // bytes for a 2048-bit key. Longer data makes doFinal throw, and that is rethrown as
            // MetaDataCryptoException.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new MetaDataCryptoException(e);
        }
    }

    public byte[] encryptAndMac(final byte[] data) throws MetaDataCryptoException {
        try {
            Utils.checkNotNull(encKey, "keys");
            // A fresh 16-byte IV on each call keeps equal plaintexts from producing equal
            // ciphertexts under the same key.
            final byte[] iv = RandomGenerator.IV.generateRandomData();
            final Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encKey, "AES"), new IvParameterSpec(iv));
            final byte[] ivAndCipher = Utils.concat(iv, cipher.doFinal(data));
            // The MAC covers the IV as well as the ciphertext. For example, 20 bytes of data pad
            // to 32, giving 16 + 32 + 32 = 80 bytes of output.
            return Utils.concat(ivAndCipher, hmac(macKey, ivAndCipher));
        } catch (GeneralSecurityException | NullPointerException e) {
            throw new MetaDataCryptoException(e);
        }
    }

    static byte[] hmac(final byte[] key, final byte[] data) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance(HMAC);
        mac.init(new SecretKeySpec(key, HMAC));
        return mac.doFinal(data);
    }
}
