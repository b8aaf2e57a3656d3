/*
 * Checks that the default uncaught-exception handler in place after app start is a CrashHandler,
 * and that its handling writes an exception and its cause to one crash log under the external
 * cache and then kills this process. The private handleException is reached by reflection.
 */
package com.meltavex.chimesns.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The crash handler that the app's onCreate installs. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerJobsTest {

    /**
     * An uncaught exception is written, with its causes, to a crash log in the cache, then
     * the process is killed. uncaughtException ends in System.exit, which would end the test JVM,
     * so the test runs the handling that comes before it (killProcess is harmless under Robolectric).
     */
    @Test
    public void anUncaughtExceptionIsSavedToACrashLogAndTheProcessKilled() throws Exception {
        // Read from the thread default, so this also proves that starting the application
        // installed the handler.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);

        // The cause is nested so that the check below can tell whether causes are written, not
        // just the outer message.
        handle.invoke(installed, new IllegalStateException("outer failure", new RuntimeException("root cause")));

        // The log is looked for under the renren_log/crash folder of the external cache directory.
        File[] logs = new File(RenrenApplication.getContext().getExternalCacheDir(), "renren_log/crash").listFiles();
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log, log.contains("IllegalStateException: outer failure") && log.contains("root cause"));
        // ShadowProcess records the pids passed to killProcess, so checking this pid shows the
        // handler killed its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
