/*
 * Tests FileDownloader.download against MockWebServer. It must save a body byte-for-byte, with a
 * fixed length or chunked, and return true. It must return false for an empty URL, an error
 * status, an empty body or an unreachable server, and a 404 leaves no file behind.
 */
package com.qihoo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesTheBodyByteForByte() throws Exception {
        // 25000 bytes from seed 7 give the same content on every run, and span several 4096-byte
        // chunks below.
        byte[] body = new byte[25000];
        new Random(7).nextBytes(body);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        File file = new File(folder.getRoot(), "body.bin");

        assertTrue(FileDownloader.download(server.url("/body.bin").toString(), file.getPath()));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));

        // Chunked transfer sends no Content-Length, so the downloader must read to the end of the
        // stream.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(body), 4096));
        // Deleted first, so the second check cannot pass on the file left by the first download.
        file.delete();
        assertTrue(FileDownloader.download(server.url("/chunked.bin").toString(), file.getPath()));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        server.shutdown();
    }

    @Test
    public void emptyUrlErrorStatusFailedRequestAndEmptyBodyFail() throws Exception {
        String path = new File(folder.getRoot(), "empty.bin").getPath();
        // An empty URL fails without any request being made.
        assertFalse(FileDownloader.download("", path));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        assertFalse(FileDownloader.download(server.url("/missing.bin").toString(), path));
        // The failed 404 download must not leave a file at the path.
        assertFalse(new File(path).exists());
        server.enqueue(new MockResponse().setBody(""));
        assertFalse(FileDownloader.download(server.url("/empty.bin").toString(), path));
        server.shutdown();
        // With the server shut down the request itself fails, and download must return false
        // rather than throw.
        assertFalse(FileDownloader.download(server.url("/empty.bin").toString(), path));
    }
}
