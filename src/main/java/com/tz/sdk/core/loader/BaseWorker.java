/*
 * Base for Runnable workers chained through next that deliver listener callbacks on the main
 * thread through a shared handler. onSyncResult waits until the posted action has run and
 * onAsyncResult does not. Either one calls doNext after a call marked last.
 */
package com.tz.sdk.core.loader;

import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.core.ad.ADExtras;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Each onSyncResult call sets a new latch at one, so every call blocks.
 */
public abstract class BaseWorker<W extends BaseWorker, L extends IADLoaderListener> extends ADExtras<W> implements Runnable {
    /**
     * Static, so every worker posts to the same handler on the main looper.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    public L mIADLoaderListener;
    public BaseWorker mNextWorker;
    public CountDownLatch mCountDownLatch;

    public BaseWorker() {
        mExtras = new HashMap<>();
        mCountDownLatch = new CountDownLatch(1);
    }

    /**
     * Casts itself to W without a check, so W must be the subclass's own type for chained calls to
     * work.
     */
    public W listen(L listener) {
        this.mIADLoaderListener = listener;
        return (W) this;
    }

    public BaseWorker next(BaseWorker worker) {
        this.mNextWorker = worker;
        return this;
    }

    public void onSyncResult(final Runnable action, final boolean isLast) {
        mCountDownLatch = new CountDownLatch(1);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
                mCountDownLatch.countDown();
            }
        });
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after the action has finished or the wait was interrupted.
        if (isLast) {
            doNext();
        }
    }

    public void onAsyncResult(final Runnable action, final boolean isLast) {
        // doNext can start before the posted action has run.
        mUIHandler.post(action);
        if (isLast) {
            doNext();
        }
    }

    public abstract void doNext();
}
