/*
 * Content provider storing licences in one SQLite table. A UriMatcher, filled at attach time with
 * the authority from ProviderInfo, tells a whole-table URI from a row URI ending in a numeric _id.
 * For a row URI, query, update and delete go through the same where and args steps, which put an
 * _id condition before the caller's selection and the id before its arguments. getType uses the
 * same match to report an item or directory type.
 */
package com.jalravik.lkms.android.sdk.lkms_core.content_provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Serves the licence table at {@link LkmsStoreContract.LicenseContract#getContentUri}: the whole table, or one
 * row at .../licenses/{_id}.
 */
public class LkmsStoreProvider extends ContentProvider {

    private static final String TABLE = LkmsStoreContract.LicenseContract.TABLE;
    private static final int LICENSES = 1;
    private static final int LICENSE_ID = 2;

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The authority is only known from ProviderInfo, so matching is set up here, before
        // super.attachInfo, which is what calls onCreate.
        uriMatcher.addURI(info.authority, TABLE, LICENSES);
        uriMatcher.addURI(info.authority, TABLE + "/#", LICENSE_ID);
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        // Building the helper opens no database; the file and table are created on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new SQLiteOpenHelper(getContext(), "LKMS_STORE_DATABASE", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT NOT NULL,"
                        + " status TEXT, license BLOB, profile_id TEXT)");
            }

            // Version 1 with no upgrade steps, so raising the version number alone leaves an
            // existing table unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the row's _id (the first argument, see args) for a row URI. */
    private String where(Uri uri, String selection) {
        switch (uriMatcher.match(uri)) {
            case LICENSES:
                return selection;
            case LICENSE_ID:
                // For .../licenses/7 with selection status = ? this gives _id = ? AND (status =
                // ?), and args gives ["7", then the caller's value], so the placeholders line up.
                return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                // Unknown URIs make every operation that calls where throw
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        if (uriMatcher.match(uri) != LICENSE_ID) {
            return selectionArgs;
        }
        // One slot more than the caller's arguments, so the id comes first to match the _id
        // placeholder where puts first; null arguments give just the id.
        String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
        // The # pattern only matches a numeric segment, so this is always a number.
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        // insertOrThrow throws SQLException on failure, for example a missing uuid breaking NOT
        // NULL, instead of returning -1.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, values);
        // A row with id 5 inserted through .../licenses gives back .../licenses/5.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Only row URIs get an item type; any other URI, matched or not, gets the directory type.
        return (uriMatcher.match(uri) == LICENSE_ID ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/")
                + "vnd.lkms." + TABLE;
    }
}
