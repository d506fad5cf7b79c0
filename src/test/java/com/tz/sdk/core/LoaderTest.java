/*
 * Checks ADLoader's loading, its source draw and the order of its checks, and ADContainer's
 * showing of a loaded ad. Each load runs the main looper afterwards to deliver callbacks into a
 * Host.Ads. Tests that need a load to pass grant the three permissions and start the engine first.
 */
package com.tz.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADModel;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.loader.ADLoader;
import com.tz.sdk.core.ui.ADContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.fresh();
    }

    private Host.Ads load(ADLoader loader) {
        Host.Ads ads = new Host.Ads();
        loader.load(ads);
        Host.idle();
        return ads;
    }

    private int failure(ADLoader loader) {
        Host.Ads ads = load(loader);
        assertEquals(0, ads.loaded.size());
        // The first error's code; a failing load is expected to deliver nothing.
        return ads.errors.get(0).getCode();
    }

    @Test
    public void loadsTheRequestedAdsFromTheSourcesModule() {
        Host.grantPermissions(app);
        ADEngine.getInstance(app).start();

        Host.Ads ads = load(new ADLoader(app).get(ADType.NATIVE).from(ADSource.TZ).count(2)
                .width(300).height(250).reward(true).with("placement", "home"));

        assertEquals(2, ads.loaded.size());
        ADModel ad = ads.loaded.get(1);
        assertEquals(ADSource.TZ, ad.getAdSource());
        assertEquals("NATIVE", ad.getAdType());
        // The description is width x height: 300 and 250 give "300x250".
        assertEquals("300x250", ad.getDescription());
        assertEquals(Collections.singletonMap("placement", "home"), ad.getExtra());
    }

    @Test
    public void drawsASourceOtherThanRandom() {
        Host.grantPermissions(app);
        ADEngine.getInstance(app).start();
        // No source is set, so the loader draws one; TZ is the only source besides RANDOM.
        ADLoader loader = new ADLoader(app).get(ADType.BANNER);

        assertEquals(ADSource.TZ, load(loader).loaded.get(0).getAdSource());
        // The drawn source is written back into the loader.
        assertEquals(ADSource.TZ, loader.adSource);
    }

    @Test
    public void reportsTheFirstCheckThatFails() {
        // bad has no type, a count of 0 and a width of -1. Each setter below changes this same
        // loader, which is how one bad setting at a time is cleared.
        ADLoader bad = new ADLoader(app).count(0).width(-1);
        ADLoader unsourced = new ADLoader(app).from(null);
        // 200 comes before anything else while the engine isn't started.
        assertEquals(200, failure(bad));
        assertEquals(200, failure(unsourced));

        ADEngine.getInstance(app).start();
        // Once the engine is started, both loaders fail with 201, ahead of their other bad
        // settings.
        assertEquals(201, failure(bad));
        assertEquals(201, failure(unsourced));
        // With a type set, the count of 0 gives 203; with the count fixed, the width of -1 gives
        // 204.
        assertEquals(203, failure(bad.get(ADType.SPLASH)));
        assertEquals(204, failure(bad.count(1)));
        // Width 0 passes. The permissions, not granted in this test, then give 209 with the
        // missing ones listed one per line.
        Host.Ads ads = load(bad.width(0));
        assertEquals(209, ads.errors.get(0).getCode());
        assertTrue(ads.errors.get(0).getDescription().endsWith("android.permission.READ_PHONE_STATE,"
                + "\nandroid.permission.READ_EXTERNAL_STORAGE,\nandroid.permission.WRITE_EXTERNAL_STORAGE"));

        ADEngine.getInstance(app).modules.clear();
        // The same loader now gives 202 instead of 209, so the module check comes before the
        // permission check.
        assertEquals(202, failure(bad));
    }

    @Test
    public void showsAnAdThroughItsModule() {
        Host.grantPermissions(app);
        ADEngine.getInstance(app).start();
        Host.Ads ads = load(new ADLoader(app).get(ADType.NATIVE));
        ADModel ad = ads.loaded.get(0);
        ADContainer container = containerInActivity();

        // The container adds one child view for the ad and reports show, then click, to the
        // listener given here.
        container.setAdModel(ad, ads);
        Host.idle();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();

        assertEquals(Arrays.asList("show " + ad.getId(), "click " + ad.getId()), ads.events);
    }

    @Test
    public void failsToShowAnAdWhoseSourceHasNoModule() {
        Host.grantPermissions(app);
        ADEngine.getInstance(app).start();
        ADModel ad = load(new ADLoader(app).get(ADType.NATIVE)).loaded.get(0);
        ADEngine.getInstance(app).modules.clear();
        ADContainer container = containerInActivity();
        Host.Ads ads = new Host.Ads();

        // The call without a listener must not throw; only the second call's listener receives the
        // error.
        container.setAdModel(ad);
        container.setAdModel(ad, ads);
        Host.idle();

        assertEquals(0, container.getChildCount());
        assertEquals(1, ads.errors.size());
        assertEquals(ADError.Type.AD_MODULE_NOT_FOUND.code, ads.errors.get(0).getCode());
    }

    private ADContainer containerInActivity() {
        // setup() runs the activity through create, start and resume, so the container is attached
        // to a showing window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADContainer container = new ADContainer(activity);
        activity.setContentView(container);
        return container;
    }
}
