/*
 * Checks that the storage and file helpers read back what they write and release what they open.
 * The first test covers PrefsUtil state, SdCardUtil text, RequestSigner on an empty object, and
 * FileUtils with FileSizeUtil under a German locale. The second repeats file calls and counts the
 * process's open descriptors. The third serves 404 from a local HttpServer and waits for
 * PatchDownloader to report a failure.
 */
package com.dorvolin.sdk.util;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dorvolin.sdk.request.BaseRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the storage and file utilities that the saved accounts, state and downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class StorageFilesTest {

    @Test
    public void storedTextAndValuesReadBackAsWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The state is saved as the int 2 and must read back as the string "2".
        PrefsUtil.saveState(app, 2);
        assertEquals("2", PrefsUtil.getState(app));

        // The write permission and a mounted state are set up before SD card access, which the
        // helpers need.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StringBuilder text = new StringBuilder();
        // 200 copies of a two-character non-ASCII string give 400 multibyte characters; they must
        // survive the round trip intact.
        for (int i = 0; i < 200; i++) {
            text.append("账号");
        }
        assertTrue(SdCardUtil.writeSdCardFile(app, "Android/sswl/t", text.toString()));
        assertEquals(text.toString(), SdCardUtil.readSdCardFile(app, "Android/sswl/t"));

        // Signing an empty JSON object must yield only the token pair.
        assertEquals("token=" + BaseRequest.TOKEN, RequestSigner.sign("{}"));

        File note = new File(app.getFilesDir(), "note.txt");
        FileUtils.writeStringToFile("plain text", note.getPath(), false);

        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // "plain text" is 10 bytes, and 10 / 1024 ≈ 0.0098 KB rounds to 0.01. The German
            // locale, which writes decimals with a comma, must not change the number returned.
            assertEquals(0.01, FileSizeUtil.getFileSize(note.getPath(), FileSizeUtil.UNIT_KB), 0.0);
        } finally {
            // The default locale is restored in finally so later tests keep their own.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void fileHelpersCloseWhatTheyOpen() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.txt").getPath();
        // Each entry in /proc/self/fd is an open descriptor of this process; this count only works
        // on Linux.
        int before = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            FileUtils.writeStringToFile("x", path, true);
            FileUtils.readFileToString(path);
            FileSizeUtil.getFileSize(path, FileSizeUtil.UNIT_BYTE);
        }
        // Twenty rounds each open files several times. A growth of fewer than 20 descriptors shows
        // the handles are not kept open from round to round.
        assertTrue(new File("/proc/self/fd").list().length - before < 20);
    }

    @Test
    public void patchDownloadAnsweredWithAnErrorReportsAFailure() throws Exception {
        // Port 0 picks any free port. The handler answers every path with 404 and no body, where
        // -1 means no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            final String[] failed = new String[1];
            new PatchDownloader(RuntimeEnvironment.getApplication()).downloadPatchDex(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/p.dex", new PatchDownloader.ProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onFail(String msg) {
                            failed[0] = msg;
                        }

                        @Override
                        public void onSuccess(String filePath) {
                        }
                    });
            // Waits at most 100 × 50 ms = 5 s, idling the main looper so that callbacks posted
            // there can run.
            for (int i = 0; i < 100 && failed[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(failed[0] != null);
        } finally {
            // The server stops in finally, even when the assertion fails.
            server.stop(0);
        }
    }
}
