/*
 * Hooks a payment channel implements to attach the base context, set up its SDK and report its
 * channel id.
 */
package com.lanreLio;

import android.app.Application;
import android.content.Context;

public abstract class BasePayApplicationAgent {
	public abstract void onAttachContext(Application application, Context base);

	public abstract void initSdk(Application application);

	public abstract int getChannelId();
}
