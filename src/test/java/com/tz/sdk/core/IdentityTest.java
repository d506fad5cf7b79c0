/*
 * Checks the identity data the reporter sends: ReporterEngine's start and its inert instance, and
 * the DeviceBase and MediaBase values read from the device, the package and the preferences. It
 * also checks PackageUtil's class listing on directories and jars. Tests that build media or
 * device objects first set the engine's config field directly instead of starting the engine.
 */
package com.tz.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.device.DeviceBase;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.media.MediaBase;
import com.tz.sdk.core.report.ReporterBase;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.utils.PackageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.util.List;

import reporter.core.status.codes.errors.ReporterError;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.fresh();
    }

    @Test
    public void reportsAdEventsOnceTheReporterIsStarted() {
        ReporterBase inert = ReporterEngine.get();
        // Before the reporter is started, get() returns an instance that refuses events.
        assertFalse(inert.onAdEvent(ADEvent.Show, null));

        ADEngine.getInstance(app).config = new ADEngineConfig.Builder(app).build();
        MediaBase media = new MediaBase(app);
        DeviceBase device = new DeviceBase(app, "uuid");
        // Started on its own, without the engine, the reporter returns REPORTER_OK.
        assertSame(ReporterError.REPORTER_OK, ReporterEngine.start(app, media, device, false));

        ReporterBase reporter = ReporterEngine.get();
        assertEquals("com.tz.sdk.report.module.TZReporter", reporter.getClass().getName());
        assertSame(media, reporter.getMedia());
        assertSame(device, reporter.getDevice());
        // Once the reporter is started, the same kind of call is accepted.
        assertTrue(reporter.onAdEvent(ADEvent.Click, null));

        // an active reporter is kept by a later start
        assertSame(ReporterError.REPORTER_OK, ReporterEngine.start(app, new MediaBase(app), device, true));
        assertSame(reporter, ReporterEngine.get());
    }

    @Test
    public void describesTheDeviceAndTheApp() {
        ADEngine.getInstance(app).config = new ADEngineConfig.Builder(app).build();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("35-1");
        // With READ_PHONE_STATE refused, the device id lookup fails and getImei yields null rather
        // than the stub's id.
        telephony.setReadPhoneStatePermission(false);
        DeviceBase device = new DeviceBase(app, null);
        assertEquals(Build.BRAND, device.getBrand());
        assertEquals(Build.MODEL, device.getModel());
        assertEquals(Build.VERSION.RELEASE, device.getSystem());
        assertTrue(device.getScreenWidth() > 0 && device.getScreenHeight() > 0);
        assertEquals("3.0.0-20200716092558", device.getSdk());
        assertNull("READ_PHONE_STATE denied", device.getImei());

        telephony.setReadPhoneStatePermission(true);
        // A new DeviceBase, built after the permission is allowed, reads the stub's id.
        assertEquals("35-1", new DeviceBase(app, null).getImei());

        MediaBase media = new MediaBase(app);
        assertEquals("com.tz.sdk.example", media.getPackageName());
        assertNull("Robolectric gives no signatures", media.getPackageSignature());
        // The size is the length of the package file at sourceDir, as PackageUtil.getPackageSize
        // reads it.
        assertEquals(new File(app.getApplicationInfo().sourceDir).length(), media.getPackageSize());
        assertNotEquals(0, media.getPackageSize());
    }

    @Test
    public void keepsIdsInThePreferencesAcrossRestarts() {
        // A bare ADEngineConfig from its constructor, without the builder, is enough here.
        ADEngine.getInstance(app).config = new ADEngineConfig(app);
        MediaBase media = new MediaBase(app);
        media.setAppId("id");
        media.setAppSecret("secret");
        media.setAppBundle("bundle");
        // Each value is read back through a new object, as it would be after a restart.
        new ADEngineConfig(app).setUuid("uuid-1");

        MediaBase later = new MediaBase(app);
        assertEquals("id", later.getAppId());
        assertEquals("secret", later.getAppSecret());
        assertEquals("bundle", later.getAppBundle());
        assertEquals("uuid-1", new ADEngineConfig(app).getUuid());
        // A DeviceBase given a null uuid picks up the stored one.
        assertEquals("uuid-1", new DeviceBase(app, null).getUuid());
        assertNull(new MediaBase(app).getTzKey());
    }

    @Test
    public void findsTheTopLevelClassesOfAPackage() {
        // Exactly one name: the module package holds no other top-level class here.
        List<String> modules = PackageUtil.getClassNames(app, "com.tz.sdk.module");
        assertEquals(List.of("com.tz.sdk.module.TZModule"), modules);
        // The parent package takes in all of its subpackages.
        assertTrue(PackageUtil.getClassNames(app, "com.tz.sdk").containsAll(List.of(
                "com.tz.sdk.module.TZModule", "com.tz.sdk.report.module.TZReporter",
                "com.tz.sdk.core.engine.ADEngine")));
        // A package with no directory anywhere gives an empty list, not null.
        assertTrue(PackageUtil.getClassNames(app, "com.tz.sdk.none").isEmpty());
        // JUnit's runners come from a jar, so this goes through the jar branch, which also reaches
        // the subpackage model.
        List<String> inAJar = PackageUtil.getClassNames(app, "org.junit.runners");
        assertTrue(inAJar.contains("org.junit.runners.model.Statement"));
        assertTrue(inAJar.stream().noneMatch(name -> name.contains("$")));
    }
}
