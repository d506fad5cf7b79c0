/*
 * Defines the contract each ad source module implements, typed by its ad model and loader
 * listener. init reports its outcome as an ADModuleError, onConfigChanged receives later
 * configuration, loadAd fetches ads, and buildView renders a loaded model.
 */
package com.tz.sdk.core.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.loader.IADLoaderListener;
import com.tz.sdk.core.ui.ADContainer;

import java.util.HashMap;

public interface IADModule<A extends ADModel, L extends IADLoaderListener> {
    String PACKAGE_NAME = "com.tz.sdk.module";

    /**
     * 初始化
     */
    ADModuleError init(Context context, ADEngineConfig config);

    /**
     * 加载广告
     */
    void loadAd(@NonNull Context context, @NonNull ADType type,
                int width, int height, int adCount,
                boolean reward, boolean allowAutoNetworkSwitch,
                HashMap<String, Object> args, L listener);

    /**
     * 配置更新
     */
    void onConfigChanged(ADEngineConfig config);

    /**
     * ADContainer.setAdModel calls this on the UI thread and passes itself as the container; the
     * listener is null when the one-argument setAdModel was used.
     */
    void buildView(@NonNull A adModel, @NonNull ADContainer adContainer, L listener);
}
