/*
 * Checks that b runs tasks in submission order and never on the calling thread. It also checks
 * that b starts working again after its queue emptied and its worker ended.
 */
package com.alipay.apmobilesecuritysdk.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialRunnerTest {

    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Captured when the test instance is built, which is on the test thread that then submits the
     * tasks.
     */
    private final Thread caller = Thread.currentThread();

    private Runnable task(final String name, final CountDownLatch done) {
        return new Runnable() {
            @Override
            public void run() {
                // The suffix marks a task that ran on the submitting thread. The final equality
                // therefore fails if any task ran there.
                ran.add(name + (Thread.currentThread() == caller ? " on caller" : ""));
                done.countDown();
            }
        };
    }

    @Test
    public void runsTasksInOrderOffTheCallerAndAgainAfterTheQueueRanDry() throws Exception {
        b runner = new b();
        CountDownLatch first = new CountDownLatch(3);
        runner.a(task("1", first));
        runner.a(task("2", first));
        runner.a(task("3", first));
        // All three share one latch of 3, so this waits for every first-round task.
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // Gives the worker time to find the queue empty and clear itself, so task 4 goes through
        // the path that starts a new worker.
        Thread.sleep(50);

        CountDownLatch second = new CountDownLatch(1);
        runner.a(task("4", second));
        assertTrue(second.await(5, TimeUnit.SECONDS));
        // Order "1" to "4" with no suffix: serial, in submission order, and off the caller.
        assertEquals(List.of("1", "2", "3", "4"), ran);
    }
}
