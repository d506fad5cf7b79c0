/*
 * Runs tasks on two shared pools that are created on first use. doWork hands one-off tasks to a
 * fixed pool of three threads. doScheduledWork repeats a ScheduledRunnable on a pool of two
 * threads and gives the task its future, so the task can stop itself through finish. Rejected
 * submissions are logged rather than thrown.
 */
package com.tz.sdk.core.utils.thread;

import android.support.annotation.NonNull;

import com.tz.sdk.core.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具类
 *
 */
public final class ThreadUtil {
	
    public static volatile ExecutorService executorService;
    public static volatile ScheduledExecutorService scheduledExecutorService;

	/**
	 * 执行任务
	 * @param workRunnable		任务
	 */
    public static void doWork(@NonNull final Runnable workRunnable) {
    	if (executorService == null) {
        	// The second null check inside the lock keeps two racing callers from each creating a
        	// pool, and volatile makes the new pool visible to other threads.
        	synchronized (ThreadUtil.class) {
        		if (executorService == null) {
        			executorService = Executors.newFixedThreadPool(3);
        		}
			}
        }
    	try {
        	executorService.execute(workRunnable);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			LogUtil.error("TZSDK_ThreadUtil_doWork",e.getLocalizedMessage(),false);
		}
    }
    
    /**
     * 执行调度任务
     * @param scheduledRunnable		任务
     * @param initialDelay			初始时间
     * @param delay					间隔时间
     * @param timeUnit				时间单位
     */
    public static void doScheduledWork(@NonNull final ScheduledRunnable scheduledRunnable,long initialDelay,long delay, TimeUnit timeUnit){
    	if (scheduledExecutorService == null) {
			synchronized (ThreadUtil.class) {
				if (scheduledExecutorService == null) {
					scheduledExecutorService = Executors.newScheduledThreadPool(2);
				}
			}
		}
		try {
			// Each run starts delay after the previous run ends. If scheduling is rejected,
			// setFuture is never called and finish does nothing.
			scheduledRunnable.setFuture(scheduledExecutorService.scheduleWithFixedDelay(scheduledRunnable,initialDelay,delay,timeUnit));
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			LogUtil.error("TZSDK_ThreadUtil_doScheduledWork",e.getLocalizedMessage(),false);
		}
	}

}
