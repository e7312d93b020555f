/*
 * Puts a crash recorder in front of whatever default uncaught-exception handler existed. init
 * saves that handler and installs the singleton. uncaughtException writes the stack trace to
 * RunLogManager, flushes it, then forwards the crash to the saved handler.
 */
package com.calmerel.lightidlib.crash;

import android.content.Context;

import com.calmerel.lightidlib.runlog.RunLogManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records uncaught exceptions in the run log, writes it to disk, then hands the exception on to
 * the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** The run-log level the SDK uses for failures. */
    private static final int CRASH_LOG_LEVEL = 3;

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler once; the run log it writes to finds its own directory through
     * QuicmoManager's context.
     */
    public synchronized void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would save this handler as previousHandler, and every
        // crash would be forwarded to itself without end.
        if (current == this) {
            return;
        }
        previousHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            // The full trace, causes included, goes into one string that becomes a single run-log
            // entry.
            throwable.printStackTrace(new PrintWriter(trace));
            RunLogManager manager = RunLogManager.getInstance();
            // Run-log values are separated by '@', so it must not appear in the text.
            RunLogManager.log(CRASH_LOG_LEVEL,
                    ("crash in thread " + thread.getName() + ": " + trace).replace('@', '#'));
            // Flushed before forwarding, since the previous handler can end the process.
            manager.flush();
        } catch (Throwable t) {
            // Recording must not keep the crash from reaching the previous handler.
            t.printStackTrace();
        }
        // With no earlier handler the crash stops here, after it has been logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
