/*
 * Contract for encrypting metadata and for supplying an encrypted master secret.
 */
package dramevik.bioserver.metadata.android.common;

public interface MetaDataCrypto {

    byte[] getEncryptedMetaData(final byte[] metaData) throws InvalidInputException, MetaDataCryptoException;

    byte[] getEncryptedMasterSecret() throws MetaDataCryptoException;

}
