package com.selnoVio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Main-looper messages run only when idled here, while background threads keep working
            // during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A server on this machine that the code's fixed host names reach through the JVM's proxy settings. */
    public static MockWebServer server() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start();
        // Only http.* is set, so plain HTTP to any host goes to this server. These properties are
        // JVM-wide and stay set after shutdown.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }
}
