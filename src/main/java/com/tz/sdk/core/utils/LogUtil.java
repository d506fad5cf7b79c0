/*
 * Gates the SDK's debug and error log lines behind two static switches shared by the whole
 * process.
 */
package com.tz.sdk.core.utils;

import android.util.Log;

/**
 * 日志工具类: writes nothing while disabled, and a verbose message only while verbose is on.
 */
public final class LogUtil {

    public static boolean enabled;

    public static boolean verbose;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void setVerbose(boolean verbose) {
        LogUtil.verbose = verbose;
    }

    public static void debug(String tag, String message, boolean isVerbose) {
        if (shown(isVerbose)) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message, boolean isVerbose) {
        if (shown(isVerbose)) {
            Log.e(tag, String.valueOf(message));
        }
    }

    /**
     * With enabled off nothing shows. With it on, a line marked verbose shows only while verbose
     * is on, and a non-verbose line always shows.
     */
    private static boolean shown(boolean isVerbose) {
        return enabled && (verbose || !isVerbose);
    }
}
