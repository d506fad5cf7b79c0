/*
 * Loads and holds one process-wide reporter. start lists the classes under
 * ReporterBase.PACKAGE_NAME through PackageUtil, instantiates the first one by reflection and
 * keeps it if it is a ReporterBase. When loading fails it keeps a plain ReporterBase instead, so
 * get never returns null. Both methods synchronize on the class, so they never touch
 * reporterInstance at the same time, and a reporter that is already activated makes start return
 * REPORTER_OK without reloading.
 */
package com.tz.sdk.core.report;

import reporter.core.status.codes.errors.ReporterError;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tz.sdk.core.device.DeviceBase;
import com.tz.sdk.core.media.MediaBase;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.PackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 数据上报
 */
public final class ReporterEngine {
    public static Context appContext;
    public static ReporterBase reporterInstance;

    public static synchronized ReporterError start(@NonNull Context context, MediaBase mediaBase,
                                                   DeviceBase deviceBase, boolean forTest) {
        appContext = context;
        // Loading reruns whenever the held reporter is not activated, such as the fallback
        // ReporterBase, so a later start retries the lookup.
        if (reporterInstance == null || !reporterInstance.isActivated()) {
            ReporterError initError = null;
            List<String> classNames;
            if ((classNames = PackageUtil.getClassNames(appContext,
                    ReporterBase.PACKAGE_NAME)) != null
                    && classNames.size() > 0) {
                // Only the first class is used; any others in the package are ignored.
                String className = classNames.get(0);
                try {
                    Class<?> reporterClass = Class.forName(className);
                    Constructor<?> constructor = reporterClass.getDeclaredConstructor(
                            Context.class, MediaBase.class, DeviceBase.class, Boolean.TYPE);
                    // Allows a non-public constructor with the signature (Context, MediaBase,
                    // DeviceBase, boolean) to be called.
                    constructor.setAccessible(true);
                    Object reporterObj = constructor.newInstance(
                            appContext, mediaBase, deviceBase, forTest);
                    // An object that is not a ReporterBase leaves reporterInstance unchanged and
                    // initError null.
                    if (reporterObj != null && reporterObj instanceof ReporterBase) {
                        reporterInstance = (ReporterBase) reporterObj;
                        initError = ReporterError.REPORTER_OK;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                } finally {
                    // Marks failure whenever no reporter was built, whether the cause was an
                    // exception or an object that is not a ReporterBase.
                    if (initError == null) {
                        initError = ReporterError.REPORTER_INIT_FAILED;
                    }
                }
            } else {
                initError = ReporterError.REPORTER_NOT_FOUND;
            }

            // After a failure any previous instance is kept; otherwise an inactive default is
            // created so callers always get an object.
            if (reporterInstance == null) {
                reporterInstance = new ReporterBase();
            }

            if (initError != null) {
                // The returned error tells the caller which of the three outcomes happened: OK,
                // init failed or not found.
                if (initError == ReporterError.REPORTER_OK) {
                    LogUtil.debug("TZSDK_ReporterEngine_initModule",
                            initError.toString(), true);
                    LogUtil.debug("TZSDK_ReporterEngine_start", "ReporterEngine started", false);
                } else {
                    LogUtil.error("TZSDK_ReporterEngine_initModule",
                            initError.toString(), false);
                    LogUtil.error("TZSDK_ReporterEngine_start", "ReporterEngine onFailed: " + initError.toString(), false);
                }
            }
            return initError;
        }
        LogUtil.debug("TZSDK_ReporterEngine_start", "ReporterEngine started", false);
        return ReporterError.REPORTER_OK;
    }

    /**
     * Lets callers report before start has run; the default it creates returns false from
     * onAdEvent.
     */
    public static synchronized ReporterBase get() {
        if (reporterInstance == null) {
            reporterInstance = new ReporterBase();
        }
        return reporterInstance;
    }
}
