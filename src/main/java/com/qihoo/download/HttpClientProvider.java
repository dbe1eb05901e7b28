package com.qihoo.download;

import okhttp3.OkHttpClient;

public class HttpClientProvider {
	// one client, and so one connection pool, for every provider
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Shutting down this client's dispatcher or pool affects every caller.
	 */
	public OkHttpClient getClient() {
		return client;
	}
}
