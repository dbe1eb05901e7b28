/*
 * Wraps the Qihoo game SDK's Matrix entry points for login, the exit dialog and payment on one
 * shared instance. Each operation builds an Intent to ContainerActivity with a function code (257
 * or 258 for login, 2050 for exit, 1025 for pay). It also passes a callback whose onFinished
 * parses the JSON reply and reports to a listener. init must run first, since it stores the
 * activity and orientation that later intents use. Login stores the fetched user info, whose id is
 * then sent with payments. Two static flags record whether the access token and QT are usable;
 * they block pay() until a successful login or a -2 pay reply sets them back.
 */
package com.ralbeFen.Qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbeFen.Qihoo.payment.QihooPayInfo;
import com.ralbeFen.Qihoo.utils.ProgressUtil;
import com.ralbeFen.Qihoo.utils.QihooUserInfo;
import com.ralbeFen.Qihoo.utils.QihooUserInfoListener;
import com.ralbeFen.Qihoo.utils.QihooUserInfoTask;
import com.selnoVio.VigameLoader;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooApi {
	private static final String TAG = "QihooApi";
	
	// AccessToken是否可用
	protected static boolean accessTokenValid = true;

	// QT是否可用
	protected static boolean qtValid = true;

	// 游戏当前登录用户
	protected QihooUserInfo userInfo = null;

	private Activity activity = null;

	private static QihooApi instance = null;

	private boolean landscape = false;

	/**
	 * Created on the first call and reused after that, so the activity, orientation and user info
	 * persist between calls.
	 */
	public static QihooApi getInstance() {
		if(instance == null) {
			instance = new QihooApi();
		}

		return instance;
	}

	public void init(Activity activity) {
		initWithOrientation(activity, !VigameLoader.isPortrait());
	}

	public void initWithOrientation(Activity activity, boolean landscape) {
		this.activity = activity;

		// The Matrix callback reacts only to code 258, opening the login screen again with a
		// listener that ignores the outcome.
		Matrix.setActivity(this.activity, new CPCallBackMgr.MatrixCallBack() {   
			@Override
			public void execute(Context context, int what, String extraData) {
				switch (what) {
				// callback 258 re-opens the login screen
				case 258:
					QihooApi.this.loginActivity(new LoginListener() {
						public void onSuccess(String responseData) {}
						public void onFailure(String responseData) {}
						public void onCancel(String responseData) {}
					});
					break;
				default:
					break;
				}
			}
		}, false);
		
		// Stored after registration; every intent built later reads it as screen_orientation.
		this.landscape = landscape;
	}
	
	/**
	 * login goes through Matrix.execute with function code 257, while loginActivity uses
	 * invokeActivity with 258; both finish in LoginCallback.
	 */
	public void login(LoginListener listener) {
		Intent it = buildLoginIntent();
		LoginCallback callback = new LoginCallback(listener);
		Matrix.execute(activity, it, callback);
	}

	public void loginActivity(LoginListener listener) {
		Intent it = buildLoginActivityIntent();
		LoginCallback callback = new LoginCallback(listener);
		Matrix.invokeActivity(this.activity, it, callback);
	}

	private Intent buildLoginIntent() {
		Intent it = new Intent(this.activity, ContainerActivity.class);
		it.putExtra("screen_orientation", this.landscape);
		it.putExtra("function_code", 257);
		it.putExtra("login_show_close_icon", true);
		it.putExtra("support_offline", true);
		it.putExtra("show_autologin_switch", true);
		it.putExtra("hide_wellcom", true);
		it.putExtra("ui_background_pictrue", "");
		it.putExtra("ui_background_picture_in_assets", "");
		it.putExtra("autologin_noui", false);
		it.putExtra("show_dlg_on_failed_autologin", false);
		return it;
	}

	private Intent buildLoginActivityIntent() {
		Intent it = new Intent(this.activity, ContainerActivity.class);
		it.putExtra("screen_orientation", this.landscape);
		it.putExtra("function_code", 258);
		it.putExtra("login_show_close_icon", true);
		it.putExtra("support_offline", true);
		it.putExtra("show_autologin_switch", true);
		it.putExtra("hide_wellcom", true);
		it.putExtra("ui_background_pictrue", "");
		it.putExtra("ui_background_picture_in_assets", "");
		it.putExtra("autologin_noui", false);
		it.putExtra("show_dlg_on_failed_autologin", false);
		return it;
	}

	/**
	 * optInt defaults to -1, so a reply without an errno field also counts as an error: {} is an
	 * error and {"errno":0} is not. Text that is not JSON returns false here and later fails token
	 * parsing instead.
	 */
	private boolean isErrorResponse(String responseData) {
		try {
			JSONObject json = new JSONObject(responseData);
			
			if (-1 == json.optInt("errno", -1)) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * Reads data.access_token; a missing key or bad JSON gives null, which LoginCallback reports
	 * as a login failure.
	 */
	private String parseAccessToken(String responseData) {
		try {
			JSONObject json = new JSONObject(responseData);
			JSONObject data = json.getJSONObject("data");
			return data.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Shows a progress dialog while the user-info request runs. Cancelling the dialog cancels the
	 * task and reports a cancelled login. A valid result is stored and sets both token flags back
	 * to true; anything else clears the stored user.
	 */
	private void fetchUserInfo(String accessToken, final LoginListener listener) {
		final QihooUserInfoTask task = QihooUserInfoTask.newInstance();
		
		final ProgressDialog pd = ProgressUtil.show(this.activity, "正在获取用户信息", "正在请求应用服务器,请稍候……");
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (task != null) {
					task.cancel();
				}
				
				if (listener != null) {
					listener.onCancel("取消登录");
				}
			}
		});
		
		task.requestUserInfo(this.activity, accessToken, Matrix.getAppKey(this.activity), new QihooUserInfoListener() {
			@Override
			public void onGotUserInfo(QihooUserInfo qihooUserInfo) {
				pd.dismiss();

				if ((qihooUserInfo != null) && (qihooUserInfo.isValid())) {
					QihooApi.this.userInfo = qihooUserInfo;
					QihooApi.accessTokenValid = true;
					QihooApi.qtValid = true;
					
					if (listener != null) {
						listener.onSuccess("登录成功");
					}
				} else {
					QihooApi.this.userInfo = null;

					if (listener != null) {
						listener.onFailure("登录失败，获取用户信息失败");
					}
				}
			}
		});
	}

	/**
	 * Function code 2050 opens the exit dialog; ExitCallback maps the pressed button to onStay or
	 * onExit.
	 */
	public void openExitDialog(final ExitListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("ui_background_pictrue", "");
		bundle.putBoolean("screen_orientation", this.landscape);
		bundle.putInt("function_code", 2050);
		Intent it = new Intent(this.activity, ContainerActivity.class);
		it.putExtras(bundle);

		Matrix.invokeActivity(this.activity, it, new ExitCallback(listener));
	}

	/**
	 * Checks run in the order token, QT, activity, so with both flags false the caller sees only
	 * -1. The int cost is sent as text, e.g. 600 becomes "600".
	 */
	public void pay(String qihooPayId, String qihooPayName, int qihooPayCost, final PayListener listener) {
		if(!QihooApi.accessTokenValid) {
			if(listener != null) {
				listener.onFailure(-1, "支付失败，AccessToken已失效，请重新登录");
			}
			return;
		}

		if(!QihooApi.qtValid) {
			if(listener != null) {
				listener.onFailure(-2, "支付失败，QT已失效，请重新登录");
			}
			return;
		}

		if(this.activity == null) {
			if(listener != null) {
				listener.onFailure(-3, "支付失败，尚未初始化");
			}
			return;
		}

		QihooPayInfo info = buildPayInfo(qihooPayId, qihooPayName, ""+qihooPayCost);

		Intent it = buildPayIntent(info);
		PayCallback callback = new PayCallback(listener, info);
		Matrix.invokeActivity(this.activity, it, callback);
	}

	/**
	 * qihoo_user_id is added only when an app user id is set. buildPayInfo gives both ids the same
	 * value, so they are present or absent together.
	 */
	protected Intent buildPayIntent(QihooPayInfo param) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", this.landscape);

		if(param.getAppUserId() != null) {
			bundle.putString("qihoo_user_id", param.getQihooUserId());
		}

		bundle.putString("amount", param.getMoneyAmount());
		bundle.putString("product_name", param.getProductName());
		bundle.putString("product_id", param.getProductId());
		bundle.putString("notify_uri", param.getNotifyUri());
		bundle.putString("app_name", param.getAppName());

		bundle.putString("app_user_name", param.getAppUserName());
		bundle.putString("app_user_id", param.getAppUserId());
		bundle.putString("app_ext_1", param.getAppExt1());
		bundle.putString("app_ext_2", param.getAppExt2());
		bundle.putString("app_order_id", param.getAppOrderId());

		bundle.putInt("function_code", 1025);
		bundle.putString("ui_background_pictrue", "");
		Intent it = new Intent(this.activity, ContainerActivity.class);
		it.putExtras(bundle);

		return it;
	}

	/**
	 * The user id comes from the last successful login and is null otherwise. The app name is read
	 * from the package's app_name string resource.
	 */
	private QihooPayInfo buildPayInfo(String qihooPayId, String qihooPayName, String qihooPayCost) {
		String qihooUserId = null;

		if(this.userInfo != null) {
			qihooUserId = this.userInfo.getId();
		}

		QihooPayInfo info = new QihooPayInfo();
		info.setProductId(qihooPayId);
		info.setProductName(qihooPayName);
		info.setMoneyAmount(qihooPayCost);
		info.setQihooUserId(qihooUserId);

		info.setExchangeRate("1");	
		info.setNotifyUri("http://callback.example:8998/PayCallback");
		int resId = this.activity.getResources().getIdentifier("app_name", "string", this.activity.getPackageName());
		info.setAppName(this.activity.getString(resId));	
		info.setAppUserName("AppUserName");	
		info.setAppUserId(qihooUserId);	
		info.setAppExt1("appExt1");		
		info.setAppExt2("appExt2");		
		info.setAppOrderId("");	
		return info;
	}

	/**
	 * Maps the pay screen's JSON reply to PayListener calls. A non-null payInfo marks a first
	 * attempt, which may retry once after token or login errors.
	 */
	protected class PayCallback implements IDispatcherCallback {
		PayListener listener = null;
		QihooPayInfo payInfo = null;
		
		PayCallback(PayListener listener, QihooPayInfo payInfo) {
			this.listener = listener;
			this.payInfo = payInfo;
		}
		
		/**
		 * Logs in again, then rebuilds the order from the saved product id, name and amount and
		 * reopens the pay screen. The new callback gets null payInfo, so a second failure does not
		 * trigger another retry.
		 */
		void retryPay() {
			// 若没传入payInfo，说明是支付重试，直接返回
			if(this.payInfo == null) {
				return ;
			}

			QihooApi.this.login(new LoginListener() {
				public void onSuccess(String responseData) {
					QihooPayInfo info = QihooApi.this.buildPayInfo(payInfo.getProductId(), payInfo.getProductName(), payInfo.getMoneyAmount());
					Intent it = QihooApi.this.buildPayIntent(info);
					PayCallback callback = new PayCallback(listener, null);
					Matrix.invokeActivity(QihooApi.this.activity, it, callback);
				}
				
				public void onFailure(String responseData) {
				}
				
				public void onCancel(String responseData) {
				}
			});
		}
		
		@Override
		public void onFinished(String data) {
			// An empty reply ends here without notifying the listener.
			if (TextUtils.isEmpty(data)) {
				return;
			}

			try {
				JSONObject json = new JSONObject(data);
				// error_code is read first, then errno. A reply with neither, or one that is not
				// valid JSON, is reported as -10.
				if(json.has("error_code")) {
					int result = json.getInt("error_code");
					switch (result) {
					case 0:
						if (this.listener != null) {
							this.listener.onSuccess(result, "支付成功");
						}

						break;
					case -1:
						if (this.listener != null) {
							this.listener.onCancel(result, "支付取消");
						}

						break;
					case -2:
						// -2 sets both flags back to true so later pay() calls are not blocked,
						// and passes error_msg through in the message.
						QihooApi.accessTokenValid = true;
						QihooApi.qtValid = true;
						String msg = json.optString("error_msg");
						if (this.listener != null) {
							this.listener.onFailure(result, "支付失败," + "状态码:" + result + ", 状态描述：" + msg);
						}
						break;
					case 4009911:
						//! QT已失效，重新登录
						QihooApi.qtValid = false;
						if (this.listener != null) {
							this.listener.onFailure(result, "支付失败，QT已失效，请重新登录");
							this.retryPay();
						}
						break;
					case 4010201:
						//! AccessToken已失效，重新登录
						QihooApi.accessTokenValid = false;
						if (this.listener != null) {
							this.listener.onFailure(result, "支付失败，AccessToken已失效，请重新登录");
							this.retryPay();
						}
						break;
					case 1:
					default:
						if (this.listener != null) {
							this.listener.onFailure(result, "支付失败");
						}
						break;
					}
				} else if(json.has("errno")) {
					int result = json.getInt("errno");
					switch (result) {
					// The listener is told first, then one login-and-retry is attempted.
					case -100:
						if(this.listener != null) {
							this.listener.onFailure(result, "请先登录360账号");
							this.retryPay();
						}
						break;

					default:
						if (this.listener != null) {
							this.listener.onFailure(result, "支付失败");
						}
						break;
					}
				} else {
					if (this.listener != null) {
						this.listener.onFailure(-10, "支付失败，严重错误！！接口返回数据格式错误！！");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (this.listener != null) {
					this.listener.onFailure(-10, "支付失败，严重错误！！接口返回数据格式错误！！");
				}
			}
		}
	}

	private class ExitCallback implements IDispatcherCallback {
		ExitListener listener = null;

		ExitCallback(ExitListener listener) {
			this.listener = listener;
		}

		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				// which defaults to -1 when absent. Only 0 (stay) and 2 (exit) reach the listener;
				// any other value is ignored.
				int which = jsonRes.optInt("which", -1);
				String label = jsonRes.optString("label");
				Log.d(TAG, "按钮标识：" + which + "，按钮描述:" + label);

				if (which == 0) {
					if (this.listener != null) {
						this.listener.onStay();
					}
				} else if (which == 2) {
					if (this.listener != null) {
						this.listener.onExit();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class LoginCallback implements IDispatcherCallback {
		LoginListener listener = null;

		LoginCallback(LoginListener listener) {
			this.listener = listener;
		}

		@Override
		public void onFinished(String data) {
			// An error reply is reported as a cancelled login. Otherwise the access token is
			// extracted and user info is fetched, and fetchUserInfo reports the final result.
			if (QihooApi.this.isErrorResponse(data)) {
				if(this.listener != null) {
					this.listener.onCancel("取消登录");
				}
				
				return;
			}
			
			Log.d(TAG, "LoginCallback, data is " + data);
			String accessToken = QihooApi.this.parseAccessToken(data);
			if (!TextUtils.isEmpty(accessToken)) {
				QihooApi.this.fetchUserInfo(accessToken, this.listener);
			} else {
				if (this.listener != null) {
					this.listener.onFailure("登录失败，获取AccessToken失败");
				}

				Log.d(TAG, "get access_token failed!");
			}
		}
	}

	public interface ExitListener {
		void onExit();
		void onStay();
	}

	public interface LoginListener {
		void onSuccess(String responseData);
		void onFailure(String responseData);
		void onCancel(String responseData);
	}

	public interface PayListener {
		void onSuccess(int statusCode, String message);
		void onFailure(int statusCode, String message);
		void onCancel(int statusCode, String message);
	}
}
