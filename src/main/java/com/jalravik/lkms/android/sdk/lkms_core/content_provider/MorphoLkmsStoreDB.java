/*
 * Stores and reads license records through a content provider, turning ILkmsLicense objects into
 * ContentValues rows keyed by a "uuid" column and turning cursor rows back into LkmsLicense
 * objects through fillLicense. Every operation targets the one URI from
 * LicenseContract.getContentUri(context), so the context kept by the first getInstance call fixes
 * that URI for as long as the shared instance lives. Reads catch and log any exception and close
 * the cursor in finally. Lookups by uuid then throw NoSuchElementException when nothing was built,
 * while insert, update and clear let resolver exceptions reach the caller.
 */
package com.jalravik.lkms.android.sdk.lkms_core.content_provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.content_provider.LkmsStoreContract.LicenseContract;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException;
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense;
import com.jalravik.lkms.android.sdk.lkms_core.license.LicenseStatus;
import com.jalravik.lkms.android.sdk.lkms_core.license.LkmsLicense;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implementation of {@link IMorphoLkmsStoreDB}. Contains low-level logic in order to manipulate the licenses of the license content provider in a convenient way.
 */
public class MorphoLkmsStoreDB implements IMorphoLkmsStoreDB {

    private static final String TAG                = MorphoLkmsStoreDB.class.getSimpleName();
    /**
     * Shared instance created lazily by getInstance; being public and non-final, it can also be
     * assigned directly.
     */
    public static IMorphoLkmsStoreDB instance = null;

    private Context         context                = null;

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static IMorphoLkmsStoreDB getInstance(Context context) {
        if(instance == null) {
            instance = new MorphoLkmsStoreDB(context);
        }
        return instance;
    }

    private MorphoLkmsStoreDB(Context context) {
        this.context = context;
    }

    @Override
    public List<ILkmsLicense> listLicenses(final ContentResolver resolver){
        List<ILkmsLicense> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No projection, selection or sort order is given, so every column of every row is
            // returned.
            cursor = resolver.query(LicenseContract.getContentUri(context), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ILkmsLicense lkmsLicense =  fillLicense(cursor);
                list.add(lkmsLicense);
            }
        } catch (Exception e) {
            // An exception during iteration is logged and the licenses read so far are still
            // returned, so a partial list looks the same as a complete one.
            Log.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public Uri addLicense(final ContentResolver resolver, final ILkmsLicense license) {

        final ContentValues cv = new ContentValues();
        // These column names must match the ones fillLicense reads back; status is stored as the
        // enum constant name so LicenseStatus.valueOf can restore it.
        cv.put("uuid", license.getId());
        cv.put("status", license.getStatus().name());
        cv.put("license", license.getData());
        cv.put("profile_id", license.getProfileId());

        // Returns whatever URI the provider reports for the new row.
        return resolver.insert(LicenseContract.getContentUri(context), cv);
    }

    @Override
    public int updateLicense(final ContentResolver resolver, final ILkmsLicense license) {

        final String licenseId = license.getId();
        // The uuid is used only in the where clause and is not written, so an update never changes
        // a record's identity.
        final String[] selectionArgs = new String[] {licenseId};

        final ContentValues cv = new ContentValues();
        cv.put("status", license.getStatus().toString());
        cv.put("license", license.getData());
        cv.put("profile_id", license.getProfileId());

        // Returns the provider's count of changed rows, which is 0 when no row has this uuid.
        return resolver.update(LicenseContract.getContentUri(context),
                cv, "uuid = ?", selectionArgs);
    }

    @Override
    public void removeLicense(final ContentResolver resolver, String licenseUuid) {
        final String[] selectionArgs = new String[] {licenseUuid};

        final int rowsDeleted = resolver.delete(LicenseContract.getContentUri(context),
                "uuid = ?", selectionArgs);

        // A delete that matches no row is reported as an exception rather than as a 0 count.
        if (rowsDeleted == 0) {
            throw new NoSuchElementException("License not found for this id: " + licenseUuid);
        }
    }

    @Override
    public ILkmsLicense getLicense(final ContentResolver resolver, final String licenseUuid) throws NoSuchElementException {

        ILkmsLicense result = null;
        Cursor cursor = null;
        try {

            final String[] selectionArgs = new String[] {licenseUuid};
            cursor = resolver.query(LicenseContract.getContentUri(context), null,
                    "uuid = ?", selectionArgs, null);

            // If several rows share the uuid, each one is converted and the last one wins.
            while (cursor != null && cursor.moveToNext()) {
                result =  fillLicense(cursor);
            }
        } catch (Exception e) {
            // Query or conversion errors, such as an unknown status name in fillLicense, are
            // logged and leave result null, so they surface below as NoSuchElementException.
            Log.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if(result == null) {
            throw new NoSuchElementException("License not found for this id: " + licenseUuid);
        }

        return result;
    }

    @Override
    public Uri getLicenseUri(ContentResolver resolver, String licenseUuid) throws NoSuchElementException {
        Uri result = null;
        Cursor cursor = null;
        try {

            final String[] selectionArgs = new String[] {licenseUuid};
            cursor = resolver.query(LicenseContract.getContentUri(context), null,
                    "uuid = ?", selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                // The row's "_id" becomes the last path segment: _id 7 gives the content URI plus
                // "/7". Rows without that column are skipped, and when several rows match, the
                // last one wins.
                final int columnIndex = cursor.getColumnIndex("_id");
                if (columnIndex > -1){

                    final int id =  cursor.getInt(columnIndex);
                    result = Uri.withAppendedPath(LicenseContract.getContentUri(context), "" + id);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        if(result == null) {
            throw new NoSuchElementException("License not found for this id: " + licenseUuid);
        }

        return result;
    }

    @Override
    public boolean clearLicenses(final ContentResolver resolver) {
        // Deletes every row because no selection is given; the deleted count is discarded and true
        // is always returned.
        resolver.delete(LicenseContract.getContentUri(context), null, null);
        return true;
    }

    /**
     * Each column is read only if the cursor has it, and a missing column leaves null, or INVALID
     * for status. A status string that names no LicenseStatus constant makes valueOf throw
     * IllegalArgumentException.
     */
    protected ILkmsLicense fillLicense(final Cursor cursor)  throws LkmsRequestValidationFailureException {

        String  licenseUuidString = null;
        String  profileIdString = null;
        LicenseStatus licenseStatusValue = LicenseStatus.INVALID;
        byte[]  licenseCipher = null;

        int columnIndex = cursor.getColumnIndex("status");
        if (columnIndex > -1) licenseStatusValue =  LicenseStatus.valueOf(cursor.getString(columnIndex));

        columnIndex = cursor.getColumnIndex("uuid");
        if (columnIndex > -1) licenseUuidString =  cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndex("license");
        if (columnIndex > -1) licenseCipher =  cursor.getBlob(columnIndex);

        columnIndex = cursor.getColumnIndex("profile_id");
        if (columnIndex > -1) profileIdString =  cursor.getString(columnIndex);

        return new LkmsLicense(licenseUuidString, profileIdString, licenseStatusValue, licenseCipher);
    }
}
