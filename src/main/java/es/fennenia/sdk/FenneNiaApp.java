/*
 * Reads the host app's own PackageInfo through its PackageManager and exposes the version code and
 * version name, turning a failed lookup into a logged error and a fallback value.
 */
package es.fennenia.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import es.fennenia.sdk.domain.helpers.ExceptionsHelper;

/**
 * Version information of the host app.
 *
 */
public class FenneNiaApp {

    /**
     * Looks up the context's own package with flags 0, so no optional PackageInfo sections are
     * filled in.
     */
    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Returns the app's version code, or 0 when it can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionsHelper.manage(e);
            return 0;
        }
    }

    /**
     * Returns the app's version name, or null when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionsHelper.manage(e);
            return null;
        }
    }
}
