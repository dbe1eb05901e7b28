/*
 * Drains the owner's shared task deque at default thread priority, running each non-null task in
 * order; an exception ends the drain early, but workerFinished still runs.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c implements Runnable {
	final b owner;
	c(b owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

			while(!this.owner.tasks.isEmpty()) {
				Runnable task = this.owner.tasks.pollFirst();
				if(task != null) {
					task.run();
				}
			}
		} catch (Exception e) {
		} finally {
			b.workerFinished(this.owner);
		}

	}
}
