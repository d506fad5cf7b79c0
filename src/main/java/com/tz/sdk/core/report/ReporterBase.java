/*
 * Provides the default reporter that ReporterEngine keeps when no reporter class can be loaded. It
 * starts deactivated and without media or device, so onAdEvent returns false until a subclass sets
 * those fields.
 */
package com.tz.sdk.core.report;

import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.device.DeviceBase;
import com.tz.sdk.core.media.MediaBase;

/**
 * 数据上报
 */
public class ReporterBase<M extends MediaBase, D extends DeviceBase> {
    public static final String PACKAGE_NAME = "com.tz.sdk.report.module";

    public boolean mActivated;
    public boolean mForTest;
    public M mMedia;
    public D mDevice;

    public ReporterBase() {
        mActivated = false;
        mForTest = false;
    }

    public M getMedia() {
        return mMedia;
    }

    public D getDevice() {
        return mDevice;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public boolean isForTest() {
        return mForTest;
    }

    public void getConfig() {
    }

    public boolean onAdEvent(ADEvent adEvent, ADModel adModel) {
        // Returns true only when the reporter is activated and both media and device are set, a
        // precondition subclasses can check before reporting.
        return mActivated && mMedia != null && mDevice != null;
    }
}
