/*
 * Encrypts a fresh master secret under the public key of the first certificate in certList, and
 * encrypts metadata with an Engine. Both public methods share one Engine: getEncryptedMasterSecret
 * passes it the new secret and the stored server random through generateKeys, and
 * getEncryptedMetaData runs encryptAndMac on that same instance.
 */
package dramevik.bioserver.metadata.android.core;

import dramevik.bioserver.metadata.android.common.InvalidInputException;
import dramevik.bioserver.metadata.android.common.MetaDataCrypto;
import dramevik.bioserver.metadata.android.common.MetaDataCryptoException;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.List;

public class MetaDataCryptoImpl implements MetaDataCrypto {

    protected final Engine engine = new Engine();
    protected final PublicKey publicKey;
    protected final byte[] serverRandom;

    public MetaDataCryptoImpl(final byte[] serverRandom, final List<byte[]> certList) throws InvalidInputException, MetaDataCryptoException {
        // Checking first turns a null or empty list into InvalidInputException before
        // certList.get(0) could throw; certificates after the first are not read.
        checkParams(serverRandom, certList);
        X509Certificate x509Cert = Utils.extractCertificate(certList.get(0));
        this.publicKey = x509Cert.getPublicKey();
        this.serverRandom = serverRandom;
    }

    @Override
    public byte[] getEncryptedMetaData(final byte[] metaData) throws InvalidInputException, MetaDataCryptoException {
        checkParams(metaData);
        return engine.encryptAndMac(metaData);
    }

    @Override
    public byte[] getEncryptedMasterSecret() throws MetaDataCryptoException {

        // Each call draws a new secret and calls generateKeys again on the shared engine.
        byte[] masterSecret = RandomGenerator.MASTERSECRET.generateRandomData();
        this.engine.generateKeys(masterSecret, this.serverRandom);
        return this.engine.encrypt(masterSecret, this.publicKey);
    }

    private static void checkParams(final byte[] serverRandom, final List<byte[]> certList)
            throws InvalidInputException {
        // handleException always throws, so this method either returns or raises
        // InvalidInputException for a null argument or a failed check.
        try {
            Utils.checkNotNull(serverRandom);
            Utils.checkNotNull(certList);
            Utils.checkArgument(!certList.isEmpty(), "certificate list must not be empty");
        } catch (Exception e) {
            Utils.handleException("Invalid params", e);
        }
    }

    private static void checkParams(final byte[] metaData)
            throws InvalidInputException {
        try {
            Utils.checkNotNull(metaData);
            Utils.checkArgument(metaData.length > 0, "metaData length too short");
        } catch (Exception e) {
            Utils.handleException("Invalid params", e);
        }
    }

}
