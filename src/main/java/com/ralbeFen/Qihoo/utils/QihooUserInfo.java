package com.ralbeFen.Qihoo.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/** The signed-in user as the app server names it: {"id":"...","name":"..."}. */
public class QihooUserInfo {
	private String id;

	public static QihooUserInfo parseJson(String json) {
		QihooUserInfo info = new QihooUserInfo();
		try {
			info.id = new JSONObject(json).optString("id", null);
		} catch (Exception e) {
		}
		return info;
	}

	public String getId() {
		return id;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}
}
