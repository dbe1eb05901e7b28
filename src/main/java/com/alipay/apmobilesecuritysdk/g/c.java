package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c implements Runnable {
	final b a;
	c(b owner) {
		this.a = owner;
	}

	@Override
	public final void run() {
		try {
			Process.setThreadPriority(0);

			while(!this.a.c.isEmpty()) {
				Runnable task = (Runnable)this.a.c.pollFirst();
				if(task != null) {
					task.run();
				}
			}
		} catch (Exception e) {
		} finally {
			b.access$2800(this.a);
		}

	}
}
