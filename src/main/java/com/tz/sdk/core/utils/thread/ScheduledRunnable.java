/*
 * A base task that keeps the future it got when scheduled, so finish can later cancel its own
 * repeated runs.
 */
package com.tz.sdk.core.utils.thread;

import java.util.concurrent.ScheduledFuture;

/**
 * 任务调度抽象
 */
public abstract class ScheduledRunnable implements Runnable {

	public ScheduledFuture scheduledFuture;

	public void setFuture(ScheduledFuture future){
		this.scheduledFuture = future;
	}
	
	public void finish(boolean mayInterruptIfRunning){
		if (scheduledFuture != null) {
			scheduledFuture.cancel(mayInterruptIfRunning);
		}
	}
}
