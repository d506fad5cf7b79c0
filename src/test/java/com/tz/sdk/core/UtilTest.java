/*
 * Robolectric tests for SDK core helpers: ThreadUtil's background and repeating work, BaseWorker
 * chains that hand results to the main thread, the codes and texts of error and event types,
 * ADLoader extras, MD5 hashing and LogUtil's switches. Before each test, setUp makes a fresh
 * application through Host and creates the ADEngine instance with it. Waits are bounded by latches
 * or deadlines, so a broken helper fails a test instead of hanging it. The chain test calls
 * Host.idle between polls so that work posted to the main looper gets to run.
 */
package com.tz.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADEvent;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.loader.ADLoader;
import com.tz.sdk.core.loader.BaseWorker;
import com.tz.sdk.core.module.ADModuleError;
import com.tz.sdk.core.utils.LogUtil;
import com.tz.sdk.core.utils.StringUtil;
import com.tz.sdk.core.utils.thread.ScheduledRunnable;
import com.tz.sdk.core.utils.thread.ThreadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import reporter.core.status.codes.config.ConfigError;
import reporter.core.status.codes.errors.ReporterError;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = Host.fresh();
        // The engine instance is made for its side effect, and the returned value is not kept.
        ADEngine.getInstance(app);
    }

    @Test
    public void doesWorkInTheBackground() throws InterruptedException {
        // A one-slot array lets the lambda record its thread, since a captured local must be
        // effectively final.
        Thread[] worker = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.doWork(() -> {
            worker[0] = Thread.currentThread();
            done.countDown();
        });
        // The latch both limits the wait to five seconds and makes the write to worker[0] visible
        // to this thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), worker[0]);
    }

    @Test
    public void repeatsAScheduledTaskUntilItsFinish() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch third = new CountDownLatch(1);
        // The task starts with no delay and repeats every 10 ms.
        ThreadUtil.doScheduledWork(new ScheduledRunnable() {
            @Override
            public void run() {
                if (runs.incrementAndGet() == 3) {
                    // Calling finish on the third run is what must stop any further runs.
                    finish(false);
                    third.countDown();
                }
            }
        }, 0, 10, TimeUnit.MILLISECONDS);

        assertTrue(third.await(5, TimeUnit.SECONDS));
        // The 100 ms sleep covers about ten more periods, so any run after finish would push the
        // count past 3.
        Thread.sleep(100);
        assertEquals(3, runs.get());
    }

    /** A worker whose action tells whether it ran on the main thread, then hands on. */
    static class Step extends BaseWorker<Step, Host.Ads> {
        final String name;
        final boolean sync;

        Step(String name, boolean sync) {
            this.name = name;
            this.sync = sync;
        }

        @Override
        public void run() {
            // The action records the step's name and whether it ran on the main looper, so the
            // test can check where results land.
            Runnable action = () -> mIADLoaderListener.events.add(
                    name + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
            if (sync) {
                onSyncResult(action, true);
            } else {
                onAsyncResult(action, true);
            }
        }

        @Override
        public void doNext() {
            // The next worker is started directly on the current thread, so the whole chain runs
            // on the thread that ran the first step.
            mIADLoaderListener.events.add(name + " next");
            if (mNextWorker != null) {
                mNextWorker.run();
            }
        }
    }

    @Test
    public void chainsWorkersThatHandTheirResultsToTheMainThread() throws InterruptedException {
        Host.Ads ads = new Host.Ads();
        Step first = new Step("sync", true).listen(ads);
        first.next(new Step("async", false).listen(ads));

        ThreadUtil.doWork(first);
        // the sync step waits for its action; the async one hands on before its action has run
        awaitEvents(ads, 1, true);
        // There is no pumping here, so the async action stays queued while the three events
        // gather.
        awaitEvents(ads, 3, false);
        // Only now does the queued async action run, which puts "async on main" last.
        Host.idle();

        assertEquals(Arrays.asList("sync on main", "sync next", "async next", "async on main"), ads.events);
    }

    /**
     * Polls every 5 ms for up to five seconds. On a timeout it returns quietly and leaves the
     * failure to the caller's assertion.
     */
    private static void awaitEvents(Host.Ads ads, int count, boolean idle) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (ads.events.size() < count && System.currentTimeMillis() < end) {
            if (idle) {
                Host.idle();
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void describesErrorsAndEvents() {
        ADError byType = new ADError(ADError.Type.AD_COUNT_ILLEGAL, "tz");
        assertEquals(203, byType.getCode());
        assertEquals("ADError{code=203, description='" + app.getString(R.string.ad_count_illegal)
                + "', source='tz'}", byType.toString());

        new ConfigError(30, null);
        // An ADError built from a bare code takes its text from the resource for that code.
        assertEquals(app.getString(R.string.config_invalid), new ADError(30, "tz").getDescription());
        // A code with no known type falls back to a fixed text.
        assertEquals("未知错误", new ADError(999, "tz").getDescription());

        assertEquals("ADModuleError{code=12, msg='" + app.getString(R.string.module_init_failed)
                + "', name='a.B'}", ADModuleError.MODULE_INIT_FAILED.name("a.B").toString());
        assertEquals("ReporterError{code=21, msg='" + app.getString(R.string.reporter_not_found) + "'}",
                ReporterError.REPORTER_NOT_FOUND.toString());

        for (ADEvent event : ADEvent.values()) {
            // Event ids are one-based: the first constant has id 1.
            assertEquals(event.ordinal() + 1, event.getId());
        }
        assertEquals("down_succeed", ADEvent.Download_Success.getCode());
        assertEquals("下载成功", ADEvent.Download_Success.getName());
    }

    @Test
    public void keepsExtrasWithAKey() {
        HashMap<String, Object> more = new HashMap<>();
        more.put("b", 2);
        // An empty key, a null key and a null map add nothing, and the extras map is not even
        // created.
        ADLoader loader = new ADLoader(app).with("", 0).with((String) null, 0).with((HashMap<String, Object>) null);
        assertEquals(null, loader.mExtras);

        // A real key is kept even with a null value, and the map's entries are merged in, so the
        // size is 2.
        loader.with("a", null).with(more);
        assertTrue(loader.mExtras.containsKey("a"));
        assertEquals(2, loader.mExtras.size());
    }

    @Test
    public void hashesToMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.toMD5("abc"));
    }

    @Test
    public void logsOnlyWhatItsSettingsAllow() {
        // Logging is off until setEnabled, so this message is dropped.
        LogUtil.debug("T", "off", false);
        LogUtil.setEnabled(true);
        LogUtil.debug("T", "plain", false);
        // A message flagged as detail is dropped while verbose mode is off.
        LogUtil.error("T", "detail", true);
        LogUtil.setVerbose(true);
        LogUtil.error("T", "verbose detail", true);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        // Only "plain" and "verbose detail" reach the log, each at the level of the method that
        // sent it.
        assertEquals(2, logs.size());
        assertEquals("plain", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("verbose detail", logs.get(1).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }
}
