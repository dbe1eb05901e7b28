/*
 * Receives a user info lookup's result, or null when the request failed.
 */
package com.ralbeFen.Qihoo.utils;

public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo userInfo);
}
