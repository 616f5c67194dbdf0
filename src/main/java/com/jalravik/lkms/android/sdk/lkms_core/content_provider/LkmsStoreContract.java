/*
 * Names the licence table and builds its content URI from the provider authority the app's
 * manifest declares.
 */
package com.jalravik.lkms.android.sdk.lkms_core.content_provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class LkmsStoreContract {

    private LkmsStoreContract() {
    }

    public static final class LicenseContract {

        /**
         * Package-private, so LkmsStoreProvider uses the same name for the URI path and the SQL
         * table.
         */
        static final String TABLE = "licenses";

        private LicenseContract() {
        }

        /** content://{authority}/licenses, the authority being the one the app's manifest gives LkmsStoreProvider. */
        public static Uri getContentUri(Context context) {
            try {
                String authority = context.getPackageManager()
                        .getProviderInfo(new ComponentName(context, LkmsStoreProvider.class), 0).authority;
                return Uri.parse("content://" + authority + "/" + TABLE);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider declaration surfaces as unchecked IllegalStateException with
                // the lookup failure as cause.
                throw new IllegalStateException("LkmsStoreProvider is not declared in the manifest", e);
            }
        }
    }
}
