/*
 * Robolectric tests for PlayerImp. They drive it through play, pause, resume, stop, release and an
 * injected error, then check getState and the callback names a proxy records. A registered shadow
 * media source makes playback possible, and an unregistered one is refused at construction. The
 * last test asserts that calls on a refused or released player emit no callbacks. To do that, it
 * first drains the shared TaskDispatcher and the main looper.
 */
package com.ak.torch.videoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.async.TaskDispatcher;
import com.ak.async.task.BaseTask;
import com.ak.torch.videoplayer.callback.PlayerCallback;
import com.selnoVio.TestSupport;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerImpTest {

    private static final String SOURCE = "http://video.example/ad.mp4";

    /**
     * Synchronized because player callbacks may be recorded from threads other than the test
     * thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A dynamic proxy records only the name of each PlayerCallback method called, in order, and
     * returns null for all of them.
     */
    private final PlayerCallback callback = (PlayerCallback) Proxy.newProxyInstance(PlayerCallback.class.getClassLoader(),
            new Class<?>[]{PlayerCallback.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });

    @Before
    public void registerSource() {
        // Duration 10000 ms and preparation delay 0. Only SOURCE is registered, so any other URL
        // is one the shadow MediaPlayer does not know.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    private void await(String event, int times) throws Exception {
        // Counts over a copy so the check does not iterate the shared list while callbacks append
        // to it.
        TestSupport.await(() -> Collections.frequency(new ArrayList<>(events), event) >= times);
    }

    /**
     * Dispatches a no-op task through TaskDispatcher and fails unless it has run within 5 seconds.
     */
    private static void drain() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.getInstance().dispatch(new BaseTask("drain", 99) {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void playsPausesResumesStopsAndReleases() throws Exception {
        PlayerImp player = new PlayerImp(callback, SOURCE);
        // A player built on a registered source reports state 1 before play is called.
        assertEquals(1, player.getState());

        player.play(true);
        await("onStarted", 1);
        await("onProgress", 1);
        // indexOf returns the first occurrence, so this checks that the first onPrepared came
        // before the first onStarted.
        assertTrue(events.indexOf("onPrepared") < events.indexOf("onStarted"));
        // 4 is the state reported once playback has started and progressed; pause gives 6, resume
        // returns to 4, and stop gives 7.
        assertEquals(4, player.getState());

        player.pause();
        await("onPaused", 1);
        assertEquals(6, player.getState());
        player.resume(false);
        await("onResumed", 1);
        assertEquals(4, player.getState());
        player.stop();
        await("onStopped", 1);
        assertEquals(7, player.getState());

        // After stop, play with null starts again, which shows up as a second onStarted.
        player.play(null);
        await("onStarted", 2);
        player.release();
        // release sets -1 and records onReleased before returning, since neither is awaited.
        assertEquals(-1, player.getState());
        assertTrue(events.contains("onReleased"));
    }

    @Test
    public void errorResetsThePlayerAndPlayRecovers() throws Exception {
        PlayerImp player = new PlayerImp(callback, SOURCE);
        player.play(null);
        await("onStarted", 1);

        // Fires the shadow player's error listener with what 1 and extra 0. The player reacts by
        // dropping to state 0 and reporting onError.
        shadowOf(player.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(0, player.getState());
        assertTrue(events.contains("onError"));

        // A plain play after the error goes back through start to state 4.
        player.play(null);
        await("onStarted", 2);
        assertEquals(4, player.getState());
    }

    @Test
    public void refusedSourceAndReleasedPlayerIgnoreCalls() throws Exception {
        PlayerImp refused = new PlayerImp(callback, "http://video.example/unknown.mp4");
        // An unknown source leaves the player at -1 right from the constructor, and play on it
        // must be ignored.
        assertEquals(-1, refused.getState());
        refused.play(null);

        PlayerImp released = new PlayerImp(callback, SOURCE);
        ShadowMediaPlayer media = shadowOf(released.mediaPlayer);
        // ASSERT makes the shadow fail on any call made in an illegal state. Calls after release
        // therefore must not reach the MediaPlayer at all.
        media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        released.release();
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
        released.play(null);
        released.buffer();
        // Runs pending dispatcher work and main-looper messages so any late callback would land in
        // events before the final checks.
        drain();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, refused.getState());
        assertEquals(-1, released.getState());
        // Neither player may have reported anything, not even onReleased for the released one.
        assertEquals(Collections.emptyList(), events);
    }
}
