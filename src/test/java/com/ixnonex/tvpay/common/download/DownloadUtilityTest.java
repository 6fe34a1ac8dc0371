/*
 * Runs DownloadUtility against the DownloadManager under stubs, with a local JDK HttpServer
 * serving one file. It checks a successful and a failed download end to end, then reads their rows
 * back by id, URL, recency and count. The remaining tests call extractData with raw statuses and
 * check that a row without a destination is left out. waitForEnd polls a download until it
 * succeeds or fails.
 */
package com.ixnonex.tvpay.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.android.common.download.DownloadManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilityTest {

    private static DownloadOutputItem waitForEnd(Context context, long id) throws InterruptedException {
        // Up to 200 polls 20 ms apart, about four seconds. It returns the first row that is
        // successful or failed and throws AssertionError if neither arrives in time.
        for (int i = 0; i < 200; i++) {
            DownloadOutputItem item = DownloadUtility.queryDownload(context, id);
            if (item.getStatus() == DownloadStatus.STATUS_SUCCESSFUL || item.getStatus() == DownloadStatus.STATUS_FAILED) {
                return item;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("download " + id + " did not end");
    }

    @Test
    public void downloadWritesTheFileAndItsRowReadsBack() throws Exception {
        byte[] apk = "a small game update".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            // The declared length equals the body, so the row's total and done counts should both
            // be the byte count.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context context = RuntimeEnvironment.getApplication();
        DownloadConfiguration configuration = DownloadConfiguration.getInstance(context);
        // The root is set before the default folder is read, so the folder lies under the app's
        // files dir.
        configuration.setDefaultDestinationRootFolder(context.getFilesDir().getAbsolutePath());
        String folder = configuration.getDefaultDestinationFolder();

        long id = DownloadUtility.download(context, base + "/update.apk", folder, null, "update", "v2");
        DownloadOutputItem item = waitForEnd(context, id);
        assertEquals(DownloadStatus.STATUS_SUCCESSFUL, item.getStatus());
        assertNull(item.getReason());
        assertEquals(apk.length, item.getCurrentBytes());
        assertEquals(apk.length, item.getTotalBytes());
        assertEquals("update", item.getTitle());
        // The file is named after the URL's last path segment, and the row's destination is that
        // file as a file Uri.
        File file = new File(folder, "update.apk");
        assertEquals(Uri.fromFile(file).toString(), item.getDest());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        assertEquals(Integer.valueOf(DownloadStatus.STATUS_SUCCESSFUL.getStatusCode()), DownloadUtility.queryDownloadStatus(context, id));

        // The server has no context for this path, so the JDK server answers 404. The row stores
        // that code, and it comes back as a failure with an HTTP reason.
        long missing = DownloadUtility.download(context, base + "/missing.apk", folder, null, "missing", "");
        DownloadOutputItem failed = waitForEnd(context, missing);
        assertEquals(DownloadStatus.STATUS_FAILED, failed.getStatus());
        assertEquals(DownloadReason.ERROR_HTTP_UNKNOWN, failed.getReason());

        assertEquals(id, DownloadUtility.queryDownload(context, base + "/update.apk").get(0).getDownloadId());
        assertEquals(1, DownloadUtility.queryDownload(context, base + "/missing.apk", null).size());
        // Two rows in all: this test's two downloads.
        assertEquals(2, DownloadUtility.queryAllDownloads(context).size());
        // The failed download was enqueued last and has the higher id, so it is the latest row.
        assertEquals(missing, DownloadUtility.queryLastestDownload(context).getDownloadId());
        assertEquals(missing, DownloadUtility.queryLastSequenceDownloadId(context));
        server.stop(0);
    }

    @Test
    public void rawStatusesOfPausedAndFailedRowsGiveTheirReason() {
        // The last argument is the raw status. 195 maps to paused, waiting for network, and 492
        // below to failed with a file error.
        DownloadOutputItem paused = DownloadUtility.extractData(1, "http://127.0.0.1/a.apk", "a", "/sdcard/a.apk",
                "", null, 0, -1, 0, 195);
        assertEquals(DownloadStatus.STATUS_PAUSED, paused.getStatus());
        assertEquals(DownloadReason.PAUSED_WAITING_FOR_NETWORK, paused.getReason());
        DownloadOutputItem failed = DownloadUtility.extractData(1, "http://127.0.0.1/a.apk", "a", "/sdcard/a.apk",
                "", null, 0, -1, 0, 492);
        assertEquals(DownloadStatus.STATUS_FAILED, failed.getStatus());
        assertEquals(DownloadReason.ERROR_FILE_ERROR, failed.getReason());
    }

    @Test
    public void aRowWithNoLocalPathIsLeftOutOfTheUrlQueries() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:9/elsewhere.apk";
        // The request is enqueued straight through the manager with no destination, so its row has
        // a null local path.
        long id = DownloadManager.getInstance(context).enqueue(new DownloadManager.Request(Uri.parse(url)));
        // Lookup by id gives null for such a row, and both URL queries leave it out.
        assertNull(DownloadUtility.queryDownload(context, id));

        assertTrue(DownloadUtility.queryDownload(context, url).isEmpty());
        assertTrue(DownloadUtility.queryDownload(context, url, null).isEmpty());
    }
}
