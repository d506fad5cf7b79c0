/*
 * Checks how ADEngineConfig is built from code and manifest meta-data and how ADEngine moves
 * through its states. Each test starts from Host.fresh and edits the manifest's live meta-data or
 * the class path where it needs a failure. It then reads the callbacks recorded by Host.States and
 * the engine's state. A first start reports onStarting before anything else, so a failure is read
 * at index 1.
 */
package com.tz.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.engine.IADEngineState;
import com.tz.sdk.core.module.ADModuleError;
import com.tz.sdk.core.module.IADModule;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.utils.LogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.fresh();
    }

    @Test
    public void buildsConfigInCodeAndFillsTheRestFromTheManifest() {
        // Values given in code win; appSecret and appChannel, not set here, come from the manifest
        // meta-data.
        ADEngineConfig config = new ADEngineConfig.Builder(app).appKey("key").log(true).verbose(true)
                .allowAutoNetworkSwitch(false).forTest(true).build();

        assertEquals("key", config.appKey);
        assertEquals("example-secret", config.appSecret);
        assertEquals("example-channel", config.appChannel);
        assertTrue(config.isLogEnabled() && config.isVerbose() && config.isForTest());
        assertFalse(config.isAllowAutoNetworkSwitch());
        // Host.fresh turned both flags off, so here they can only have been set by build().
        assertTrue(LogUtil.enabled && LogUtil.verbose);
    }

    @Test
    public void refusesAConfigMissingFromCodeAndManifest() {
        // A key of only spaces counts as missing, so build() returns null.
        Host.metaData(app).putString("TZ_APP_KEY", "  ");
        assertNull(new ADEngineConfig.Builder(app).build());

        Host.metaData(app).putBoolean("SDK_REPORTER_ENABLED", false);
        // With the reporter turned off in the manifest, build() returns a config even though its
        // key is still missing.
        ADEngineConfig unchecked = new ADEngineConfig.Builder(app).build();
        assertNull(unchecked.appKey);
        assertFalse(unchecked.sdkReporterEnabled);
    }

    @Test
    public void startsWithTheModulesAndTheReporter() {
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(app);
        engine.start(new ADEngineConfig.Builder(app).build(), states);

        assertEquals(Arrays.asList("onStarting", "onStarted"), states.calls);
        assertEquals(IADEngineState.ENGINE_STATED, engine.getState());
        assertEquals("com.tz.sdk.module.TZModule", engine.getModule(ADSource.TZ).getClass().getName());
        assertTrue(ReporterEngine.get().isActivated());
        assertEquals("example-key", ReporterEngine.get().getMedia().getTzKey());

        states.calls.clear();
        // A second start of a running engine reports only onStarted, without onStarting.
        engine.start(states);
        assertEquals(Collections.singletonList("onStarted"), states.calls);
    }

    @Test
    public void startsWithTheManifestsConfigWhenNoneIsGiven() {
        ADEngine engine = ADEngine.getInstance(app);
        // With no config given, start builds one from the manifest.
        engine.start();

        assertEquals(IADEngineState.ENGINE_STATED, engine.getState());
        assertEquals("example-channel", engine.getConfig().appChannel);
    }

    @Test
    public void failsWithAnInvalidConfig() {
        // Removing only the secret makes the manifest config fail with code 30 and ConfigError's
        // message.
        Host.metaData(app).remove("TZ_APP_SECRET");
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(app);
        engine.start(states);

        assertEquals(Arrays.asList("onStarting", "onFailed 30 " + app.getString(R.string.config_invalid)),
                states.calls);
        assertEquals(IADEngineState.ENGINE_FAILED, engine.getState());
    }

    @Test
    public void startsWithAConfigInCodeWhenTheManifestHasNoMetaData() {
        // Drops the whole meta-data bundle, so nothing can be filled from the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(app);
        engine.start(states);
        assertEquals("onFailed 30 " + app.getString(R.string.config_invalid), states.calls.get(1));

        // A failed engine can be started again, and a config complete in code needs no meta-data.
        engine.start(new ADEngineConfig.Builder(app).appKey("key").appSecret("secret").appChannel("channel")
                .build());
        assertEquals(IADEngineState.ENGINE_STATED, engine.getState());
        assertTrue(ReporterEngine.get().isActivated());
    }

    @Test
    public void failsWithTheModuleErrorWhenALaterModuleClassCannotLoad() throws IOException {
        // The empty class file sorts after com.tz.sdk.module.TZModule, since 'U' follows 'T', so
        // by name it comes after the module that does load.
        Context context = Host.withBrokenClass(app, "com.tz.sdk.module.Unknown");
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(context);
        engine.start(states);

        assertEquals("onFailed " + ADModuleError.MODULE_INIT_FAILED.code + " "
                + ADModuleError.MODULE_INIT_FAILED.msg, states.calls.get(1));
        assertEquals(IADEngineState.ENGINE_FAILED, engine.getState());
    }

    @Test
    public void failsWhenTheReporterCannotLoadAfterAnEarlyGet() throws IOException {
        Context context = Host.withBrokenClass(app, "com.tz.sdk.report.module.Missing");
        // Creates the reporter singleton before the engine starts. The test expects this early
        // instance not to hide the reporter class failing to load.
        ReporterEngine.get();
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(context);
        engine.start(states);

        // Code 22 with the reporter_init_failed message is the reporter's load failure.
        assertEquals("onFailed 22 " + app.getString(R.string.reporter_init_failed), states.calls.get(1));
        assertEquals(IADEngineState.ENGINE_FAILED, engine.getState());
    }

    @Test
    public void leavesTheReporterOffWhenTheManifestSaysSo() {
        Host.metaData(app).putBoolean("SDK_REPORTER_ENABLED", false);
        ADEngine.getInstance(app).start();

        assertEquals(IADEngineState.ENGINE_STATED, ADEngine.getInstance(app).getState());
        // The engine still reaches ENGINE_STATED; only the reporter stays inactive.
        assertFalse(ReporterEngine.get().isActivated());
    }

    @Test
    public void shutsDownAndRestartsWithTheSameModules() {
        Host.States states = new Host.States();
        ADEngine engine = ADEngine.getInstance(app);
        engine.start(states);
        IADModule module = engine.getModule(ADSource.TZ);

        engine.shutdown();
        assertEquals(IADEngineState.ENGINE_IDLE, engine.getState());
        assertEquals("onIdle", states.calls.get(states.calls.size() - 1));

        engine.start(states);
        assertEquals(IADEngineState.ENGINE_STATED, engine.getState());
        // Shutdown keeps the loaded modules, so the restart hands back the very same instance.
        assertSame(module, engine.getModule(ADSource.TZ));
    }

    @Test
    public void handsSettingsChangedWhileRunningToLogUtilAndTheModules() {
        ADEngineConfig config = new ADEngineConfig.Builder(app).build();
        ADEngine.getInstance(app).start(config);

        // Setters called on the config after start take effect at once and reach LogUtil.
        config.log(true);
        assertTrue(LogUtil.enabled);
        config.verbose(true);
        assertTrue(LogUtil.verbose);
        // Changing the network switch leaves the verbose flag as it was.
        config.allowAutoNetworkSwitch(false);
        assertTrue(LogUtil.verbose);

        // the module logs each config it is handed
        assertEquals(3, ShadowLog.getLogsForTag("TZModule_onConfigChanged").size());
        assertTrue(ShadowLog.getLogsForTag("TZModule_onConfigChanged").get(2).msg
                .contains("mAllowAutoNetworkSwitch=false"));
    }
}
