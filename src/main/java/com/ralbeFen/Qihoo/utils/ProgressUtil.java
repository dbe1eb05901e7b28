/*
 * Shows an indeterminate progress dialog that the user can cancel. The caller must dismiss the
 * returned dialog itself.
 */
package com.ralbeFen.Qihoo.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
	/** A shown, cancelable progress dialog. */
	public static ProgressDialog show(Context context, String title, String message) {
		return ProgressDialog.show(context, title, message, true, true);
	}
}
