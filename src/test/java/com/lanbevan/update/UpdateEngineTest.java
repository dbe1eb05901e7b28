/*
 * Tests UpdateEngine against a MockWebServer. A newer offer for the app's own package is
 * downloaded and handed to the installer, whose content URI must yield the served bytes. A "no
 * update" answer must reach onUpdateFinished, and a cancelled task must never query its callback.
 * An offer whose version is not above the installed one must not cause any download. The engine is
 * a shared singleton and is initialised again before each test.
 */
package com.lanbevan.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanbevan.entity.UpdateInfo;
import com.selnoVio.TestSupport;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * UpdateEngine is a singleton, so tasks and state can carry across tests; setUp calls init
     * each time.
     */
    private final UpdateEngine engine = UpdateEngine.getInstance();
    private final MockWebServer server = new MockWebServer();

    /** A game's callback: offers an update, or answers "no update" and asks to hear it. */
    private static class Callback implements UpdateCallback {
        /**
         * Synchronized because the engine may call back from its own threads while the test polls
         * size.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        final UpdateInfo offer;

        Callback(UpdateInfo offer) {
            this.offer = offer;
        }

        @Override
        public int onQueryResult(UpdateTask task, Boolean[] notifyFlag) {
            heard.add("query");
            // With no offer, the callback sets notifyFlag[0] and returns 2, the code the
            // UpdateCallback contract uses for no update.
            if (offer == null) {
                notifyFlag[0] = true;
                return 2;
            }
            // Supplies the offer by adding it to the task; returning 0 continues the update.
            task.updateInfos.add(offer);
            return 0;
        }

        @Override
        public void onUpdateFinished(boolean success, int result, UpdateTask task, UpdateInfo info) {
            heard.add("finished " + success + " " + result);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        engine.init(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Targets the app's own package, with auto-install on and the download pointing at the mock
     * server. versionCode decides whether it counts as newer.
     */
    private UpdateInfo offer(int versionCode) {
        UpdateInfo info = new UpdateInfo();
        info.packageName = app.getPackageName();
        info.versionCode = versionCode;
        info.downloadUrl = server.url("/update.apk").toString();
        info.autoInstall = true;
        return info;
    }

    @Test
    public void downloadsANewerVersionAndStartsTheInstaller() throws Exception {
        server.enqueue(new MockResponse().setBody("APK"));
        // addTask returns the task id that runTask then executes for the given context.
        engine.runTask(app, engine.addTask("self", new Callback(offer(2))));

        Intent[] started = new Intent[1];
        // Polls until the engine has started an activity, storing it for the checks below.
        TestSupport.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        assertEquals("content", started[0].getData().getScheme());
        assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads through the ContentResolver, so the provider must serve exactly the "APK" body
        // that was downloaded.
        try (InputStream apk = app.getContentResolver().openInputStream(started[0].getData())) {
            assertEquals("APK", new String(apk.readAllBytes()));
        }
    }

    @Test
    public void noUpdateIsReportedAndACancelledTaskIsNeverAsked() throws Exception {
        Callback cancelled = new Callback(offer(2));
        Callback none = new Callback(null);
        int id = engine.addTask("cancelled", cancelled);
        // Cancelled before runTask, so running it must not reach the callback.
        engine.cancelTask(id);
        engine.runTask(app, id);
        engine.runTask(app, engine.addTask("none", none));

        // Two entries means the query and the finish report have both arrived.
        TestSupport.await(() -> none.heard.size() == 2);
        // The finish report carries success false and result 2, the value onQueryResult returned.
        assertEquals(List.of("query", "finished false 2"), none.heard);
        assertEquals(List.of(), cancelled.heard);
    }

    @Test
    public void aVersionNotAboveTheInstalledOneIsNotDownloaded() {
        // dispatchUpdate returns false for version 1 and makes no request to the server.
        assertFalse(engine.dispatchUpdate(offer(1)));
        assertEquals(0, server.getRequestCount());
    }
}
