package com.lanreLio;

import android.os.Process;

public class PayManager {
	private static PayManager instance = new PayManager();

	private int payMode;
	private PayRequestListener payRequestListener;
	private PayResultListener payResultListener;
	private Runnable exitGameRunnable;
	private Runnable exitCallback;

	public static PayManager getInstance() {
		return instance;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public void setPayRequestListener(PayRequestListener listener) {
		this.payRequestListener = listener;
	}

	public void setPayResultListener(PayResultListener listener) {
		this.payResultListener = listener;
	}

	/** The game asks the pay agent for an item. */
	public void pay(PayParams params) {
		if(payRequestListener != null) {
			payRequestListener.onPayRequest(params);
		}
	}

	void onPayFinish(PayParams params) {
		if(payResultListener != null) {
			payResultListener.onPayResult(params);
		}
	}

	public void setExitGameRunnable(Runnable runnable) {
		this.exitGameRunnable = runnable;
	}

	/** The game's own exit, run once the player chose to leave. */
	public void setExitCallback(Runnable callback) {
		this.exitCallback = callback;
	}

	public boolean hasExitCallback() {
		return exitCallback != null;
	}

	public void callExitCallback() {
		exitCallback.run();
	}

	/** The game wants to leave: the agent's exit flow, or straight out without one. */
	public void openExitGame() {
		if(exitGameRunnable != null) {
			exitGameRunnable.run();
		} else {
			exitGame();
		}
	}

	public void exitGame() {
		Process.killProcess(Process.myPid());
	}

	public interface PayRequestListener {
		void onPayRequest(PayParams params);
	}

	public interface PayResultListener {
		void onPayResult(PayParams params);
	}
}
