/*
 * Checks that every named permission is granted to the app or its caller.
 */
package com.tz.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限工具类
 */
public final class PermissionUtil {

    /**
     * True only when every permission named is granted.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // With no permissions given, the loop doesn't run and the result is true; the first denied
        // permission ends the check.
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
