/*
 * Holds the host app's identity and its SDK credentials. The Context constructor reads the
 * installed package name, signature and size once. appId, appSecret and appBundle are loaded
 * lazily from SPUtil storage on first get and written through on every set, so they outlast the
 * process, while tzKey, tzSecret and channel live only in memory. The storage-backed accessors go
 * through this.context, which only the Context constructor fills in; the no-argument constructor
 * leaves it null.
 */
package com.tz.sdk.core.media;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tz.sdk.core.utils.PackageUtil;
import com.tz.sdk.core.utils.SPUtil;

public class MediaBase {
    public String appId;
    public String appSecret;
    public String appBundle;//开发者/媒体注册的包名
    public String tzKey;
    public String tzSecret;
    public String packageName;//真实的包名
    public String packageSignature;
    public long packageSize;
    public String channel;//渠道标识

    public Context context;

    public MediaBase() {
    }

    /**
     * Package data is captured only here and has no setters, so it reflects the app as it was when
     * this object was built.
     */
    public MediaBase(@NonNull Context context) {
        this.context = context;
        packageName = context.getApplicationContext().getPackageName();
        packageSignature = PackageUtil.getPackageSignature(context);
        packageSize = PackageUtil.getPackageSize(context);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        // Null means not yet loaded: the first call reads "app_id" from storage and caches it, and
        // while the field stays null every call reads storage again.
        if (appId == null) {
            appId = SPUtil.get(this.context).getString("app_id");
        }
        return appId;
    }

    public void setAppId(String appId) {
        // The field is set first so the next getAppId returns it without a storage read, and it is
        // persisted under the same "app_id" key that getAppId reads.
        this.appId = appId;
        SPUtil.get(this.context).put("app_id", appId);
    }

    public String getAppSecret() {
        if (appSecret == null) {
            appSecret = SPUtil.get(this.context).getString("app_secret");
        }
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        SPUtil.get(this.context).put("app_secret", appSecret);
    }

    public String getAppBundle() {
        if (appBundle == null) {
            appBundle = SPUtil.get(this.context).getString("app_bundle");
        }
        return appBundle;
    }

    public void setAppBundle(String appBundle) {
        this.appBundle = appBundle;
        SPUtil.get(this.context).put("app_bundle", appBundle);
    }

    public String getTzKey() {
        return tzKey;
    }

    public void setTzKey(String tzKey) {
        this.tzKey = tzKey;
    }

    public String getTzSecret() {
        return tzSecret;
    }

    public void setTzSecret(String tzSecret) {
        this.tzSecret = tzSecret;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageSignature() {
        return packageSignature;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so stored values that have
        // not been loaded yet print as null.
        StringBuilder sb = new StringBuilder("MediaBase{");
        sb.append("appId='").append(appId).append('\'');
        sb.append(", appSecret='").append(appSecret).append('\'');
        sb.append(", appBundle='").append(appBundle).append('\'');
        sb.append(", tzKey='").append(tzKey).append('\'');
        sb.append(", tzSecret='").append(tzSecret).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", packageSize=").append(packageSize);
        sb.append(", channel='").append(channel).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
