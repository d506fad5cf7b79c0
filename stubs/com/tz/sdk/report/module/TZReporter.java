/*
 * Stand-in for the data-reporting module, a plug-in that an app adds and that would send the
 * SDK's ad events to the reporting server. This one logs them.
 */
package com.tz.sdk.report.module;

import android.content.Context;

import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.device.DeviceBase;
import com.tz.sdk.core.media.MediaBase;
import com.tz.sdk.core.report.ReporterBase;
import com.tz.sdk.core.utils.LogUtil;

public class TZReporter extends ReporterBase<MediaBase, DeviceBase> {

    private TZReporter(Context context, MediaBase media, DeviceBase device, boolean forTest) {
        mMedia = media;
        mDevice = device;
        mForTest = forTest;
        mActivated = true;
    }

    @Override
    public boolean onAdEvent(ADEvent adEvent, ADModel adModel) {
        LogUtil.debug("TZReporter_onAdEvent", adEvent.getCode() + ": key=" + mMedia.getTzKey() + ", channel=" + mMedia.getChannel()
                + ", uuid=" + mDevice.getUuid(), false);
        return super.onAdEvent(adEvent, adModel);
    }
}
