/*
 * Runs the SDK's ad engine as a process-wide singleton: start validates or builds a config,
 * discovers ad module classes in IADModule.PACKAGE_NAME, creates and initializes each by
 * reflection, and, when the reporter is enabled, starts ReporterEngine with media and device info.
 * Each failing stage sets FAILED, logs, reports code and message to the listener, then returns.
 * getModule, shutdown, getState and getConfig share the instance lock with start, and config
 * changes are forwarded to every loaded module. Error enums read their messages through the static
 * context the constructor stores.
 */
package com.tz.sdk.core.engine;

import reporter.core.status.codes.config.ConfigError;
import reporter.core.status.codes.errors.ReporterError;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.device.DeviceBase;
import com.tz.sdk.core.media.MediaBase;
import com.tz.sdk.core.module.ADModuleError;
import com.tz.sdk.core.module.IADModule;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.PackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public final class ADEngine implements ADEngineConfig.ConfigChangeListener {

    /**
     * Set by the constructor and read statically by ADError.Type and ReporterError; getInstance
     * stores the application context here, not the caller's context.
     */
    public static Context appContext;

    public static volatile ADEngine instance;

    public ADEngineConfig config;

    /**
     * Loaded modules keyed by fully qualified class name; getModule looks them up by
     * ADSource.getKey(), so a source finds its module only when its key equals that class name.
     */
    public HashMap<String, IADModule> modules;

    public IADEngineState stateListener;

    // 0: started, 1: failed, 2: starting, 3: idle
    public int state = IADEngineState.ENGINE_IDLE;

    public ADEngine(Context context) {
        appContext = context;
        modules = new HashMap<>();
    }

    /**
     * double-checked
     */
    public static ADEngine getInstance(@NonNull Context context) {
        // The first caller's context decides the instance; contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (ADEngine.class) {
                if (instance == null) {
                    instance = new ADEngine(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized ADEngineConfig getConfig() {
        return config;
    }

    public void start() {
        start(null, null);
    }

    public void start(ADEngineConfig config) {
        start(config, null);
    }

    public void start(IADEngineState stateListener) {
        start(null, stateListener);
    }

    /**
     * The listener is replaced on every call, so calling start() or start(config) without one
     * drops the listener from an earlier call. The config argument is used only when starting from
     * IDLE or FAILED; once started it is ignored.
     */
    public synchronized void start(ADEngineConfig config, IADEngineState stateListener) {
        // Set state listener
        this.stateListener = stateListener;

        switch (state) {
            case IADEngineState.ENGINE_STATED:
                LogUtil.debug("TZSDK_ADEngine_start", "ADEngine started", false);

                if (this.stateListener != null) {
                    this.stateListener.onStarted();
                }
                break;

            case IADEngineState.ENGINE_FAILED:
            case IADEngineState.ENGINE_IDLE:
                state = IADEngineState.ENGINE_STARTING;

                LogUtil.debug("TZSDK_ADEngine_start", "ADEngine starting...", false);

                if (this.stateListener != null) {
                    this.stateListener.onStarting();
                }

                // A retry after failure replaces the previous config with the one passed now,
                // which may be null and so rebuilt from defaults.
                this.config = config;

                /** 1. Make sure the engine config is valid */
                boolean isConfigValid = false;
                if (null == this.config) {
                    ADEngineConfig.Builder builder = new ADEngineConfig.Builder(appContext);
                    // With the reporter enabled, the built config must also pass the builder's check
                    if (!builder.config.sdkReporterEnabled || builder.isConfigValid()) {
                        this.config = builder.config;
                        // Registering the engine as listener is how later config edits reach
                        // onConfigChanged and then every module.
                        this.config.configListener = this;
                        isConfigValid = true;
                    }
                } else {
                    this.config.configListener = this;
                    isConfigValid = true;
                }

                if (!isConfigValid) {
                    state = IADEngineState.ENGINE_FAILED;

                    ADError error = new ConfigError(30, null);

                    LogUtil.error("TZSDK_ADEngine_checkConfig", error.toString(), true);
                    LogUtil.error("TZSDK_ADEngine_start", "ADEngine onFailed: " + error.toString(), false);

                    if (this.stateListener != null) {
                        this.stateListener.onFailed(error.getCode(), error.getDescription());
                    }
                    return;
                } else {
                    LogUtil.debug("TZSDK_ADEngine_checkConfig", "ADEngine config check passed: " + this.config, true);
                }

                /** 2. Init the specified advertisement modules that plugged-in */
                boolean isPlugInOk = true;
                // moduleError is set back to the init failure, named for the current class, before
                // each attempt. A reflection failure reports it as the init failure for that
                // class. After init runs, it holds the module's own result.
                ADModuleError moduleError = ADModuleError.MODULE_INIT_FAILED;

                List<String> clsNames = PackageUtil.getClassNames(appContext, IADModule.PACKAGE_NAME);

                // No module class found: start fails with MODULE_NOT_FOUND before any reflection
                // runs.
                if (clsNames == null || clsNames.size() == 0) {
                    state = IADEngineState.ENGINE_FAILED;

                    moduleError = ADModuleError.MODULE_NOT_FOUND;

                    LogUtil.error("TZSDK_ADEngine_initADModules", moduleError.toString(), false);
                    LogUtil.error("TZSDK_ADEngine_start", "ADEngine onFailed: " + moduleError.toString(), false);

                    if (this.stateListener != null) {
                        this.stateListener.onFailed(moduleError.getCode(), moduleError.getMessage());
                    }
                    return;
                }

                for (String clsName : clsNames) {
                    // Modules kept from an earlier attempt are not recreated, so after a failure
                    // or shutdown a new start only creates and initializes classes not yet in the
                    // map.
                    if (modules.containsKey(clsName)) {
                        continue;
                    }

                    moduleError = ADModuleError.MODULE_INIT_FAILED.name(clsName);

                    try {
                        Class adModuleCls = Class.forName(clsName);
                        Constructor declaredConstructor = adModuleCls.getDeclaredConstructor();
                        declaredConstructor.setAccessible(true);

                        // Requires a no-argument constructor; setAccessible lets a private one be
                        // used.
                        Object moduleObj = declaredConstructor.newInstance();

                        if (moduleObj != null && moduleObj instanceof IADModule) {
                            moduleError = ((IADModule) moduleObj).init(appContext, this.config);
                            if (moduleError != ADModuleError.MODULE_OK) {
                                isPlugInOk = false;
                                // Stops at the first failing module; modules that already passed
                                // stay registered, and classes after this one are not reached.
                                break;
                            }
                            // Registered only after init returns MODULE_OK, so getModule never
                            // sees a module whose init failed.
                            modules.put(clsName, (IADModule) moduleObj);
                        } else {
                            // A class in the package that is not an IADModule also fails the
                            // start, with the init-failure error named for that class.
                            isPlugInOk = false;
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        isPlugInOk = false;
                        break;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        isPlugInOk = false;
                        break;
                    } catch (InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                        e.printStackTrace();
                        isPlugInOk = false;
                        break;
                    }
                }

                if (!isPlugInOk) {
                    state = IADEngineState.ENGINE_FAILED;

                    LogUtil.error("TZSDK_ADEngine_initADModules", moduleError.toString(), false);
                    LogUtil.error("TZSDK_ADEngine_start", "ADEngine onFailed: " + moduleError.toString(), false);

                    if (this.stateListener != null) {
                        this.stateListener.onFailed(moduleError.getCode(), moduleError.getMessage());
                    }
                    return;
                }

                /** 3. Start the reporter */
                if (this.config.sdkReporterEnabled) {
                    // Get media info
                    MediaBase mediaBase = new MediaBase(appContext);
                    mediaBase.setTzKey(this.config.appKey);
                    mediaBase.setTzSecret(this.config.appSecret);
                    mediaBase.setChannel(this.config.appChannel);

                    LogUtil.debug("TZSDK_ADEngineConfig_getMedia", mediaBase.toString(), true);

                    // DeviceBase reads the SDK version back through getInstance().getConfig(), so
                    // this must run after this.config is set above; the lock is reentrant, so that
                    // nested synchronized call does not block.
                    ReporterError reporterError = ReporterEngine.start(appContext,
                            mediaBase,
                            new DeviceBase(appContext, this.config.getUuid()),
                            this.config.isForTest());

                    // Compared by identity with REPORTER_OK; any other constant fails the whole
                    // start, while the modules already loaded stay in the map.
                    if (reporterError != ReporterError.REPORTER_OK) {
                        state = IADEngineState.ENGINE_FAILED;

                        LogUtil.error("TZSDK_ADEngine_initADModules", reporterError.toString(), false);
                        LogUtil.error("TZSDK_ADEngine_start", "ADEngine onFailed: " + reporterError.toString(), false);

                        if (this.stateListener != null) {
                            this.stateListener.onFailed(reporterError.code, reporterError.message);
                        }
                        return;
                    }
                }

                // STARTED is set only after every stage succeeded, so a later start call just
                // re-notifies onStarted.
                state = IADEngineState.ENGINE_STATED;

                LogUtil.debug("TZSDK_ADEngine_start", "ADEngine started", false);

                if (this.stateListener != null) {
                    this.stateListener.onStarted();
                }
                break;

            // Reached only when state is still STARTING on entry, for example when a listener's
            // onStarting callback calls start again on the same thread; the call only re-notifies
            // onStarting.
            case IADEngineState.ENGINE_STARTING:
                LogUtil.debug("TZSDK_ADEngine_start", "ADEngine starting...", false);

                if (this.stateListener != null) {
                    this.stateListener.onStarting();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns null for a null source or when no loaded module is keyed by the source's key.
     */
    public synchronized IADModule getModule(@NonNull ADSource adSource) {
        if (adSource == null) {
            return null;
        }
        return modules.get(adSource.getKey());
    }

    /**
     * Only resets state and notifies; modules and config are kept, so the next start re-checks
     * config but skips modules already loaded.
     */
    public synchronized void shutdown() {
        LogUtil.debug("TZSDK_ADEngine_shutdown", "ADEngine stopped", false);

        state = IADEngineState.ENGINE_IDLE;

        LogUtil.debug("TZSDK_ADEngine_shutdown", "ADEngine onIdle", false);

        if (this.stateListener != null) {
            this.stateListener.onIdle();
        }
    }

    @Override
    public void onConfigChanged() {
        // Called through configListener, which start sets on the active config; each loaded module
        // receives the current config.
        LogUtil.debug("TZSDK_ADEngine_onConfigChanged", "ADEngine config changed: " + config.toString(), true);

        for (IADModule module : modules.values()) {
            module.onConfigChanged(config);
        }
    }
}
