/*
 * Downloads a URL with a blocking GET through a shared OkHttp client and copies the body into a
 * file at the given path, reporting only success or failure. download returns false for an empty
 * URL, a missing client, a non-2xx response, a failed write or any exception. writeToFile copies
 * the stream and closes both streams itself.
 */
package com.qihoo.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
	private static final HttpClientProvider httpProvider = new HttpClientProvider();

	public static boolean download(final String url, final String destFilePathName) {
		if (TextUtils.isEmpty(url) || httpProvider.getClient() == null) {
			return false;
		}
		try {
			Request request = new Request.Builder().url(url)
										.build();
			Call call = httpProvider.getClient().newCall(request);
			if (call != null) {
				// try-with-resources closes the response on every path. The short-circuit skips
				// writing when the status is outside 200–299.
				try (Response response = call.execute()) {
					return response.isSuccessful() && writeToFile(response, destFilePathName);
				}
			}
		} catch (Exception e) {
			// any failure is reported as an unsuccessful download
		}
		return false;
	}

	private static boolean writeToFile(final Response response, final String destFilePathName) {
		if (null == response || TextUtils.isEmpty(destFilePathName)) {
			return false;
		}
		boolean error = true;
		InputStream is = null;
		byte[] buf = new byte[1024 * 10];
		int len = 0;
		FileOutputStream output = null;
		try {
			ResponseBody responseBody = response.body();
			if (null == responseBody) {
				return false;
			}
			long total = responseBody.contentLength();
			// contentLength is -1 when the length is unknown, so only a body declared as empty is
			// rejected. An unknown-length body is still copied.
			if (total == 0) {
				return false;
			}
			is = responseBody.byteStream();// 字节流
			if (is == null) {
				return false;
			}
			File destFile = new File(destFilePathName);
			// Opens the file in overwrite mode, replacing any existing content.
			output = new FileOutputStream(destFile);
			while ((len = is.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			output.flush();
			error = false;
		} catch (Exception e) {
			error = true;
		}

		// The early returns above all happen before the file is opened, so this is the only place
		// the streams need closing.
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		if (null != output) {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
		return !error;
	}
}
