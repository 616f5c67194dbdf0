/*
 * Gives Cursor and ContentResolver extensions that read required columns by name and run delete,
 * update, query and existence checks from a Query's selection and arguments. The CaptureUtils
 * object converts values between the SDK and its native layer. It maps color spaces and images
 * both ways, wraps MRZ records in adapters chosen by format, and reads license details. Native
 * integer error codes become MSCException subclasses in fromErrorCode, and toHandlerError then
 * turns those into BioCaptureHandlerError values. It also builds a SignedFileReader for
 * configuration files from a public RSA key.
 */
package com.dramevik.capturesdk

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.dramevik.logging.model.LicenseInfo
import com.dramevik.mrz.MrzRecord
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.common.image.MicImage
import com.jalravik.mph_bio_sdk.android.sdk.licence.LicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import morpho.rt.imageconvert.BadParametersException

/**
 * Reads the column as a string through readStringFromColumn, so a missing column throws before the
 * mapper runs; the mapper only ever sees that string.
 */
fun <A> Cursor.mapColumn(columnName: String, mapper: (String) -> A): A {
    val value = readStringFromColumn(columnName)
    return mapper(value)
}

fun Cursor.readStringFromColumn(columnName: String): String = ifColumnPresent(columnName) { index -> getString(index) }

fun Cursor.readBlobFromColumn(columnName: String): ByteArray = ifColumnPresent(columnName) { index -> getBlob(index) }

/**
 * getColumnIndex gives -1 for an absent column, and then this throws instead of returning a
 * default; e.g. a missing "name" on row 3 gives "missing name for 3".
 */
fun <A> Cursor.ifColumnPresent(column: String, callback: (Int) -> A): A {
    val id = this.getColumnIndex(column)
    return if (id > -1) {
        callback(id)
    } else {
        throw RuntimeException("missing $column for ${this.position}")
    }
}

/**
 * Returns the number of rows deleted.
 */
fun ContentResolver.deleteByQuery(contentUrl: Uri, q: Query) =
    delete(contentUrl, q.selection, q.args)

/**
 * Returns the number of rows updated.
 */
fun ContentResolver.updateByQuery(contentUrl: Uri, values: ContentValues, q: Query) =
    update(contentUrl, values, q.selection, q.args)

/**
 * A null projection asks for every column and a null sort order leaves ordering to the provider;
 * the cursor returned may be null.
 */
fun ContentResolver.queryByQuery(contentUrl: Uri, q: Query) =
    query(contentUrl, null, q.selection, q.args, null)

/**
 * use closes the cursor after counting. A null cursor counts as false, so the result is true only
 * when at least one row matched.
 */
fun ContentResolver.existsByQuery(contentUrl: Uri, q: Query) =
    queryByQuery(contentUrl, q)?.use { it.count != 0 } ?: false

