package com.qihoo.download;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
	private final OkHttpClient client = new OkHttpClient();

	public OkHttpClient getClient() {
		return client;
	}
}
