/*
 * Hooks the Matrix game-center SDK into the base pay application agent; attaching a context does
 * nothing, and SDK setup happens in initSdk.
 */
package com.lanreLio.PayAgents;

import android.app.Application;
import android.content.Context;

import com.lanreLio.BasePayApplicationAgent;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QihooApplicationAgent extends BasePayApplicationAgent {
	@Override
	public void onAttachContext(Application application, Context base) {
	}

	@Override
	public void initSdk(Application application) {
		// Matrix receives the app-wide Application object rather than an activity.
		Matrix.initInApplication(application);
	}

	@Override
	public int getChannelId() {
		return 0;
	}
}
