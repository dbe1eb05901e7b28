/*
 * Base for payment channel agents: a subclass calls initContext to load fee items from the file it
 * names, onInitFinish to mark itself ready, and onPayFinish to pass each result to PayManager's
 * result listener.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;

public abstract class BasePayAgent {
	protected Context context;
	protected FeeInfo feeInfo;
	private boolean inited = false;

	public abstract boolean pay(Activity activity);

	public abstract void payWithParams(Activity activity, PayParams params);

	public abstract int getChannelId();

	public abstract int getPayType();

	public abstract String getFeeDataFileName();

	public boolean isInited() {
		return inited;
	}

	protected void initContext(Context context) {
		this.context = context;
		this.feeInfo = new FeeInfo(context, getFeeDataFileName());
	}

	protected void onInitFinish() {
		inited = true;
	}

	protected void onPayFinish(PayParams params) {
		PayManager.getInstance().onPayFinish(params);
	}
}
