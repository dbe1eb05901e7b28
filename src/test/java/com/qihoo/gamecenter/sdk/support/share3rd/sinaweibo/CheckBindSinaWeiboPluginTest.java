/*
 * Tests CheckBindSinaWeiboPlugin against a mock 360 server whose replies are encrypted with the
 * key the request sends. A bound account is answered with bindurl removed. An unbound one opens
 * ContainerActivity with the bind URL and answers only once that screen reports back. Server
 * errors are passed through as they came, and a failed request becomes errno 400.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.RequestUtil;
import com.selnoVio.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckBindSinaWeiboPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Records each JSON string the plugin hands back, in order.
     */
    private final IDispatcherCallback callback = answers::add;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The 360 server answers the JSON encrypted with the request's key. */
    private void serverAnswers(final String json) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Encrypts the reply with the request's deskey header, so the plugin must decrypt
                // it with the key it sent.
                return new MockResponse().setBody(RequestUtil.encrypt(json, request.getHeader("deskey")));
            }
        });
    }

    private void startCheck(Intent intent) {
        new CheckBindSinaWeiboPlugin(app).startCheck(app, intent, callback);
    }

    private String check() throws Exception {
        startCheck(new Intent());
        TestSupport.await(() -> !answers.isEmpty());
        // Removes the answer so the next check waits for a fresh one.
        return answers.remove(0);
    }

    @Test
    public void boundAccountIsAnsweredWithoutBindUrl() throws Exception {
        serverAnswers("{\"errno\":0,\"data\":{\"status\":1,\"bindurl\":\"http://bind.example\"}}");
        // Status 1 is answered with bindurl stripped from the data.
        assertEquals("{\"errno\":0,\"data\":{\"status\":1}}", check());
        RecordedRequest request = server.takeRequest();
        assertEquals("api.example", request.getHeader("Host"));
        // The request goes to the api.example host and carries appid 200000001.
        assertTrue(request.getRequestLine().contains("appid=200000001"));
    }

    @Test
    public void unboundAccountOpensTheBindScreenAndHearsItDone() throws Exception {
        // Status -11 starts the bind flow instead of answering at once.
        serverAnswers("{\"errno\":0,\"data\":{\"status\":-11,\"bindurl\":\"http://bind.example\"}}");
        startCheck(new Intent().putExtra("screen_orientation", true));
        Intent[] bind = new Intent[1];
        TestSupport.await(() -> (bind[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ContainerActivity.class.getName(), bind[0].getComponent().getClassName());
        assertEquals("http://bind.example", bind[0].getStringExtra("weibo_bind_url"));
        // The bind screen is opened through ContainerActivity with function code 2071 and the
        // server's bind URL.
        assertEquals(2071, bind[0].getIntExtra("function_code", 0));
        // The screen_orientation extra from the caller's Intent is passed on to the bind screen.
        assertTrue(bind[0].getBooleanExtra("screen_orientation", false));
        assertTrue(answers.isEmpty());

        // Creating ContainerActivity from that Intent is what completes the bind and produces the
        // single success answer.
        Robolectric.buildActivity(ContainerActivity.class, bind[0]).create();
        assertEquals(List.of("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"status\":1}}"), answers);
    }

    @Test
    public void errorIsAnsweredAsItCameAndNoAnswerAsErrno400() throws Exception {
        serverAnswers("{\"errno\":5,\"errmsg\":\"no token\"}");
        // A non-zero errno reply is answered exactly as received.
        assertEquals("{\"errno\":5,\"errmsg\":\"no token\"}", check());

        server.shutdown();
        // With the server gone the request fails, and the answer is the fixed errno 400 "http
        // request exception" JSON.
        assertEquals("{\"errno\":400,\"errmsg\":\"http request exception\"}", check());
    }
}
