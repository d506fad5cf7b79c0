/*
 * Stand-in for an ad network's module, a plug-in that an app adds and that would fetch its ads
 * from the network's ad server. This one makes the requested ads from the request itself.
 */
package com.tz.sdk.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.loader.IADLoaderListener;
import com.tz.sdk.core.module.ADModuleError;
import com.tz.sdk.core.module.IADModule;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.ui.ADContainer;
import com.tz.sdk.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TZModule implements IADModule<TZModule.TZAd, IADLoaderListener<TZModule.TZAd>> {

    @Override
    public ADModuleError init(Context context, ADEngineConfig config) {
        return ADModuleError.MODULE_OK;
    }

    @Override
    public void loadAd(Context context, ADType type, int width, int height, int adCount,
                       boolean reward, boolean allowAutoNetworkSwitch,
                       HashMap<String, Object> args, IADLoaderListener<TZAd> listener) {
        List<TZAd> ads = new ArrayList<>();
        for (int i = 1; i <= adCount; i++) {
            HashMap<String, Object> request = new HashMap<>();
            request.put("index", i);
            request.put("width", width);
            request.put("height", height);
            request.put("extras", args);
            TZAd ad = new TZAd(request);
            ad.setAdType(type.name());
            ads.add(ad);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ads));
        }
    }

    @Override
    public void onConfigChanged(ADEngineConfig config) {
        LogUtil.debug("TZModule_onConfigChanged", config.toString(), false);
    }

    @Override
    public void buildView(TZAd adModel, ADContainer adContainer, IADLoaderListener<TZAd> listener) {
        TextView view = new TextView(adContainer.getContext());
        view.setText(adModel.getTitle() + ", " + adModel.getDescription());
        view.setOnClickListener(v -> {
            ReporterEngine.get().onAdEvent(ADEvent.Click, adModel);
            if (listener != null) {
                listener.onAdClicked(adModel);
            }
        });
        adContainer.removeAllViews();
        adContainer.addView(view);
        ReporterEngine.get().onAdEvent(ADEvent.Show, adModel);
        if (listener != null) {
            listener.onAdShow(adModel);
        }
    }

    /**
     * One ad made from the request: its index, size and the extras handed on by ADLoader.
     */
    public static class TZAd extends ADModel {

        public TZAd(HashMap<String, Object> request) {
            super(request);
        }

        @Override
        public void initValue() {
            HashMap<?, ?> request = (HashMap<?, ?>) origin;
            adSource = ADSource.TZ;
            id = "tz-" + request.get("index");
            title = "TZ ad " + request.get("index");
            description = request.get("width") + "x" + request.get("height");
            extra = request.get("extras");
        }

        @Override
        public boolean isAppInstalled(Context context) {
            return false;
        }
    }
}
