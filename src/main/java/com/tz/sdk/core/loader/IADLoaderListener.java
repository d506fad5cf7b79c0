/*
 * Receives the result of a load and later events for each loaded ad, typed to an ADModel subclass;
 * ADLoader calls onAdFailed when its checks fail.
 */
package com.tz.sdk.core.loader;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADModel;

import java.util.List;

public interface IADLoaderListener<T extends ADModel> {
    void onAdLoaded(List<T> models);

    void onAdFailed(ADError error);

    boolean onAdShow(T model);

    boolean onAdClicked(T model);

    boolean onAppDownloading(T model, String uri);

    boolean onAppDownloaded(T model, String uri, String filePath);

    boolean onAppInstalled(T model, String uri, String packageName);

    boolean onAppActivated(T model, String uri, String packageName);
}
