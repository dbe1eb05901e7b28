/*
 * Tests QihooAgent through the PayManager singleton. Fee-file items are paid and their results
 * recorded, and Matrix.setNextAnswer scripts each stubbed SDK answer. It also covers initSdk
 * handing the Application to Matrix and the exit dialog's three outcomes: stay, call the game's
 * exit callback, or kill the process.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class QihooAgentTest {

    private final List<PayParams> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every pay result PayManager forwards is appended here.
        PayManager.getInstance().setPayResultListener(results::add);
        // PayManager is a singleton, so an exit callback left by another test is cleared first.
        PayManager.getInstance().setExitCallback(null);
        // Sets up an agent on the activity; after this the tests reach it only through
        // PayManager.pay and openExitGame.
        new QihooAgent().pay(activity);
    }

    private PayParams pay(int id, int price) {
        PayParams params = new PayParams();
        params.setPayId(id);
        params.setPayPrice(price);
        PayManager.getInstance().pay(params);
        // Takes the newest result right after pay, which relies on the agent reporting before pay
        // returns.
        return results.get(results.size() - 1);
    }

    @Test
    public void paysAnItemOfTheFeeFileAndHearsItUnpaid() {
        // Item 1 at price 600 with no scripted answer comes back with result 1, reason "1" and the
        // fee file's item name.
        PayParams result = pay(1, 600);
        assertEquals(1, result.getPayResult());
        assertEquals("60钻石", result.getPayName());
        assertEquals("1", result.getReasonCode());
    }

    @Test
    public void paidCancelledAndNotInitedAnswers() {
        Matrix.setNextAnswer("{\"error_code\":0}");
        // error_code 0 maps to result 0 and error_code -1 to result 2.
        assertEquals(0, pay(2, 3000).getPayResult());
        Matrix.setNextAnswer("{\"error_code\":-1}");
        assertEquals(2, pay(2, 3000).getPayResult());

        // A new agent that was never set up answers -2. It is the third result recorded, hence
        // index 2.
        new QihooAgent().payWithParams(activity, new PayParams());
        assertEquals(-2, results.get(2).getPayResult());
    }

    @Test
    public void initSdkHandsTheApplicationToThe360Sdk() {
        Application application = RuntimeEnvironment.getApplication();
        new QihooApplicationAgent().initSdk(application);
        assertSame(application, Matrix.application);
    }

    @Test
    public void exitDialogStaysOrCallsTheGameOrKillsTheProcess() {
        boolean[] called = {false};
        PayManager.getInstance().setExitCallback(() -> called[0] = true);
        // With no scripted answer the dialog is treated as stay, so the exit callback is not run.
        PayManager.getInstance().openExitGame();
        assertFalse(called[0]);

        // which 2 is the leave answer. With an exit callback set, the callback runs and the
        // process survives.
        Matrix.setNextAnswer("{\"which\":2}");
        PayManager.getInstance().openExitGame();
        assertTrue(called[0]);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        PayManager.getInstance().setExitCallback(null);
        Matrix.setNextAnswer("{\"which\":2}");
        // Without an exit callback, the same answer kills the current process.
        PayManager.getInstance().openExitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