object CaptureUtils {
/**
 * Only a missing license is caught and reported as "Empty" for both fields; any other failure from
 * the license manager propagates to the caller.
 */
fun getLicenseInfo(context: Context): LicenseInfo {
    // Retrieve current application license information
    if (LicenseManager.instance == null) {
        LicenseManager.instance = LicenseManager(context)
    }
    return with(LicenseManager.instance as LicenseManager) {
        try {
            val license = retrieveLicense(context= context)
            val profile = license.profileId
            // The version label is "v1" when the manager supports the license's version and "v3"
            // in every other case.
            val version = if (isLkmsVersionSupported(license)) "v1" else "v3"
            LicenseInfo(profile, version)
        } catch (e: LkmsNoLicenseAvailableException) {
            LicenseInfo("Empty", "Empty")
        }
    }
}

/**
 * Converts through Double and back, e.g. 3.1415927f gives about 180f.
 */
fun toDegrees(radians: Float) = Math.toDegrees(radians.toDouble()).toFloat()

/**
 * The when has no else branch, so adding a constant to the SDK enum stops compilation until it is
 * mapped here.
 */
internal fun toMicColorSpace(colorSpace: ColorSpace) =
    when (colorSpace) {
        ColorSpace.Y8 -> morpho.rt.imageconvert.ColorSpace.Y8
        ColorSpace.Y16LE -> morpho.rt.imageconvert.ColorSpace.Y16LE
        ColorSpace.BGR24 -> morpho.rt.imageconvert.ColorSpace.BGR24
        ColorSpace.RGB24 -> morpho.rt.imageconvert.ColorSpace.RGB24
        ColorSpace.RGBA32 -> morpho.rt.imageconvert.ColorSpace.RGBA32
        ColorSpace.NV12 -> morpho.rt.imageconvert.ColorSpace.NV12
        ColorSpace.NV21 -> morpho.rt.imageconvert.ColorSpace.NV21
        ColorSpace.YUV444 -> morpho.rt.imageconvert.ColorSpace.YUV444
        ColorSpace.AYUV444 -> morpho.rt.imageconvert.ColorSpace.AYUV444
        ColorSpace.A8Y8 -> morpho.rt.imageconvert.ColorSpace.A8Y8
    }

/**
 * Convert a values [morpho.rt.imageconvert.ColorSpace] to a [ColorSpace]
 *
 * @return corresponding [ColorSpace] value
 */
internal fun toSdkColorSpace(colorSpace: morpho.rt.imageconvert.ColorSpace) =
    when (colorSpace) {
        morpho.rt.imageconvert.ColorSpace.Y8 -> ColorSpace.Y8
        morpho.rt.imageconvert.ColorSpace.Y16LE -> ColorSpace.Y16LE
        morpho.rt.imageconvert.ColorSpace.BGR24 -> ColorSpace.BGR24
        morpho.rt.imageconvert.ColorSpace.RGB24 -> ColorSpace.RGB24
        morpho.rt.imageconvert.ColorSpace.RGBA32 -> ColorSpace.RGBA32
        morpho.rt.imageconvert.ColorSpace.NV12 -> ColorSpace.NV12
        morpho.rt.imageconvert.ColorSpace.NV21 -> ColorSpace.NV21
        morpho.rt.imageconvert.ColorSpace.YUV444 -> ColorSpace.YUV444
        morpho.rt.imageconvert.ColorSpace.AYUV444 -> ColorSpace.AYUV444
        morpho.rt.imageconvert.ColorSpace.A8Y8 -> ColorSpace.A8Y8
    }

/**
 * Only a MicImage holds a native image; any other Image implementation throws
 * IllegalArgumentException.
 */
fun toNativeImage(image: Image): morpho.rt.imageconvert.Image =
    if (image is MicImage) {
        image.micImage()
    } else {
        throw IllegalArgumentException("Given image is not MorphoImageConvert compatible")
    }

/**
 * The native constructor takes framePerSecond before bufferSize, the reverse of this method's
 * parameter order, so keep the two aligned when editing.
 */
@Throws(BadParametersException::class)
fun createImage(
    colorSpace: ColorSpace,
    width: Int,
    height: Int,
    bufferSize: Int,
    framePerSecond: Float
): Image = MicImage(morpho.rt.imageconvert.Image(toMicColorSpace(colorSpace), width, height, framePerSecond, bufferSize))

/**
 * Wrapping in MicImage lets toNativeImage unwrap the same native image later.
 */
internal fun toSdkImage(image: morpho.rt.imageconvert.Image): Image = MicImage(image = image)

internal fun fromNativeImage(image: morpho.rt.imageconvert.Image): Image = toSdkImage(image)

/**
 * Chooses the adapter by the format's name string, and any name not listed falls back to
 * MrzRecordAdapter; e.g. a format named "PASSPORT" gets MrpAdapter.
 */
fun toMrzRecord(record: MrzRecord): IMrzRecord = with(record) {
    when (format.name) {
        "FRENCH_ID" -> FrenchIdCardAdapter(this)
        "PASSPORT" -> MrpAdapter(this)
        "MRTD_TD1" -> MrtdTd1Adapter(this)
        "MRTD_TD2" -> MrtdTd2Adapter(this)
        "MRV_VISA_A" -> MrvAAdapter(this)
        "MRV_VISA_B" -> MrvBAdapter(this)
        "SLOVAK_ID_234" -> SlovakId2_34Adapter(this)
        else -> MrzRecordAdapter(this)
    }
}

/**
 * The first matching is-check wins. A plain MSCException, such as fromErrorCode returns for an
 * unlisted code, falls to UNKNOWN, which is not the MSC_ERR_UNKNOWN used for UnknownException.
 */
@JvmStatic
fun toHandlerError (e: MSCException): BioCaptureHandlerError {
    return when (e) {
        is ParameterException -> BioCaptureHandlerError.MSC_ERR_PARAMETERS
        is ParameterUnknownException -> BioCaptureHandlerError.MSC_ERR_PARAMETER_UNKNOWN
        is MemoryAllocationException -> BioCaptureHandlerError.MSC_ERR_MEMALLOC
        is InitFailedException -> BioCaptureHandlerError.MSC_ERR_INIT
        is GraphInitException -> BioCaptureHandlerError.MSC_ERR_GRAPH_INITIALISATION_FAILED
        is ParameterNotFoundException -> BioCaptureHandlerError.MSC_ERR_PARAMETER_NOT_FOUND
        is ParameterSizeException -> BioCaptureHandlerError.MSC_ERR_PARAMETER_SIZE
        is TypeMismatchException -> BioCaptureHandlerError.MSC_ERR_TYPE_MISMATCH
        is InvalidHandleException -> BioCaptureHandlerError.MSC_ERR_INVALID_HANDLE
        is InvalidLicenseException -> BioCaptureHandlerError.MSC_ERR_LICENSE
        is ProfileNotAvailableException -> BioCaptureHandlerError.MSC_ERR_PROFILENOTAVAILABLE
        is FunctionNotAvailableException -> BioCaptureHandlerError.MSC_ERR_APPLINOTAVAILABLE
        is InvalidStateException -> BioCaptureHandlerError.NOT_EXECUTED
        is ExternalLibsNotFoundException -> BioCaptureHandlerError.LIBS_NOT_FOUND
        is NoPreviewContextException -> BioCaptureHandlerError.NO_CONTEXT_SET
        is ParameterNotSetException -> BioCaptureHandlerError.MSC_ERR_PARAMETER_NOT_SET
        is UnknownException -> BioCaptureHandlerError.MSC_ERR_UNKNOWN
        is InvalidOperationException -> BioCaptureHandlerError.MSC_ERR_INVALID_OPERATION
        is ApiVersionException -> BioCaptureHandlerError.MSC_ERR_INCOMPATIBLE_API_VERSION
        is ParameterWrongTypeException -> BioCaptureHandlerError.MSC_ERR_PARAMETER_WRONG_TYPE
        is SubProfileNotAvailableException -> BioCaptureHandlerError.MSC_ERR_SUBPROFILENOTAVAILABLE
        else -> BioCaptureHandlerError.UNKNOWN
    }
}

/**
 * Code -17 has no entry, so it becomes a plain MSCException(-17) and later maps to UNKNOWN. By
 * contrast, -1001 becomes ExternalLibsNotFoundException and maps to LIBS_NOT_FOUND.
 */
internal fun fromErrorCode(code: Int): MSCException = when(code) {
    -1 -> ParameterException()
    -2 -> ParameterUnknownException()
    -3 -> MemoryAllocationException()
    -4 -> InitFailedException()
    -5 -> GraphInitException()
    -6 -> ParameterNotFoundException()
    -7 -> ParameterSizeException()
    -8 -> TypeMismatchException()
    -9 -> InvalidHandleException()
    -10 -> InvalidLicenseException()
    -11 -> FunctionNotAvailableException()
    -12 -> ProfileNotAvailableException()
    -13 -> SubProfileNotAvailableException()
    -14 -> UnknownException()
    -15 -> InvalidOperationException()
    -16 -> ApiVersionException()
    -18 -> ParameterWrongTypeException()
    -19 -> ParameterNotSetException()
    -1000 -> InvalidStateException()
    -1001 -> ExternalLibsNotFoundException()
    -1002 -> NoPreviewContextException()
    else -> MSCException(code)
}

/**
 * Decodes a Base64 body with commons-codec and parses it as an X.509 SubjectPublicKeyInfo into an
 * RSA key. Bytes that are not a valid encoding raise InvalidKeySpecException.
 */
@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
internal fun loadPublicKey(): PublicKey {
    // Newlines are removed so that a line-wrapped Base64 body decodes as one block.
    val keyPEM = "null".replace("\n", "")
    val decoded = org.apache.commons.codec.binary.Base64.decodeBase64(keyPEM)
    val spec = X509EncodedKeySpec(decoded)

    return KeyFactory.getInstance("RSA").generatePublic(spec)
}

/**
 * The key is loaded again on every call, and its exceptions propagate before any reader is built.
 */
@Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
internal fun createConfiguration(context: Context, filePath: String): SignedFileReader {
    val assetLoader = AndroidAssetReader(context)
    // The key is paired with the bytes of a fixed label string in the payload given to the reader.
    val keyVerifier = PublicKeyPayload(
        loadPublicKey(),
        "CaptureSDKConfigurationFile".toByteArray()
    )
    // The reader gets the file path, an asset reader bound to the given context and the key
    // payload.
    return SignedFileReader(filePath, assetLoader, keyVerifier)
}
}
