/*
 * Sends the token and app key as query parameters in a GET on an AsyncTask background thread, and
 * gives the parsed user to the listener on the main thread.
 */
package com.ralbeFen.Qihoo.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo.download.HttpClientProvider;

import okhttp3.Request;
import okhttp3.Response;

/** Asks the game's app server for the user of an access token. */
public class QihooUserInfoTask {
	private static final String USER_INFO_URL = "http://callback.example:8998/UserInfo";
	private static final HttpClientProvider httpProvider = new HttpClientProvider();

	private AsyncTask<Void, Void, QihooUserInfo> task = null;

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void requestUserInfo(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		final String url = Uri.parse(USER_INFO_URL).buildUpon()
				.appendQueryParameter("token", accessToken)
				.appendQueryParameter("appkey", appKey).toString();
		task = new AsyncTask<Void, Void, QihooUserInfo>() {
			@Override
			protected QihooUserInfo doInBackground(Void... params) {
				try (Response response = httpProvider.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
					// A non-2xx response or any exception gives null; a 2xx body that is not valid
					// JSON still gives an object with a null id, so callers check isValid.
					return response.isSuccessful() ? QihooUserInfo.parseJson(response.body().string()) : null;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(QihooUserInfo userInfo) {
				listener.onGotUserInfo(userInfo);
			}
		};
		task.execute();
	}

	public void cancel() {
		if (task != null) {
			// Only the latest request can be cancelled, because each call replaces task; a
			// cancelled task skips onPostExecute, so the listener is not called.
			task.cancel(true);
		}
	}
}
