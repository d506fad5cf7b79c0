/*
 * Shared test fixtures: they reset the SDK's singletons, edit the manifest meta-data in place,
 * plant an unloadable class on the class path and drive the main looper. The listeners record
 * callbacks in order for the tests to compare.
 */
package com.tz.sdk.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineState;
import com.tz.sdk.core.loader.IADLoaderListener;
import com.tz.sdk.core.report.ReporterEngine;
import com.tz.sdk.core.utils.LogUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' host app (src/test/AndroidManifest.xml): each test begins with a new engine and
 * reporter, since both are singletons that outlive a test, and with logging off.
 */
final class Host {

    static Application fresh() {
        // Clearing the static instances keeps an engine or reporter from an earlier test in the
        // same JVM from being reused.
        ADEngine.instance = null;
        ReporterEngine.reporterInstance = null;
        // The log flags are static too and would otherwise keep whatever the last test set.
        LogUtil.setEnabled(false);
        LogUtil.setVerbose(false);
        return RuntimeEnvironment.getApplication();
    }

    /** The app's manifest meta-data, as the package manager hands it to the SDK. */
    static Bundle metaData(Application app) {
        // The bundle is the live one the package manager returns, so a put or remove here changes
        // what the SDK reads afterwards. It is null once a test has cleared it.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /**
     * The app, as its own application context, with one more class file on its class path: an
     * empty one, named className, that no class loader can load.
     */
    static Context withBrokenClass(Application app, String className) throws IOException {
        // The directory is laid out like a class path root, so "com.tz.sdk.module.Unknown" lands
        // at com/tz/sdk/module/Unknown.class.
        Path dir = Files.createTempDirectory("classes");
        Path file = dir.resolve(className.replace('.', '/') + ".class");
        Files.createDirectories(file.getParent());
        // A zero-byte file: listing the package finds its name, but defining the class fails with
        // a ClassFormatError.
        Files.createFile(file);
        // The app's loader is the parent, so every other class and resource resolves as before,
        // while getResources also returns the temp directory.
        ClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, app.getClassLoader());
        return new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }

            @Override
            public Context getApplicationContext() {
                // Returning this keeps code that switches to the application context on the
                // wrapped class loader.
                return this;
            }
        };
    }

    static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper's pending tasks, which is where loads and shown ads deliver their
     * callbacks in these tests.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's callbacks, in order. */
    static class States extends ADEngineState {
        /**
         * Each callback appends one entry, such as "onFailed 30 <message>", so tests compare the
         * whole sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStarting() {
            calls.add("onStarting");
        }

        @Override
        public void onStarted() {
            calls.add("onStarted");
        }

        @Override
        public void onFailed(int errorCode, String message) {
            calls.add("onFailed " + errorCode + " " + message);
        }

        @Override
        public void onIdle() {
            calls.add("onIdle");
        }
    }

    /** A load's or a shown ad's callbacks. */
    static class Ads implements IADLoaderListener<ADModel> {
        final List<ADModel> loaded = new ArrayList<>();
        final List<ADError> errors = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded(List<ADModel> models) {
            loaded.addAll(models);
        }

        @Override
        public void onAdFailed(ADError error) {
            errors.add(error);
        }

        @Override
        public boolean onAdShow(ADModel model) {
            // ArrayList.add always returns true, so show and click are answered true while being
            // recorded as "show <id>" or "click <id>".
            return events.add("show " + model.getId());
        }

        @Override
        public boolean onAdClicked(ADModel model) {
            return events.add("click " + model.getId());
        }

        @Override
        public boolean onAppDownloading(ADModel model, String uri) {
            // The app download and install callbacks are answered false.
            return false;
        }

        @Override
        public boolean onAppDownloaded(ADModel model, String uri, String filePath) {
            return false;
        }

        @Override
        public boolean onAppInstalled(ADModel model, String uri, String packageName) {
            return false;
        }

        @Override
        public boolean onAppActivated(ADModel model, String uri, String packageName) {
            return false;
        }
    }
}
