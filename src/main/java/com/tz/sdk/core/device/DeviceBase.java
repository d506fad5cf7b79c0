/*
 * Collects a snapshot of device facts at construction: build brand, model and OS release, screen
 * pixel size, the identifier from DeviceUtil, and the SDK version from the running engine's
 * config. ADEngine passes one to ReporterEngine when the reporter is enabled. oaid starts empty
 * and uuid may start null; both can be set later, and getUuid falls back to the cached value when
 * none was given.
 */
package com.tz.sdk.core.device;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.utils.DeviceUtil;
import com.tz.sdk.core.utils.SPUtil;

/**
 * 手机信息模型
 */
public class DeviceBase {

    public Context context;

    public String brand;

    public String model;

    public String system;

    public int screenWidth;

    public int screenHeight;

    public String imei;

    public String oaid; // Open Anonymous Device Identification

    public String uuid; // Universally Unique Identifier

    public String sdk;

    public DeviceBase(@NonNull Context context, String uuid) {
        this.context = context;

        this.uuid = uuid;

        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.system = Build.VERSION.RELEASE;

        // If the window service or display lookup throws, the error is only printed and width and
        // height stay 0.
        getScreenMetrics();

        this.imei = DeviceUtil.getDeviceId(context);
        this.oaid = "";
        // Requires ADEngine to hold a config already; with none, getConfig() returns null and this
        // line throws, so construct this only after the engine has set its config, as start() does
        // before starting the reporter.
        this.sdk = ADEngine.getInstance(context).getConfig().getSdkVersion();
    }

    private void getScreenMetrics() {
        try {
            WindowManager windowManager = (WindowManager)context.getSystemService (Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics ();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            this.screenWidth = outMetrics.widthPixels;
            this.screenHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getSystem() {
        return system;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUuid() {
        // Only null triggers the cache read, not an empty string; a non-null cached value is kept
        // in the field, so later calls skip the lookup.
        if (uuid == null) {
            /* 获取缓存 */
            uuid = SPUtil.get(context).getString("uuid");
        }
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSdk() {
        return sdk;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceBase{");
        sb.append("brand='").append(brand).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", system='").append(system).append('\'');
        sb.append(", screenWidth=").append(screenWidth);
        sb.append(", screenHeight=").append(screenHeight);
        sb.append(", imei='").append(imei).append('\'');
        sb.append(", oaid='").append(oaid).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        sb.append(", sdk='").append(sdk).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
