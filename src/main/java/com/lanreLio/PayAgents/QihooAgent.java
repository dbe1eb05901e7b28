/*
 * Connects the Qihoo SDK wrapper to the game's pay manager. pay() does one-time setup, registering
 * an exit hook and a pay-request listener; payWithParams() looks up the fee item and forwards the
 * purchase to the SDK. Results reach onPayFinish with code 0 for success, 1 for failure, 2 for
 * cancel, and -2 when called before setup.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;

import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.ralbeFen.Qihoo.QihooApi;

public class QihooAgent extends BasePayAgent {
	private static final String TAG = "QihooAgent";

	public static final int PAY_CHANNEL = 103;	
	public static final int PAY_TYPE = 3;	

	@Override
	public boolean pay(final Activity activity) {
		// Acts as one-time setup: once inited, later calls return true at once without registering
		// anything again.
		if(this.isInited()) {
			return true;
		}
		
		this.initContext(activity);
		QihooApi.getInstance().init(activity);

		// The exit hook shows the SDK exit dialog. Choosing exit runs the game's own exit callback
		// when one is set and otherwise exits directly; staying does nothing.
		PayManager.getInstance().setExitGameRunnable(new Runnable() {
			@Override
			public void run() {
				QihooApi.getInstance().openExitDialog(new QihooApi.ExitListener() {
					@Override
					public void onExit() {
						if(PayManager.getInstance().hasExitCallback()) {
							PayManager.getInstance().callExitCallback();
						} else {
							PayManager.getInstance().exitGame();
						}
					}

					@Override
					public void onStay() {
					}
				});
			}
		});
		
		PayManager.getInstance().setPayMode(2);
		PayManager.getInstance().setPayRequestListener(new PayManager.PayRequestListener() {
			@Override
			public void onPayRequest(PayParams data) {
				// Copies the request into a fresh PayParams tagged with pay type 2 and this agent,
				// so the reported result carries this agent.
				PayParams params = new PayParams();
				params.setUserData(data.getUserData());
				params.setPayId(data.getPayId());
				params.setPayPrice(data.getPayPrice());
				params.setPayDesc(data.getPayDesc());
				params.setPayType(2);
				params.setPayAgent(QihooAgent.this);
				
				QihooAgent.this.payWithParams(activity, params);
			}
		});
		
		// Marks setup done; until this runs, payWithParams rejects every call with -2.
		this.onInitFinish();
		
		return true;
	}

	@Override
	public void payWithParams(final Activity activity, final PayParams params) {
		if(!this.isInited()) {
			params.setPayResult(-2);
			this.onPayFinish(params);
			return;
		}
		
		int gameItemId = params.getPayId();
		int payPrice = params.getPayPrice();

		FeeInfo.FeeItem item = this.feeInfo.getFeeItem(gameItemId, payPrice);

		if(item != null) {
			String name = item.getName();
			String description = item.getDesc();
			params.setPayName(name);
			params.setPayDesc(description);

			// The game item id is sent in decimal text as the SDK product id, and the item
			// description as the product name. The returned status code is stored as reasonCode
			// text, e.g. 4009911 becomes "4009911".
			QihooApi.getInstance().pay(""+gameItemId, description, payPrice, new QihooApi.PayListener() {
				@Override
				public void onSuccess(int statusCode, String message) {
					params.setPayResult(0);
					params.setReason(message);
					params.setReasonCode(""+statusCode);
					QihooAgent.this.onPayFinish(params);
				}

				@Override
				public void onFailure(int statusCode, String message) {
					params.setPayResult(1);
					params.setReason(message);
					params.setReasonCode(""+statusCode);
					QihooAgent.this.onPayFinish(params);
				}

				@Override
				public void onCancel(int statusCode, String message) {
					params.setPayResult(2);
					params.setReason(message);
					params.setReasonCode(""+statusCode);
					QihooAgent.this.onPayFinish(params);
				}
			});
		}
	}

	@Override
	public int getChannelId() {
		return PAY_CHANNEL;
	}

	@Override
	public int getPayType() {
		return PAY_TYPE;
	}

	@Override
	public String getFeeDataFileName() {
		return "feedata_360.xml";
	}
}
