/*
 * Process-wide logging facade: every level method funnels into write. write prints to logcat under
 * the tag LightID and, when a FileLogger is installed, appends a timestamped line to its file.
 * with(app).start() installs a FileLogger over files/logs/sdk.log and closes the previous one;
 * FileLogger.close clears the static slot only if the slot still holds that logger. The volatile
 * field lets any thread see the installed logger without locking, and FileLogger's synchronized
 * methods serialise the writes to the file.
 */
package com.calmerel.lightidlib.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.calmerel.lightidlib.engine.QuicmoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * Logs to android.util.Log and, while a file logger runs, also to files/logs/sdk.log.
 */
public final class Logger {
    private static final String TAG = "LightID";

    /**
     * Each user copies this field into a local once, so a concurrent close or replacement cannot
     * null it between the check and the use.
     */
    private static volatile FileLogger fileLogger;

    private Logger() {
    }

    /**
     * d and debug, i, info and log, and e and error are aliases that log at the same priority.
     */
    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        write(Log.INFO, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, msg);
    }

    public static void verbose(String msg) {
        write(Log.VERBOSE, msg);
    }

    public static void log(String msg) {
        write(Log.INFO, msg);
    }

    /**
     * True when the host app is a debuggable build; false before QuicmoManager has a context.
     */
    public static boolean isDebug() {
        // Debug state follows the host app's FLAG_DEBUGGABLE, not how this library was built.
        Context context = QuicmoManager.getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True while a file logger started by with(...).start() has not been closed.
     */
    public static boolean isEnabled() {
        FileLogger logger = fileLogger;
        return logger != null && logger.isOpen();
    }

    public static boolean isLoggable() {
        return isDebug();
    }

    public static Starter with(Application app) {
        return new Starter(app);
    }

    public static FileLogger getFileLogger() {
        return fileLogger;
    }

    private static void write(int priority, String msg) {
        // String.valueOf turns a null message into "null", so Log.println is never handed a null
        // message.
        String text = String.valueOf(msg);
        Log.println(priority, TAG, text);
        FileLogger logger = fileLogger;
        // Without a FileLogger, messages go only to logcat.
        if (logger != null) {
            logger.append(priority, text);
        }
    }

    public static final class Starter {
        private final Application app;

        Starter(Application app) {
            this.app = app;
        }

        /**
         * Opens files/logs/sdk.log for appending, replacing any file logger already running.
         */
        public FileLogger start() {
            File dir = new File(app.getFilesDir(), "logs");
            dir.mkdirs();
            // The new logger is published before the old one is closed, so later writes go to the
            // new one, and the old logger's close leaves the field alone because the field no
            // longer holds it.
            FileLogger logger = new FileLogger(new File(dir, "sdk.log"));
            FileLogger old = fileLogger;
            fileLogger = logger;
            if (old != null) {
                old.close();
            }
            return logger;
        }
    }

    public static final class FileLogger {
        /**
         * Indexed by android.util.Log priority: VERBOSE 2 gives 'V', DEBUG 3 'D', ERROR 6 'E' and
         * ASSERT 7 'A'; indexes 0 and 1 give '?'.
         */
        private static final String LEVELS = "??VDIWEA";

        private PrintWriter writer;

        FileLogger(File file) {
            try {
                // Append mode keeps the lines of earlier runs, and UTF-8 is set explicitly instead
                // of using the platform default.
                writer = new PrintWriter(new OutputStreamWriter(
                        new FileOutputStream(file, true), Charset.forName("UTF-8")));
            } catch (IOException e) {
                // On failure writer stays null, so isOpen returns false and append does nothing,
                // but the logger is still installed by start.
                Log.e(TAG, "cannot open log file " + file + ": " + e);
            }
        }

        synchronized boolean isOpen() {
            return writer != null;
        }

        synchronized void append(int priority, String msg) {
            if (writer == null) {
                return;
            }
            // Each line is the time, the level letter and the message, separated by spaces;
            // flushing after every line keeps the file complete if the process dies.
            writer.println(TimeUtil.formatTime(System.currentTimeMillis()) + " "
                    + LEVELS.charAt(priority) + " " + msg);
            writer.flush();
        }

        public synchronized void close() {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            // The static slot is cleared only when no newer logger has replaced this one.
            if (fileLogger == this) {
                fileLogger = null;
            }
        }
    }
}
