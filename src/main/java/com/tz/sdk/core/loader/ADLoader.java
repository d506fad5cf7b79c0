/*
 * Collects the parameters of one ad request through chained setters, then checks them in a fixed
 * order and hands them to the ad module registered for the chosen source. The engine state is
 * checked first, then the ad type, the module lookup, count, size and runtime permissions. The
 * first failure becomes an ADError, which is logged and passed to the listener's onAdFailed, and
 * no module is called.
 */
package com.tz.sdk.core.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADExtras;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.IADEngineState;
import com.tz.sdk.core.module.IADModule;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.PermissionUtil;

import java.util.Random;

public final class ADLoader extends ADExtras<ADLoader> {
    public Context context;

    public ADType adType;
    /**
     * RANDOM, like null, makes load pick a concrete source.
     */
    public ADSource adSource = ADSource.RANDOM;
    public int count = 1;
    public int width;
    public int height;
    public boolean reward = false;
    /**
     * No setter here changes it; it goes to the module as it is, true by default.
     */
    public boolean allowAutoNetworkSwitch = true;

    public ADLoader(@NonNull Context context) {
        this.context = context;
    }

    public ADLoader get(@NonNull ADType adType) {
        this.adType = adType;
        return this;
    }

    public ADLoader from(@Nullable ADSource adSource) {
        this.adSource = adSource;
        return this;
    }

    public ADLoader count(int count) {
        this.count = count;
        return this;
    }

    public ADLoader width(int width) {
        this.width = width;
        return this;
    }

    public ADLoader height(int height) {
        this.height = height;
        return this;
    }

    public ADLoader reward(boolean reward) {
        this.reward = reward;
        return this;
    }

    /**
     * Without a listener, failures are only logged.
     */
    public void load() {
        load(null);
    }

    public void load(IADLoaderListener listener) {
        ADError error;
        if (ADEngine.getInstance(context.getApplicationContext()).getState() != IADEngineState.ENGINE_STATED) {
            error = new ADError(ADError.Type.AD_ENGINE_NOT_STARTED, adSource == null ? null : adSource.getName());
        } else if (adType == null) {
            error = new ADError(ADError.Type.AD_TYPE_UNDEFINED, adSource == null ? null : adSource.getName());
        } else {
            // The picked source is stored back into adSource, so later loads on this loader reuse
            // it instead of picking again. With four source values, nextInt(3) yields 0 to 2, and
            // adding one gives indexes 1 to 3.
            if (adSource == null || adSource == ADSource.RANDOM) {
                Random random = new Random();
                // pick any source except the first one
                int index = random.nextInt(ADSource.values().length - 1) + 1;
                adSource = ADSource.values()[index];
            }

            IADModule module = ADEngine.getInstance(context.getApplicationContext()).getModule(adSource);
            if (module == null) {
                error = new ADError(ADError.Type.AD_MODULE_NOT_FOUND, adSource.getName());
            } else if (count < 1) {
                error = new ADError(ADError.Type.AD_COUNT_ILLEGAL, adSource.getName());
            } else if (width < 0 || height < 0) {
                error = new ADError(ADError.Type.AD_SIZE_ILLEGAL, adSource.getName());
            } else if (!PermissionUtil.checkPermission(context, "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // The error text names the three permissions that were checked.
                error = new ADError(ADError.Type.AD_NO_PERMISSIONS.append(": \nandroid.permission.READ_PHONE_STATE,\nandroid.permission.READ_EXTERNAL_STORAGE,\nandroid.permission.WRITE_EXTERNAL_STORAGE"), adSource.getName());
            } else {
                // Success is reported by the module, which receives the listener; this method
                // returns without logging.
                module.loadAd(context, adType, width, height, count, reward, allowAutoNetworkSwitch, mExtras, listener);
                return;
            }
        }
        LogUtil.error("TZSDK_ADLoader_load", "ADLoader onFailed: " + error.toString(), false);
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
