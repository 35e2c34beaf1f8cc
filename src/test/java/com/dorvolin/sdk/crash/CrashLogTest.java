/*
 * Checks CrashHandler. An uncaught exception on another thread must be written to sswlLog.log in
 * external storage, with device details, and the process must be killed. If a handler was
 * installed before register, it must still receive the exception, and the process is then not
 * killed. crashOnAThread refuses System.exit through a temporary SecurityManager, so the test JVM
 * survives the crash.
 */
package com.dorvolin.sdk.crash;

import android.os.Environment;

import com.dorvolin.h5.MainActivity;
import com.dorvolin.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        AppDriver.server();
        new AppDriver().launch(MainActivity.class);
        crashOnAThread("boom from the game");
        File log = new File(Environment.getExternalStorageDirectory(), "sswlLog.log");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The log must hold the exception's class and message, plus a "model:" line.
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom from the game") && text.contains("model:"));
        // ShadowProcess records the kill instead of ending the run.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aHandlerInstalledBeforeTheSdksIsStillCalled() throws Exception {
        final Throwable[] seen = new Throwable[1];
        // This handler is set before register, so the SDK's handler finds it already in place.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        try {
            CrashHandler.getInstance().register();
            crashOnAThread("boom for the earlier handler");
        } finally {
            // Clearing it afterwards keeps this handler from catching crashes in later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("boom for the earlier handler", seen[0].getMessage());
        // When an earlier handler exists, the process is not killed.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    private static void crashOnAThread(String message) throws Exception {
        // The current manager is kept so that the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        // the handler ends the process after writing; here the exit is refused so the test's JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException(message);
            });
            crashing.start();
            // join waits until the thread has died and its uncaught handler has run, so the log is
            // written before the caller's asserts.
            crashing.join();
        } finally {
            System.setSecurityManager(before);
        }
    }
}
