/*
 * Tests QihooApi's sign-in, payment and exit flows against the Matrix stub and a mock app server.
 * Sign-in fetches the user from the app server, and pay then uses that user's id in the pay
 * screen's intent. Each stubbed pay answer maps to one listener call and status code. Stale tokens
 * or a missing init fail before any screen opens. Callback 258 starts sign-in again. Static token
 * flags changed by a test are restored afterwards.
 */
package com.ralbeFen.Qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.selnoVio.TestSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QihooApiTest {

    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * QihooApi is a singleton, so state such as userInfo carries between calls and tests.
     */
    private final QihooApi api = QihooApi.getInstance();
    private MockWebServer server;
    private Activity activity;

    private final QihooApi.LoginListener login = new QihooApi.LoginListener() {
        public void onSuccess(String responseData) { heard.add("success"); }
        public void onFailure(String responseData) { heard.add("failure"); }
        public void onCancel(String responseData) { heard.add("cancel"); }
    };

    private final QihooApi.PayListener pay = new QihooApi.PayListener() {
        // Each pay outcome is recorded with its status code so mappings can be compared as
        // strings.
        public void onSuccess(int statusCode, String message) { heard.add("success " + statusCode); }
        public void onFailure(int statusCode, String message) { heard.add("failure " + statusCode); }
        public void onCancel(int statusCode, String message) { heard.add("cancel " + statusCode); }
    };

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api.init(activity);
    }

    @After
    public void tearDown() throws Exception {
        // These static flags are flipped by a test, so they are reset to true for the tests that
        // follow.
        QihooApi.accessTokenValid = true;
        QihooApi.qtValid = true;
        server.shutdown();
    }

    private void awaitHeard(int count) throws Exception {
        TestSupport.await(() -> heard.size() >= count);
    }

    @Test
    public void signsInWithTheAppServersUserAndPaysAsThatUser() throws Exception {
        // The app server answers the sign-in with user id 42.
        server.enqueue(new MockResponse().setBody("{\"id\":\"42\"}"));
        api.login(login);
        awaitHeard(1);
        RecordedRequest request = server.takeRequest();
        assertEquals("callback.example:8998", request.getHeader("Host"));
        // The user lookup goes to callback.example:8998 and carries the token in its query.
        assertTrue(request.getRequestLine().contains("token="));

        api.pay("1", "60钻石", 600, pay);
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        // The pay screen gets the signed-in user's id and the app name "Vigame".
        assertEquals("42", payIntent.getStringExtra("qihoo_user_id"));
        assertEquals("Vigame", payIntent.getStringExtra("app_name"));
        // Sign-in succeeded, and the pay with no scripted answer reported failure with code 1.
        assertEquals(List.of("success", "failure 1"), heard);
    }

    @Test
    public void signInCancelledWithoutTokenOrWithoutUser() throws Exception {
        // errno -1 from the SDK is a cancel.
        Matrix.setNextAnswer("{\"errno\":-1}");
        api.login(login);
        // errno 0 without a token in data is a failure.
        Matrix.setNextAnswer("{\"errno\":0,\"data\":{}}");
        api.login(login);
        // An app-server reply without an id gives an invalid user, which is also a failure.
        server.enqueue(new MockResponse().setBody("{}"));
        api.login(login);
        awaitHeard(3);
        assertEquals(List.of("cancel", "failure", "failure"), heard);
    }

    @Test
    public void eachPayAnswerReachesItsListenerCall() throws Exception {
        // Each row is the scripted SDK answer followed by the expected reports. Rows with a third
        // entry expect a follow-up failure 1, and the loop supplies an app-server user reply for
        // them.
        String[][] answers = {
                {"{\"error_code\":0}", "success 0"},
                {"{\"error_code\":-1}", "cancel -1"},
                {"{\"error_code\":-2}", "failure -2"},
                {"{\"error_code\":1}", "failure 1"},
                {"not json", "failure -10"},
                {"{\"error_code\":4009911}", "failure 4009911", "failure 1"},
                {"{\"error_code\":4010201}", "failure 4010201", "failure 1"},
                {"{\"errno\":-100}", "failure -100", "failure 1"},
        };
        for (String[] answer : answers) {
            // Cleared each round so only this answer's reports are compared.
            heard.clear();
            if (answer.length > 2) {
                server.enqueue(new MockResponse().setBody("{\"id\":\"42\"}"));
            }
            Matrix.setNextAnswer(answer[0]);
            api.pay("1", "60钻石", 600, pay);
            // Waits for as many reports as the row expects, one or two.
            awaitHeard(answer.length - 1);
            assertEquals(List.of(answer).subList(1, answer.length), heard);
        }
    }

    @Test
    public void payBeforeInitOrWithAStaleTokenOnlyReportsFailure() {
        // A QihooApi that was never initialised reports -3.
        new QihooApi().pay("1", "60钻石", 600, pay);
        QihooApi.accessTokenValid = false;
        api.pay("1", "60钻石", 600, pay);
        QihooApi.accessTokenValid = true;
        QihooApi.qtValid = false;
        api.pay("1", "60钻石", 600, pay);
        // An invalid access token reports -1 and an invalid qt reports -2. No pay screen is opened
        // in any of the three cases.
        assertEquals(List.of("failure -3", "failure -1", "failure -2"), heard);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitDialogAnswersStayOrExit() {
        QihooApi.ExitListener exit = new QihooApi.ExitListener() {
            public void onExit() { heard.add("exit"); }
            public void onStay() { heard.add("stay"); }
        };
        // With no scripted answer the dialog means stay; which 2 means exit.
        api.openExitDialog(exit);
        Matrix.setNextAnswer("{\"which\":2}");
        api.openExitDialog(exit);
        assertEquals(List.of("stay", "exit"), heard);
    }

    @Test
    public void callback258ReopensTheSignIn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":\"7\"}"));
        // Callback code 258 makes the API sign in again, which loads user 7 from the app server.
        Matrix.notifyCallBack(activity, 258, null);
        TestSupport.await(() -> api.userInfo != null && "7".equals(api.userInfo.getId()));
        // The sign-in screen is started with function code 258.
        assertEquals(258, shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0));
    }
}
