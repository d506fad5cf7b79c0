/*
 * Hosts an ad's view inside a FrameLayout. setAdModel posts its work to the view's message queue,
 * so the lookup and rendering run on the UI thread. It asks ADEngine for the module matching the
 * model's ad source and hands the model and this container to that module's buildView. If no
 * module is registered for the source, it logs an AD_MODULE_NOT_FOUND error naming the source and
 * reports it to the listener when one is given.
 */
package com.tz.sdk.core.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.loader.IADLoaderListener;
import com.tz.sdk.core.module.IADModule;
import com.tz.sdk.core.utils.LogUtil;

public class ADContainer extends FrameLayout {

    public ADContainer(@NonNull Context context) {
        super(context);
    }

    public ADContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ADContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdModel(ADModel adModel) {
        // With no listener, a missing module is only logged.
        setAdModel(adModel, null);
    }

    public void setAdModel(ADModel adModel, IADLoaderListener adLoaderListener) {
        this.post(new Runnable() {
            @Override
            public void run() {
                IADModule adModule;
                //noinspection unchecked
                if ((adModule = ADEngine.getInstance(getContext().getApplicationContext())
                        .getModule(adModel.getAdSource())) == null) {
                    ADError error = new ADError(ADError.Type.AD_MODULE_NOT_FOUND,
                            adModel.getAdSource().getName());
                    LogUtil.error("TZSDK_ADContainer_setAdModel", error.toString(), false);
                    if (adLoaderListener != null) {
                        adLoaderListener.onAdFailed(error);
                    }
                    return;
                }
                LogUtil.debug("TZSDK_ADContainer_setAdModel", adModel.toString(), true);
                //noinspection unchecked
                adModule.buildView(adModel, ADContainer.this, adLoaderListener);
            }
        });
    }
}
