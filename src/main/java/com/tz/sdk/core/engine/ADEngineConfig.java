/*
 * Holds the SDK's app credentials, logging flags, network-switch and test flags, and a stored
 * device id, and creates them through the nested Builder. The Builder reads a reporter flag from
 * the app manifest when it is constructed. build() then checks the credentials only when that flag
 * is on, filling empty ones from manifest meta-data. After building, the instance methods log,
 * verbose and allowAutoNetworkSwitch push changes into LogUtil where relevant and tell one
 * optional ConfigChangeListener. The static setters and the Builder's setters only set fields and
 * never notify.
 */
package com.tz.sdk.core.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.SPUtil;

public final class ADEngineConfig {
    public String appKey;
    public String appSecret;
    public String appChannel;
    public Context context;

    public boolean logEnabled;
    public boolean verbose;
    /**
     * Defaults to true, as does sdkReporterEnabled; the other flags start false.
     */
    public boolean allowAutoNetworkSwitch = true;
    public boolean forTest;
    public boolean sdkReporterEnabled = true;

    /**
     * Cache of the stored id; while it is null, getUuid goes to storage.
     */
    public String uuid;

    /**
     * A single listener, not a list, so assigning replaces any earlier one.
     */
    public ConfigChangeListener configListener;

    public ADEngineConfig(Context context) {
        this.context = context;
    }

    /**
     * Each static setter writes one field and returns the value passed in, so a caller can set and
     * test in one expression; none of them notify the listener.
     */
    public static boolean setSdkReporterEnabled(ADEngineConfig config, boolean enabled) {
        config.sdkReporterEnabled = enabled;
        return enabled;
    }

    public static boolean setLogEnabled(ADEngineConfig config, boolean enabled) {
        config.logEnabled = enabled;
        return enabled;
    }

    public static boolean setVerbose(ADEngineConfig config, boolean enabled) {
        config.verbose = enabled;
        return enabled;
    }

    public static boolean setAllowAutoNetworkSwitch(ADEngineConfig config, boolean allow) {
        config.allowAutoNetworkSwitch = allow;
        return allow;
    }

    public static boolean setForTest(ADEngineConfig config, boolean test) {
        config.forTest = test;
        return test;
    }

    /**
     * Reads storage under key uuid only while the field is null; once a non-null value is cached,
     * later calls return it without touching storage.
     */
    public String getUuid() {
        if (uuid == null) {
            uuid = SPUtil.get(context).getString("uuid");
        }
        return uuid;
    }

    /**
     * Writes the field and storage together, so a later instance reading storage sees the same id.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
        SPUtil.get(context).put("uuid", uuid);
    }

    /**
     * Updates the field and LogUtil's global switch before notifying, so the listener observes the
     * new state.
     */
    public void log(boolean enabled) {
        this.logEnabled = enabled;
        LogUtil.setEnabled(enabled);
        notifyConfigChanged();
    }

