package com.alipay.apmobilesecuritysdk.g;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class b {
	final ConcurrentLinkedDeque c = new ConcurrentLinkedDeque();
	private Thread d;

	public final synchronized void a(Runnable task) {
		this.c.add(task);
		if(this.d == null) {
			this.e();
		}
	}

	private void e() {
		this.d = new Thread(new c(this));
		this.d.start();
	}

	static void access$2800(b owner) {
		synchronized(owner) {
			owner.d = null;
			if(!owner.c.isEmpty()) {
				owner.e();
			}
		}
	}
}
