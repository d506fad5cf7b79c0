/*
 * The README's example: the host app's part, run under Robolectric by
 *   mvn -q test -Dtest=Example
 * The app's manifest (src/test/AndroidManifest.xml) gives the meta-data and asks for the
 * permissions, which its user grants here.
 */
package com.tz.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;
import com.tz.sdk.core.engine.ADEngineState;
import com.tz.sdk.core.loader.ADLoader;
import com.tz.sdk.core.loader.IADLoaderListener;
import com.tz.sdk.core.ui.ADContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the host app's whole path once: grant permissions, start the engine, load two native ads,
 * show the first in a container, click it, then shut down. Each SDK callback prints a line, so the
 * output shows the order they came in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Without these three permissions a load fails with error 209, whose description lists
        // them, as LoaderTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the channel is set in code; build() fills the key and secret from the manifest's
        // meta-data.
        ADEngineConfig config = new ADEngineConfig.Builder(app).appChannel("example-store").build();
        // The state callbacks run within start, so "onStarted" or "onFailed" is printed before the
        // load below. onFailed carries code 30 when the config is invalid.
        ADEngine.getInstance(app).start(config, new ADEngineState() {
            @Override
            public void onStarted() {
                System.out.println("onStarted");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                System.out.println("onFailed " + errorCode + " " + message);
            }

            @Override
            public void onIdle() {
                System.out.println("onIdle");
            }
        });

        List<ADModel> ads = new ArrayList<>();
        Listener listener = new Listener(ads);
        // Asks the TZ module for two native ads; each comes back with "300x250" as its description
        // and the placement in its extras.
        new ADLoader(app).get(ADType.NATIVE).from(ADSource.TZ).count(2).width(300).height(250)
                .with("placement", "home").load(listener);
        // Lets the main looper run the tasks the load queued, so onAdLoaded has filled ads before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADContainer container = new ADContainer(activity);
        activity.setContentView(container);

        // Sends Robolectric's captured log lines to standard output. Calling config.log(true)
        // after start still reaches LogUtil, so the SDK's own log lines print from here on.
        ShadowLog.stream = System.out;
        config.log(true);
        // ads.get(0) needs the load to have delivered at least one ad. Passing the same listener
        // sends the show and click callbacks to it.
        container.setAdModel(ads.get(0), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The shown ad is the container's first child, a TextView here.
        System.out.println("in the container: " + ((TextView) container.getChildAt(0)).getText());
        container.getChildAt(0).performClick();

        // Ends the engine; the state callback given to start then prints "onIdle".
        ADEngine.getInstance(app).shutdown();
    }

    /**
     * Collects loaded ads into the list run() reads and prints each callback. It answers true for
     * show and click and false for the app download and install events.
     */
    static class Listener implements IADLoaderListener<ADModel> {
        final List<ADModel> ads;

        Listener(List<ADModel> ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoaded(List<ADModel> models) {
            System.out.println("onAdLoaded " + models.size() + " ads");
            for (ADModel model : models) {
                System.out.println("  " + model.getTitle() + ", " + model.getDescription() + ", extras " + model.getExtra());
            }
            // Adds to the caller's list rather than a copy, which is how run() gets the ads back.
            ads.addAll(models);
        }

        @Override
        public void onAdFailed(ADError error) {
            System.out.println("onAdFailed " + error);
        }

        @Override
        public boolean onAdShow(ADModel model) {
            System.out.println("onAdShow " + model.getTitle());
            return true;
        }

        @Override
        public boolean onAdClicked(ADModel model) {
            System.out.println("onAdClicked " + model.getTitle());
            return true;
        }

        @Override
        public boolean onAppDownloading(ADModel model, String uri) {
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
