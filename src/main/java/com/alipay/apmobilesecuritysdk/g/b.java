/*
 * Runs queued Runnables one at a time on a background thread. a queues a task and starts a thread
 * only when no worker exists. workerFinished clears the worker under the same lock and starts a
 * new one if tasks remain.
 */
package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class b {
	final ConcurrentLinkedDeque<Runnable> tasks = new ConcurrentLinkedDeque<Runnable>();
	private Thread worker;

	public final synchronized void a(Runnable task) {
		this.tasks.add(task);
		if(this.worker == null) {
			this.startWorker();
		}
	}

	private void startWorker() {
		this.worker = new Thread(new c(this));
		this.worker.start();
	}

	static void workerFinished(b owner) {
		synchronized(owner) {
			owner.worker = null;
			if(!owner.tasks.isEmpty()) {
				owner.startWorker();
			}
		}
	}
}
