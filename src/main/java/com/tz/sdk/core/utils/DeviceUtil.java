/*
 * Reads the telephony device id for the SDK.
 */
package com.tz.sdk.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备工具类
 */
public final class DeviceUtil {

    /**
     * The telephony device id, or null where it is denied or there is none.
     */
    public static String getDeviceId(Context context) {
        // A denied READ_PHONE_STATE or any other failure is caught, logged as a non-verbose error
        // and turned into null, as IdentityTest expects of getImei.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            LogUtil.error("TZSDK_DeviceUtil_getDeviceId", e.toString(), false);
            return null;
        }
    }
}