    public void verbose(boolean enabled) {
        this.verbose = enabled;
        LogUtil.setVerbose(enabled);
        notifyConfigChanged();
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void allowAutoNetworkSwitch(boolean enabled) {
        allowAutoNetworkSwitch = enabled;
        notifyConfigChanged();
    }

    public boolean isForTest() {
        return forTest;
    }

    public boolean isAllowAutoNetworkSwitch() {
        return allowAutoNetworkSwitch;
    }

    /**
     * Returns a fixed string; nothing here reads it from the build or the manifest.
     */
    public String getSdkVersion() {
        return "3.0.0-20200716092558";
    }

    /**
     * Leaves out verbose and sdkReporterEnabled, and prints the uuid field as cached, which is
     * null until getUuid or setUuid runs.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ADEngineConfig{");
        sb.append("mAppKey='").append(appKey).append('\'');
        sb.append(", mAppSecret='").append(appSecret).append('\'');
        sb.append(", mAppChannel='").append(appChannel).append('\'');
        sb.append(", mUuid='").append(uuid).append('\'');
        sb.append(", mLogEnabled=").append(logEnabled);
        sb.append(", mAllowAutoNetworkSwitch=").append(allowAutoNetworkSwitch);
        sb.append(", mForTest=").append(forTest);
        sb.append('}');
        return sb.toString();
    }

    public final void notifyConfigChanged() {
        if (configListener != null) {
            configListener.onConfigChanged();
        }
    }

    public interface ConfigChangeListener {
        void onConfigChanged();
    }

    public static final class Builder {
        public Context context;
        public ADEngineConfig config;

        /**
         * The reporter flag is read here, before any setter runs, and later decides whether build
         * validates at all.
         */
        public Builder(Context context) {
            this.context = context;
            config = new ADEngineConfig(context);
            setSdkReporterEnabled(config, readSdkReporterFlag());
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        /**
         * Also switches LogUtil at once, so the logging done during validation in build already
         * follows this choice.
         */
        public Builder log(boolean enabled) {
            setLogEnabled(config, enabled);
            LogUtil.setEnabled(enabled);
            return this;
        }

        public Builder verbose(boolean enabled) {
            setVerbose(config, enabled);
            LogUtil.setVerbose(enabled);
            return this;
        }

        public Builder allowAutoNetworkSwitch(boolean allow) {
            setAllowAutoNetworkSwitch(config, allow);
            return this;
        }

        public Builder forTest(boolean test) {
            setForTest(config, test);
            return this;
        }

        /**
         * With the reporter on, returns null when validation fails; with it off, returns the
         * config as it is, even with empty credentials. Validation can fill fields from the
         * manifest, so the returned object may hold values no setter gave.
         */
        public ADEngineConfig build() {
            return config.sdkReporterEnabled ? isConfigValid() ? config : null : config;
        }

        /**
         * This defaults to true when the meta-data or its entry is absent or the package lookup
         * fails.
         */
        public final boolean readSdkReporterFlag() {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return ai.metaData == null || ai.metaData.getBoolean("SDK_REPORTER_ENABLED", true);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return true;
            }
        }

        /**
         * If all three values were set non-empty, returns true with no further check. Otherwise it
         * fills only the empty ones from manifest meta-data and then checks all three. Only the
         * app key is trimmed, so on this path an appKey of " " fails while an appSecret of " "
         * passes. Values filled in stay in config even when it returns false.
         */
        public final boolean isConfigValid() {
            boolean appKeyIsEmpty = TextUtils.isEmpty(config.appKey);
            boolean appSecretIsEmpty = TextUtils.isEmpty(config.appSecret);
            boolean appChannelIsEmpty = TextUtils.isEmpty(config.appChannel);
            if (appKeyIsEmpty || appSecretIsEmpty || appChannelIsEmpty) {
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Without meta-data nothing is filled, and the checks below fail on whichever
                    // field was empty.
                    if (ai.metaData != null) {
                        if (appKeyIsEmpty) {
                            config.appKey = ai.metaData.getString("TZ_APP_KEY");
                        }
                        if (appSecretIsEmpty) {
                            config.appSecret = ai.metaData.getString("TZ_APP_SECRET");
                        }
                        if (appChannelIsEmpty) {
                            config.appChannel = ai.metaData.getString("TZ_APP_CHANNEL");
                        }
                    }
                    logConfig(config);
                    if (config.appKey == null || config.appKey.trim().length() == 0) return false;
                    if (config.appSecret == null || config.appSecret.length() == 0) return false;
                    return config.appChannel != null && config.appChannel.length() != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    logConfig(config);
                    return false;
                }
            } else {
                logConfig(config);
                return true;
            }
        }

        /**
         * Called on every path of isConfigValid, so each validation logs the three values it ended
         * with.
         */
        public final void logConfig(ADEngineConfig config) {
            LogUtil.debug("TZSDK_ADEngineConfig_Builder_checkMedia", String.format("AppKey = %s, AppSecret = %s, AppChannel = %s", config.appKey, config.appSecret, config.appChannel), true);
        }
    }
}
